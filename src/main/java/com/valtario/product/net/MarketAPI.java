/*
 * Holds the server addresses and endpoint paths, plus static helpers that start one network task
 * per call. Each request helper builds a new ApiAsyncTask with a fixed "token" argument, the bare
 * action path, a full path, an optional body and an HTTP method, and executes it at once. The full
 * path is the action path itself, or the action path with an id appended. Results arrive through
 * the supplied ApiRequestListener. The upload helpers all funnel into UploadNewFile, which hands
 * off to a new UploadAndDownLoad. The base address is mutable shared static state that other
 * classes, such as LoadAsyncTask, read at the time they run.
 */
package com.valtario.product.net;

import android.content.Context;

/**
 * 处理调用外部接口逻辑代码
 *
 */
public class MarketAPI {

    /**
     * Public and not final, so setAPI_BASE_URL or a direct assignment changes the prefix for every
     * later read; a URL string already built keeps the old prefix.
     */
    public static String API_BASE_URL = "https://service.example"; /** 服务器地址 */
    /**
     * A separate storage host that is not derived from API_BASE_URL, so changing the base address
     * leaves it untouched.
     */
    public static String API_CHECK_FILE = "https://cos.service.example"; /** 新的上传腾讯接口 */
    /**
     * Final, unlike the two addresses above.
     */
    public static final String bucket = "sample-bucket-APP_ID"; /** 存贮段 */

    /**
     * 获取服务器地址
     */
    public static String getAPI_BASE_URL() {
        // Returns whatever was last assigned, with no trailing-slash handling; every path constant
        // below starts with a slash, so a base ending in a slash would give a double slash.
        return API_BASE_URL;
    }

    /**
     * 设置API 地址
     *
     * @param api_base_url
     */
    public static void setAPI_BASE_URL(String api_base_url) {
        // Takes effect only for later lookups; there is no null check, and string concatenation
        // turns a null base into the text null at the front of URLs.
        API_BASE_URL = api_base_url;
    }

    /**
     * Action paths are relative to the base address; those ending in a slash expect an id from the
     * id-taking overloads, for example ACTION_PARTNERORDER with id 12 becomes
     * /eidpws/vip/partnerOrder/12.
     */
    public static final String ACTION_APP_UPGRADE = "/eidpws/core/common/upgrade/";// 升级
    public static final String ACTION_LOGIN = "/eidpws/vip/user/login";// 登录
    public static final String ACTION_OFFLINE = "/eidpws/vip/onlineUser/offline";// 退出
    public static final String ACTION_REGISTER = "/eidpws/vip/memebber/register";// 注册
    public static final String ACTION_FINDSYSTEMSETTING = "/eidpws/vip/auth/findSystemSetting";// 获取配置
    public static final String REGISTER_VIP = "/eidpws/vip/user/register"; //注册
    /**
     * Brace segments such as {id} and {verifyCode} are literal text; nothing in this class
     * replaces them, so they reach the task unchanged unless the caller substitutes them first.
     */
    public static final String REGISTER_CHECK = "/eidpws/vip/user/{id}/{verifyCode}/check"; //校验验证码
    /**
     * Same value as ACTION_SALESCHANNEL; likewise ACTION_FINDORDER equals ACTION_PARTNERORDER and
     * CheckVerifyCode equals REGISTER_CHECK, so these differently named constants produce
     * identical requests.
     */
    public static final String ACTION_PRODUCT_DETAIL = "/eidpws/vip/salesChannel/"; // 产品详情
    public static final String ACTION_LIST_FILTERS = "/eidpws/vip/salesChannel/listFilters"; //商城分类
    public static final String ACTION_ALIPAY = "/eidpws/vip/aliPay/getOrderInfo";  //  阿里认证获取信息
    public static final String ACTION_ALIPAY_RSACHECKCONTENT = "/eidpws/vip/aliPay/rsaCheckContent";//阿里认证
    public static final String ACTION_CHATPAY = "/eidpws/vip/wePay/getRequestPara";  // 微信认证获取信息
    public static final String ACTION_CHANGEPWD = "/eidpws/vip/member/changePassword";// 修改密码
    public static final String ACTION_SAVEORDER = "/eidpws/vip/partnerOrder/saveOrder";// 生成订单,包括购物车下订单
    public static final String ACTION_UPDATEORDER = "/eidpws/vip/partnerOrder/updateOrder";// 修改订单
    public static final String ACTION_FINDPAYMENTMETHOD = "/eidpws/vip/paymentMethod/findPaymentMethod";// 查询支付方式
    public static final String ACTION_FINDADDRESS = "/eidpws/vip/partnerOrder/findAddress";// 查询地址
    public static final String ACTION_DETERMINE_PAYMENT = "/eidpws/vip/partnerOrder/savePayment";// 点击确定支付按钮
    public static final String ACTION_PARTNERORDER = "/eidpws/vip/partnerOrder/";// 销售订单,包括我的订单
    public static final String ACTION_PARTNERORDER_FIND = "/eidpws/vip/partnerOrder/find";// 销售订单查询，包括我的订单
    public static final String ACTION_PARTNERORDERPART = "/eidpws/vip/partnerOrderPart/"; // 订单细分
    public static final String ACTION_FINDORDERBUBBLE = "/eidpws/vip/partnerOrder/findOrderBubble"; // 查询气泡
    public static final String ACTION_USERINFO = "/eidpws/vip/member/saveProfile";// 用户信息保存
    public static final String ACTION_REGIST_MEMBER = "/eidpws/vip/member/";// 档案查询
    public static final String ACTION_FINDINDEXDATA_FINDNOTICE = "/eidpws/vip/member/findIndexData"; // 首页查询通知
    public static final String ACTION_REFUND_SAVE = "/eidpws/vip/partnerRefund/saveOrder"; // 仅退款、退货退款接口
    public static final String ACTION_SAVE_GOODS_SHOPPING = "/eidpws/vip/shoppingCart/create";//   新增购物车
    public static final String ACTION_DELETE_GOODS_SHOPPING = "/eidpws/vip/shoppingCart/delete";//  删除
    public static final String ACTION_FIND_GOODS_SHOPPING = "/eidpws/vip/shoppingCart/find"; //购物车信息
    public static final String ACTION_GOODS_SHOPPING = "/eidpws/vip/shoppingCart/";//资金批量删除购物车商品
    public static final String ACTION_SALESCHANNEL = "/eidpws/vip/salesChannel/";//提货，修改地址保存
    public static final String ACTION_SALES_RANKING = "/eidpws/vip/analysis/sales/ranking"; // 销售排名
    public static final String ACTION_TRENDPRICECONTRAST = "/eidpws/vip/sales/billPrice/trendContrast"; //销售趋势金额比较
    public static final String ACTION_TRENDQTYCONTRAST = "/eidpws/vip/sales/qtyPlan/trendContrast"; //销售趋势数量比较
    public static final String ACTION_FAQ = "/eidpws/vip/feedbackFaults/find";//反馈故障查询
    public static final String ACTION_FAQ_SAVE = "/eidpws/vip/feedbackFaults/save";//提取故障保存
    public static final String ACTION_IMG_UPLOAD = "/eidpws/vip/common/upload";//图片上传
    public static final String ACTION_LIST_FAVORITE = "/eidpws/vip/shoppingFavorite/find"; //商品收藏查询
    public static final String ACTION_DEL_FAVORITE = "/eidpws/vip/shoppingFavorite/delete";//商品收藏删除
    public static final String ACTION_ADD_FAVORITE = "/eidpws/vip/shoppingFavorite/add";//商品收藏新增
    public static final String ACTION_ATTACHMENT = "/eidpws/vip/commonAttachment/";   // 附件上传
    public static final String ACTION_ATTACHMENT_SAVE = "/eidpws/vip/commonAttachment/save";   // 附件上传
    public static final String ACTION_PARTNER_STOCK_QUERY = "/eidpws/vip/stock/find";//库存查询
    public static final String ACTION_PROMOTIONPOLICY = "/eidpws/vip/promotionPolicy/"; //分配查询
    public static final String ACTION_PROMOTIONPOLICY_FIND = "/eidpws/vip/promotionPolicy/find";//新增分配查询
    public static final String ACTION_UPLOAD_ERROR_INFO = "/eidpws/vip/exceptionLog/save";  //  上传错误日志
    public static final String ACTION_ORDER_TIMELINE = "/eidpws/vip/log/monitor/";  //  获取订单timeline
    public static final String ACTION_TRACES_FIND = "/eidpws/vip/logistics/trace";  //  查询物流信息
    public static final String ACTION_FINDORDER = "/eidpws/vip/partnerOrder/"; //  订单信息

    /**
     * Relative to API_BASE_URL like the action paths above, not to API_CHECK_FILE.
     */
    public static final String CREDENTIAL = "/eidpws/core/cos/credential";   // 腾讯云上传新文件


    public static final String FIND_TARGETSETTING_LIST = "/eidpws/vip/analysis/sales/goal/achievement"; //销售目标达成接口
    public static final String FIND_TARGETSETTING_DETAILS = "/eidpws/vip/targetSetting/{id}/findDetails"; //销售目标明细查询接口

    public static final String SalesChannel_Permissions = "/eidpws/vip/salesChannel/{channelId}/permissions"; //查询规格信息

    public static final String FIND_TENANT_LIST = "/eidpws/vip/user/findTenantList"; //查询授权机构
    public static final String ACTION_FINDRECONCILIATION = "/eidpws/vip/finance/bill/list";  //  财务对账单
    public static final String ACTION_FINDRECONCILIATION_DETAILED = "/eidpws/vip/finance/bill/";  //  财务对账单明细
    public static final String ACTION_FINANCENOTICE_BYRELORDER = "/eidpws/vip/finance/financeNotice/{orderNo}/findByOrder";//  资金通知和 根据关联订单号查询一条信息
    public static final String ACTION_FINDBYORDERNO = "/eidpws/vip/partnerOrder/findByPartnerOrder/{orderNo}";   //  合同与订单关联的明细
    public static final String ORDERGOODSLIST_FIND = "/eidpws/vip/partnerOrder/orderGoodsList";//自动带入订单
    public static final String CALC_FREIGHT = "/eidpws/vip/partnerOrder/calcFreight";//计算运费
    public static final String Finance_RechargeOrder = "/eidpws/vip/finance/rechargeOrder/create"; //  充值接口
    public static final String PayPreparePay = "/eidpws/vip/pay/preparePay"; //  预支付接口
    public static final String ResetPassword = "/eidpws/vip/user/{id}/resetPassword";  //重置密码
    public static final String SEND_REGISTER_VERIFY_CODE = "/eidpws/vip/user/{mobilePhone}/sendRegisterVerifyCode"; //发送注册验证码

    public static final String ACTION_RECEIVE_ACCOUNT = "/eidpws/vip/salesChannel/{id}/paymethod";  //  账户数据接口

    public static final String SendVerifyCode = "/eidpws/vip/user/{mobilePhone}/sendVerifyCode"; //发送验证码
    public static final String CheckVerifyCode = "/eidpws/vip/user/{id}/{verifyCode}/check";  //验证码校验接口

    public static final String Sales_Ranking = "/eidpws/vip/analysis/sales/comparative";  //  同比分析接口


    public static final String ACTION_RESOURCE = "/eidpws/system/auth/findAuthResource"; //  服务器资源开关

    /**
     * {PayOrder} is a literal placeholder like the other brace segments.
     */
    public static final String PayResult_Query = "/eidpws/vip/pay/{PayOrder}/result";
    public static final String PartnerOrder_addAddress = "/eidpws/vip/partnerOrder/addAddress";
    /**
     * 请求接口
     *
     * @param context  接口请求时所在的activity
     * @param listener 接口回调
     * @param url      接口
     */
    public static void getRequest(Context context, ApiAsyncTask.ApiRequestListener listener, String url) {
        // The same url fills both the action-path and full-path slots because a plain GET has no
        // id to append, and no body is sent. AsyncTask.execute is meant for the main thread, and
        // an AsyncTask runs only once, so each call builds a new task.
        new ApiAsyncTask(context, url, listener, "token", url, null, "GET").execute();
    }

    /**
     * 请求接口
     *
     * @param context  接口请求时所在的activity
     * @param listener 接口回调
     * @param url      接口
     * @param id id参数
     */
    public static void getRequest(Context context, ApiAsyncTask.ApiRequestListener listener, String url, String id) {
        // Reuses the id parameter to hold the combined path; for example, url /eidpws/vip/member/
        // and id 5 give /eidpws/vip/member/5, while the bare url still goes in as the second
        // argument.
        id = url + id;
        new ApiAsyncTask(context, url, listener, "token", id, null, "GET").execute();
    }

    /**
     * 请求接口
     *
     * @param context  接口请求时所在的activity
     * @param listener 接口回调
     * @param obj1     入参
     * @param url      接口
     */
    public static void postRequest(Context context, ApiAsyncTask.ApiRequestListener listener, Object obj1, String url) {
        // A POST with a body and no id, so the action path and the full path are the same string.
        new ApiAsyncTask(context, url, listener, "token", url, obj1, "POST").execute();
    }

    /**
     * 请求接口
     * 可拼接路径
     * @param context  接口请求时所在的activity
     * @param listener 接口回调
     * @param obj1     入参
     * @param url      接口
     */
    public static void postRequest(Context context, ApiAsyncTask.ApiRequestListener listener, Object obj1, String url, String id) {
        // No separator is inserted between url and id, so the slash must come from the end of url
        // or the start of id.
        id = url + id;
        new ApiAsyncTask(context, url, listener, "token", id, obj1, "POST").execute();
    }


    /**
     * 请求接口
     *
     * @param context  接口请求时所在的activity
     * @param listener 接口回调
     * @param url      接口
     */
    public static void putRequest(Context context, ApiAsyncTask.ApiRequestListener listener, String url, String id) {
        // The PUT sends no body; the appended id is its only variable part.
        id = url + id;
        new ApiAsyncTask(context, url, listener, "token", id, null, "PUT").execute();
    }

    /**
     * 上传文件
     *
     */
    public static void UploadAttach(Context context, ApiAsyncTask.ApiRequestListener listener, Object obj, String path) {
        // The path argument is passed unchanged into UploadNewFile's path slot.
        UploadNewFile(obj, path, context, listener);

    }

    /**
     * 上传文件（新）
     *
     */
    public static void UploadRequest(Context context, ApiAsyncTask.ApiRequestListener listener, Object obj, String type) {
        // The type argument lands in the same slot that UploadAttach fills with a file path, so
        // both helpers end in the same call.
        UploadNewFile(obj, type, context, listener);
    }

    /**
     * 上传至腾讯云接口
     *
     * @param obj      入参
     * @param path     文件路径
     * @param context  接口请求所在activity
     * @param listener 接口回调
     */
    public static void UploadNewFile(Object obj, String path, Context context, ApiAsyncTask.ApiRequestListener listener) {
        // A new UploadAndDownLoad instance is created for each upload.
        new UploadAndDownLoad().upload(obj, path, context, listener);
    }


}
