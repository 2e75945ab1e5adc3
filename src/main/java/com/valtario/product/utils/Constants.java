/*
 * Shared constant values: the preference file name and the keys of the stored user profile, JSON
 * field names used in requests and replies, HTTP method labels, activity request codes, error
 * codes, sort values and date format patterns. Being interface fields, each one is implicitly
 * public, static and final.
 */
package com.valtario.product.utils;

public interface Constants {
    //多租户appflag标识
    String APP_FLAG = "okbuy.android";

    //default name
    String DEFULT_SP = "product_sp";

    //inteface
    String INTERFACE_OP = "interface_op";

    String HEADPARAM = "headparam";
    String LANGUAGE = "language";

    /**
     * Profile keys; CrashHandler reads EMPID from the DEFULT_SP preferences into each crash
     * report.
     */
    String EMPID = "empId";
    String OPENID = "openId";
    String TENANT_NAME = "tenantName";
    String TENANT_LOGO = "tenantLogo";
    String EMAIL = "email";
    String WORKPHONE = "workPhone";
    String CHANNEL_ID = "channelId";
    String ENABLE_IM = "enableIm";
    String USER_STATUS = "userStatus";
    String CITY = "city";
    String PROVINCE = "province";
    String BasicAdress = "address";
    String EMPNAME = "empName";
    String MOBILEPHONE = "mobilePhone";
    /**
     * The key strings for these two are generic column names that do not match the constant names,
     * so search by the constant rather than by the string.
     */
    String EMP_IMG = "tmpVarchar7";
    String EMP_IDCARD = "tmpVarchar6";
    String EMP_POSITION = "position";
    String REL_CUSTOMER_NAME = "relCustomerName";
    String REL_CUSTOMER_ID = "relCustomerId";
    String SEX = "sex";
    String VIPTYPE = "vipType";
    String TENANT_TITLE = "tenantTitle";
    String IS_REGISTER_GT = "is_register_gt";

    String HEADPARAM_LOGIN = "headparam_login";

    String PROVINCENAME = "provinceName";
    String CITYNAME = "cityName";
    String ORGID = "orgId";
    String ORGNAME = "orgName";
    String RELLEVELNAME = "relLevelName";
    String RELLEVEL = "relLevel";
    String VIPTYPENAME = "vipTypeName";
    String ALLOWRETURN = "allowReturn";


    String NO_LIMIT = "noLimit";
    String I18N_SUPPORT = "i18nSupport";

    String ALL_USERNAME = "allUserName";

    String DEFAULTDELIVERYTYPE = "defaultDeliveryType";
    String IMEI = "imei";
    String IMSI = "imsi";
    String MAXSTOCKQTY = "maxStockQty";
    //接口错误返回的错误编码
    String ERRORCODE = "errorCode";
    //接口错误返回的错误信息
    String ERRORMSG = "errorMsg";

    String OTHER = "other";

    /**
     * POSITION_ZERO through POSITION_EIGHT are simply the integers 0 to 8.
     */
    int POSITION_ZERO = 0;
    int POSITION_ONE = 1;
    int POSITION_TWO = 2;
    int POSITION_THREE = 3;
    int POSITION_FOUR = 4;
    int POSITION_FIVE = 5;
    int POSITION_SIX = 6;
    int POSITION_SENVER = 7;
    int POSITION_EIGHT = 8;

    String PORT_80 = ":80/";


    String PRODUCT_COLLECT_ACTIVITY = "ProductCollectActivity";

    String HTTP_POST = "POST";
    String HTTP_GET = "GET";
    String HTTP_PUT = "PUT";
    String HTTP_FILE = "FILE";
    String HTTP_ATTACH = "ATTACH";

    String HEADER_TOKEN = "token";

    String WX_APPID = "YOUR_WX_APP_ID";

    String SHOW_IMG = "showImg";

    //服务器返回的错误编码
    int NETWORK_ERROR = 600;
    int BUSSINESS_ERROR = 610;
    int ARGUMENT_ERROR = 620;
    int TIMEOUT_ERROR = 590;

    String PIC_PATH = "picpath";

    /**
     * Sort values are strings, and SALES_ACCOUNT and DESC are both "20", so a comparison by value
     * cannot tell them apart.
     */
    String SALES_ACCOUNT = "20";
    String PRODUCT_PRICE = "30";
    String DESC = "20";
    String ASC = "10";

    int PAY_REQUSTCODE = 102;
    int CAMERA_RESULT_CUT = 3011;
    int PRODUCT_FILTER_CODE = 907;
    int BACK_INDEX_CODE = 908;

    /**
     * Same value, 600, as NETWORK_ERROR above, so the two can only be told apart by where the
     * value is used.
     */
    int SELECTPHOTO_REQUESTCODE = 600;

    int SCANGOODS_REQUESTCODE = 210;

    //共通Key
    String CODE = "code";
    String DATA = "data";
    String MSG = "msg";

    String IMAGE_SUFFIX = ".jpg";


    String TENTANT_UDF5 = "tenant_udf5";
    String TENANT = "tenant";
    String TENTANT_UDF10 = "tenant_udf10";

    /**
     * SimpleDateFormat patterns; DateSelectUtil uses FORMAT_YEAR, FORMAT_FOUR and FORMAT_ONE for
     * its year, month and day modes.
     */
    String FORMAT_YEAR="yyyy";
    String FORMAT_FOUR="yyyy-MM";
    String FORMAT_ONE="yyyy-MM-dd";
    /**
     * FORMAT_TWO has no zero padding, so month 3 and day 5 print as "3-5" after the year, where
     * FORMAT_ONE prints "03-05".
     */
    String FORMAT_TWO="yyyy-M-d";
    String FORMAT_THREE = "yyyy-MM-dd HH:mm:ss";
    String FORMAT_TIME = "HH:mm";
    String FORMAT_YMDHM = "yyyy-MM-dd HH:mm";
    String FORMAT_DATE = "MM-dd";

    String TODAY_DATE = "toda_date";
    String PASSWORD = "password";
    String STATUS = "status";
    String ON_SHOW_DISCOUNT = "noShowDiscount";

    final static int LIST_ITEM_SHOW_COUNT_10 = 10;

}
