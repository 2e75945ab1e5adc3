/*
 * Creates a recharge order and pays it, either offline with attached voucher images or online
 * through WeChat Pay, Alipay or the UnionPay unified SDK. Each mode fetches its own account list
 * from the sales channel's payment-method endpoint, and every server reply comes back through
 * onSuccess, which picks its branch by request path. In offline mode, submit() validates the
 * amount and shows the confirm dialog, and confirming calls chargeOrder. In online mode, submit()
 * calls chargeOrder at once, the create reply triggers preparePay, and that reply shows the
 * confirm dialog, whose callback launches the payment SDK. The SDK callbacks, and onResume after a
 * UnionPay launch, call queryPayResult, which fetches the final status using the static
 * onlineOrderId.
 */
package com.valtario.product.pay.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.AliPayManage;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.valtario.product.R;
import com.valtario.product.activity.BaseActivity;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CapitalAccount;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.pay.adapter.PayAccountListAdapter;
import com.valtario.product.pay.adapter.PayAccountOffLineListAdapter;
import com.valtario.product.pay.bean.PayResultBean;
import com.valtario.product.pay.bean.PreparePayBean;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.DialogFactory;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.UnifyPayUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.SubListView;
import com.valtario.product.wxapi.WXPayManage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

/**
 * 创建充值单
 */

public class PayAccountListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener,
        ImageGridAdapter.IOnItemClick, IWXAPIEventHandler, AliPayManage.AliPayResultEvent, PayConfirmDialog.PayConfirmClickListener, UnifyPayListener {


    /**
     * Log tag used by the UnionPay result log in onResult.
     */
    private static final String TAG = "PayActivity";


    // 传递参数
    public static final String PayAmount = "PayAccountListActivity_payAmount";

    public static final String SalesStore = "PayAccountListActivity_salesStore";     //门店id
    public static final String Product = "PayAccountListActivity_product";  //订单名
    public static final String ProductDetail = "PayAccountListActivity_productDetail";  //订单详情
    public static final String RelOrderNo = "PayAccountListActivity_relOrderNo";  //商家订单号


    /**
     * amount_et shows the account balance (first the PayAmount extra, then the findOrderBubble
     * reply); totalAmount_et holds the recharge amount the user types.
     */
    private TextView title, amount_et;
    private EditText totalAmount_et;

    // 线上线下付款类型
    private String payType = "OFF";  //  OFF :线下支付  ON :线上支付
    /**
     * Only one of the two lists is visible at a time; onClick swaps them when payType changes.
     */
    private SubListView onlineListView, offlineListView;
    /**
     * Each adapter keeps the selected index, and getPosition() returns -1 when nothing is chosen,
     * which submit() checks before any order is built.
     */
    private PayAccountListAdapter onlineAdapter;
    private PayAccountOffLineListAdapter offlineAdapter;
    // 线下账户集合
    private List<CapitalAccount> offlineAccountList=new ArrayList<>();
    // 线上账户集合
    private List<CapitalAccount> onlineAccountList=new ArrayList<>();

    //附件代码
    private GridView gridView;
    /**
     * Grid items, each a map with "type" ("local" or "addPicture") and "url". The addMap sentinel
     * is always kept as the last element, so the image count is size() - 1: one image plus the
     * sentinel gives size 2, the minimum submit() accepts offline.
     */
    private ArrayList<HashMap<String, String>> pathLists;
    private ImageGridAdapter imgAdapter;
    /**
     * Local path of a single photo returned by the picker with result code 0.
     */
    private String picPath = null;
    /**
     * Sentinel map for the "add picture" tile, re-appended after every insertion so it stays last.
     */
    private HashMap<String, String> addMap;
    /**
     * Request code for SelectPhotoItemActivity, matched in onActivityResult.
     */
    private final static int SELECTPHOTO_REQUESTCODE = 600; // 选择图片
    // 当前操作的位置
    private int pos = -1;

    private Button pay_btn;

    // 支付确认dialog
    private PayConfirmDialog payConfirmDialog;

    //充值单号， 以及充值单类型
    private String payOrder = "", orderType = "";

    //服务端返回的支付凭证
    private String PayPreparePayJSON = "";

    //银联支付  渠道交易类型
    private String payChannel = "";

    // 银联支付是否已发起，返回页面时查询支付结果
    private boolean isPay = false;


    // 保存充值单凭证 Key，Value
    private HashMap<String, String> imageHp = new HashMap<>();

    // 待返回的账户查询类型，按发送顺序保存  true:线上  false:线下
    private final LinkedList<Boolean> accountQueryTypes = new LinkedList<>();

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_account_list_activity);

        // Must run before queryOfflineAccount, because the reply handler writes into
        // offlineAdapter, which initView creates.
        initView();

        /**
         * 默认 线下支付
         */
        queryOfflineAccount();
        ///  银联支付回掉
        UnifyPayUtils.init(this).setListener(this);
    }

    /**
     * Each resume refreshes the balance. If a UnionPay payment was launched, returning from the
     * payment app triggers one result query, and clearing isPay afterwards keeps later resumes
     * from repeating it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // partnerId comes from the "relCustomerId" preference; the findOrderBubble branch of
        // onSuccess writes the reply into amount_et.
        MarketAPI.getRequest(getApplicationContext(), PayAccountListActivity.this, "/eidpws/vip/partnerOrder/findOrderBubble", "?partnerId=" + sp.getString("relCustomerId", ""));

        if (isPay) {
            queryPayResult();
        }
        isPay = false;
    }

    /**
     * 查询线下账户
     */
    private void queryOfflineAccount() {

        // Reassigning progressUtils drops the reference to any earlier dialog, so onSuccess and
        // onError cancel only the most recently created one.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();

        // The entry is queued before the request is sent, so it is already there when the reply is
        // polled in onSuccess or onError.
        accountQueryTypes.add(false);
        MarketAPI.getRequest(getApplicationContext(), PayAccountListActivity.this, "/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}", sp.getString("channelId", "")), "?online=false");
    }

    /**
     * 查询线上账户
     */
    private void queryOnlineAccount() {

        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();

        // Same endpoint as the offline query; only the online flag differs, and the queued true
        // marks the reply for the online list.
        accountQueryTypes.add(true);
        MarketAPI.getRequest(getApplicationContext(), PayAccountListActivity.this, "/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}", sp.getString("channelId", "")), "?online=true");
    }

    /**
     * 提交充值
     */
    private void submit() {
        String payMoney = totalAmount_et.getText().toString();

        // Checks run in order (empty, decimal places, positive), and the first failure shows a
        // toast and stops.
        if (TextUtils.isEmpty(payMoney)) {
            Utils.makeEventToast(getApplicationContext(), "充值金额不能为空", false);
            return;
        }

        // Rejects the amount when Utils.hasDecimal reports more than 2, matching the two-decimal
        // message.
        if (Utils.hasDecimal(payMoney) > 2) {
            Utils.makeEventToast(getApplicationContext(), "请保留小数点后两位", false);
            return;
        }

        // compareTo returns -1, 0 or 1, so "< 1" rejects zero and negatives: "0.00" gives 0 and is
        // refused, "0.01" gives 1 and passes. Text that BigDecimal cannot parse throws
        // NumberFormatException here.
        if (new BigDecimal(payMoney).compareTo(BigDecimal.ZERO) < 1) {
            Utils.makeEventToast(getApplicationContext(), "充值金额必须大于0", false);
            return;
        }


        // Offline needs at least one image and a selected account, and its order is created later
        // from the confirm dialog. Online creates the order now, and the dialog appears only after
        // the preparePay reply.
        if ("OFF".equals(payType)) {

            if (pathLists == null || pathLists.size() < 2) {
                Utils.makeEventToast(this, "请添加附件上传", false);
                return;
            }

            if (offlineAdapter.getPosition() == -1) {
                Utils.makeEventToast(getApplicationContext(), "请选择支付账户", false);
                return;
            }

            payConfirmDialog.show();
            payConfirmDialog.initViewData(payMoney, "线下支付", "", "本次充值金额:");
        } else {

            if (onlineAdapter.getPosition() == -1) {
                Utils.makeEventToast(getApplicationContext(), "请选择支付方式", false);
                return;
            }
            // Online flow: the create reply in onSuccess stores payOrder and orderType and then
            // calls preparePay.
            chargeOrder();
        }
    }


    /**
     * 充值单创建
     */
    public void chargeOrder() {
        // fastjson object; amount is sent as the raw text of totalAmount_et, as already checked by
        // submit().
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("customerId", sp.getString("relCustomerId", ""));
        jsonObject.put("customerName", sp.getString("relCustomerName", ""));
        jsonObject.put("payType", payType);
        jsonObject.put("amount", totalAmount_et.getText().toString());

        // 支付账号信息
        if ("ON".equals(payType)) {
            // The index comes from the adapter; submit() has already rejected -1 for the active
            // mode.
            CapitalAccount capitalAccount = onlineAccountList.get(onlineAdapter.getPosition());
            jsonObject.put("accountId", capitalAccount.getId());
            jsonObject.put("accountName", capitalAccount.getAccountName());
        } else if ("OFF".equals(payType)) {
            CapitalAccount capitalAccount = offlineAccountList.get(offlineAdapter.getPosition());
            jsonObject.put("accountId", capitalAccount.getId());
            jsonObject.put("accountName", capitalAccount.getAccountName());
        }

        // 附件列表
        if (pathLists.size() > 1) {

            // Cleared so that it holds only this order's files, keyed by file name with the local
            // path as value. It is uploaded in bulk by imgUpload() once the create reply reports
            // success.
            imageHp.clear();

            List<CommonAttachment> commonAttachmentsList = new ArrayList<>();
            for (HashMap<String, String> map : pathLists) {
                // Skips the sentinel tile.
                if (!"addPicture".equals(map.get("type"))) {

                    CommonAttachment commonAttachment = new CommonAttachment();
                    commonAttachment.setRelNo("");
                    commonAttachment.setRelType(BusinessCode.RECHARGE_ORDER);     // 类型 充值单
                    commonAttachment.setType("");
                    commonAttachment.setFileName(FileManager.getFileManager().getFileName(map.get("url")));
                    // Uses the upload path built from the local file and the "tenant" preference,
                    // not the local path itself; relNo and type are sent empty.
                    commonAttachment.setUrl(FileManager.getFileManager().getUploadPath("common", map.get("url"), sp.getString("tenant", "")));
                    commonAttachmentsList.add(commonAttachment);

                    imageHp.put(FileManager.getFileManager().getFileName(map.get("url")), map.get("url"));
                }
            }
            jsonObject.put("commonAttachments", commonAttachmentsList);
        }

        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();

        // The reply is handled by the rechargeOrder/create branch of onSuccess.
        MarketAPI.postRequest(getApplicationContext(), PayAccountListActivity.this, jsonObject.toJSONString(), "/eidpws/vip/finance/rechargeOrder/create");
    }


    /**
     * 线上支付 请求 银联支付流水号
     */
    private void preparePay() {
        // Called only after a successful online create reply, so payOrder and orderType hold that
        // order's values. payChannel is filled only when a CHINAUMS account was picked through its
        // channel dialog.
        CapitalAccount capitalAccount = onlineAccountList.get(onlineAdapter.getPosition());

        PreparePayBean payBean = new PreparePayBean();
        payBean.setAccountId(capitalAccount.getId());
        payBean.setBusinessCode(orderType);
        payBean.setRelOrderNo(payOrder);
        payBean.setSalesStore(sp.getString("relCustomerId", ""));
        payBean.setProduct("快易购在线充值");
        payBean.setProductDetail("快易购充值:" + totalAmount_et.getText().toString());
        payBean.setPayChannel(payChannel);
        payBean.setTotalAmount(new BigDecimal(Utils.getSafeString(totalAmount_et.getText().toString(), "0")));
        payBean.setPayScene("APP_PAY");
        // The reply branch in onSuccess keeps the raw JSON in PayPreparePayJSON and reads the
        // payOrder id into onlineOrderId.
        MarketAPI.postRequest(getApplicationContext(), PayAccountListActivity.this, JSON.toJSONString(payBean), "/eidpws/vip/pay/preparePay");
    }


    /**
     * 查询支付结果
     */
    private void queryPayResult() {

        // Without a pending pay order id, such as before any preparePay reply, there is nothing to
        // query. Because the field is static, the id is shared by all instances of this activity.
        if (TextUtils.isEmpty(onlineOrderId)) {
            return;
        }
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();

        // onSuccess recognises this reply by rebuilding the same path from the current
        // onlineOrderId.
        MarketAPI.getRequest(getApplicationContext(), PayAccountListActivity.this, "/eidpws/vip/pay/{PayOrder}/result".replace("{PayOrder}", onlineOrderId));
    }


    /**
     * 待支付订单号
     */
    public static String onlineOrderId = "";

    @Override
    public void onSuccess(String requestUrl, Object result) throws JSONException, Exception {
        // Every reply first cancels the loading dialog, then is dispatched by exact comparison of
        // the request path.
        if (progressUtils != null) {
            progressUtils.cancel();
        }

        // Online and offline account queries share this path and differ only in the query string,
        // so the list that gets filled is taken from the order in which the queries were sent.
        if (requestUrl.equals("/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}", sp.getString("channelId", "")))) {
            // poll() returns null when the queue is empty, and the current payType then decides.
            // Example: the offline query from onCreate is still pending when the user taps online,
            // so the queue is [false, true]; the first reply polls false and fills the offline
            // list, and the second fills the online list.
            Boolean onlineQuery = accountQueryTypes.poll();
            if (onlineQuery != null ? !onlineQuery : "OFF".equals(payType)) {

                offlineAccountList.clear();
                List<CapitalAccount> obtListResult = FastJsonUtils.getBeanList(result.toString(), CapitalAccount.class);
                offlineAccountList.addAll(obtListResult);
                offlineAdapter.notifyDataSetChanged();
                // The first offline account is selected automatically, so submit()'s -1 check
                // passes without a tap.
                if (offlineAccountList.size() > 0) {
                    offlineAdapter.setPosition(0);
                    offlineAdapter.notifyDataSetChanged();
                }
            } else {

                // 线上账号
                List<CapitalAccount> obtListResult = FastJsonUtils.getBeanList(result.toString(), CapitalAccount.class);

                // Online accounts get no default selection; the user must tap one, which also
                // opens the UnionPay channel dialog for CHINAUMS accounts.
                onlineAccountList.clear();
                onlineAccountList.addAll(obtListResult);
                onlineAdapter.notifyDataSetChanged();
                if (onlineAccountList.size() > 0) {
                    onlineAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestUrl.equals("/eidpws/vip/finance/rechargeOrder/create")) {
            // 创建充值单
            JSONObject jsonObject = JSON.parseObject(result.toString());
            // Attachments are uploaded only when the order was created and chargeOrder found at
            // least one real image.
            if (imageHp.size() > 0 && jsonObject.getBooleanValue("status")) {
                imgUpload();
            }
            // 线下支付
            if ("OFF".equals(payType)) {
                if (jsonObject.getBoolean("status")) {
                    DialogFactory.newDailogUppage(this, "您的线下充值凭证已提交,请耐心等待财务审核.审核完成后会通知您,请注意查收消息.").show();
                } else {
                    Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), false);
                }
            } else if (jsonObject.getBooleanValue("status")) {
                // 线上支付
                payOrder = jsonObject.getJSONObject("data").getString("orderNo");
                orderType = jsonObject.getJSONObject("data").getString("orderType");
                preparePay();
            } else {
                Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), false);
            }
        } else if ("/eidpws/vip/pay/preparePay".equals(requestUrl)) {

            // The raw reply is kept because onPayConfirmDialogFragmentClick reads different nested
            // fields depending on the account type.
            PayPreparePayJSON = result.toString();
            JSONObject jsonObject = JSON.parseObject(result.toString());
            onlineOrderId = jsonObject.getJSONObject("data").getString("payOrder"); //待支付订单号
            // Online mode shows the confirm dialog only now, passing the pay order id as the third
            // argument.
            payConfirmDialog.show();
            payConfirmDialog.initViewData(totalAmount_et.getText().toString(), onlineAccountList.get(onlineAdapter.getPosition()).getAccountName(), onlineOrderId, "本次充值金额:");
        } else if ("/eidpws/vip/commonAttachment/save".equals(requestUrl.trim())) {
            // 附件保存，无需处理
        } else if (requestUrl.equals("/eidpws/vip/pay/{PayOrder}/result".replace("{PayOrder}", onlineOrderId))) {

            // Only status "SUCCESS" opens PayResultActivity with the bean and closes this screen;
            // any other status shows its statusDesc and stays.
            PayResultBean payResultBean = FastJsonUtils.getSingleBean(JSONObject.parseObject(result.toString()).getString("data"), PayResultBean.class);
            if ("SUCCESS".equals(payResultBean.getStatus())) {
                Intent intent = new Intent();
                intent.setClass(PayAccountListActivity.this, PayResultActivity.class);
                intent.putExtra("PayResultBean", payResultBean);
                startActivity(intent);
                finish();
            } else {
                Utils.makeEventToast(getApplicationContext(), payResultBean.getStatusDesc(), false);
            }
        } else if ("/eidpws/vip/partnerOrder/findOrderBubble".equals(requestUrl)) {
            org.json.JSONObject jsonObject = new org.json.JSONObject(result.toString());
            String totalAmount = "0";
            // The balance defaults to "0"; the raw text is checked for the key first because
            // org.json's getString throws JSONException when the key is absent.
            if (result.toString().contains("accountBalance")) {
                totalAmount = jsonObject.getString("accountBalance");
            }
            amount_et.setText(totalAmount);
        }
    }


    @Override
    public void onError(String requestUrl, int statusCode, String error) {

        if (progressUtils != null) {
            progressUtils.cancel();
        }

        // Pops the queued type even on failure, so later replies stay paired with their own
        // queries; without this, a failed offline query would cause the next online reply to be
        // read as offline.
        if (requestUrl.equals("/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}", sp.getString("channelId", "")))) {
            accountQueryTypes.poll();
        }

        Utils.makeEventToast(getApplicationContext(), error, false);
    }


    /**
     * Bulk-uploads the current order's files from imageHp under "common". This differs from
     * imgUpload(String), which queues a single file in the local image table.
     */
    private void imgUpload() {
        MarketAPI.UploadAttach(getApplicationContext(), PayAccountListActivity.this, imageHp, "common");
    }


    /**
     * 支付确认对话框支付事件监听，并发起支付
     */
    @Override
    public void onPayConfirmDialogFragmentClick() {

        // 线下支付 充值
        if ("OFF".equals(payType)) {
            // Offline confirm only creates the order; the submitted images are the voucher and no
            // payment SDK is launched.
            chargeOrder();
        } else {
            // Nothing can be launched until the preparePay reply has been stored.
            if (TextUtils.isEmpty(PayPreparePayJSON)) {
                return;
            }

            JSONObject preparePayJObject = JSON.parseObject(PayPreparePayJSON);
            // The selected account's type chooses the SDK. WEPAY passes data.result, ALIPAY passes
            // data.orderInfo, and CHINAUMS parses data, then its result string, to reach
            // appPayRequest.
            CapitalAccount capitalAccount = onlineAccountList.get(onlineAdapter.getPosition());
            if ("WEPAY".equals(capitalAccount.getAccountType())) {

                // 微信支付
                new WXPayManage(this).pay(preparePayJObject.getJSONObject("data").getString("result")).handleIntent(getIntent(), this);

            } else if ("ALIPAY".equals(capitalAccount.getAccountType())) {
                // 支付宝支付
                AliPayManage.init(this).pay(preparePayJObject.getJSONObject("data").getString("orderInfo"), this);
            } else if ("CHINAUMS".equals(capitalAccount.getAccountType())) {
                // 银联支付

                String data = preparePayJObject.getString("data");
                // Each nested level is checked in turn; any one that is missing shows a toast and
                // returns without launching a payment.
                if (TextUtils.isEmpty(data)) {
                    Toast.makeText(PayAccountListActivity.this, "服务器返回数据格式有问题", Toast.LENGTH_LONG).show();
                    return;
                }

                String result = JSON.parseObject(data).getString("result");
                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(PayAccountListActivity.this, "服务器返回数据格式有问题", Toast.LENGTH_LONG).show();
                    return;
                }

                String appPayRequest = JSON.parseObject(result).getString("appPayRequest");
                if (TextUtils.isEmpty(appPayRequest)) {
                    Toast.makeText(PayAccountListActivity.this, "服务器返回数据格式有问题，缺少“appPayRequest”字段", Toast.LENGTH_LONG).show();
                    return;
                }

                // Set just before launching, so onResume queries the result when the user comes
                // back from the UnionPay app.
                isPay = true;
                UnifyPayUtils.choicePay(payChannel, appPayRequest);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                this.finish();
                break;
            case R.id.pay_btn:

                // 防止连点
                if (Utils.isFastClick()) {
                    // Repeated taps on pay are rejected with a toast instead of submitting again.
                    Utils.makeEventToast(getApplicationContext(), "请不要重复点击", false);
                    return;
                }
                submit();
                break;
            case R.id.offline_pay_tv:
                // 点击线下支付
                payType = "OFF";
                // The list is fetched only while it is empty, so switching modes back and forth
                // does not re-query.
                if (offlineAccountList == null || offlineAccountList.size() == 0) {
                    queryOfflineAccount();
                }

                // Only offline mode shows the attachment grid; switching to online hides it but
                // keeps pathLists and its images.
                findViewById(R.id.offline_bluck_line).setVisibility(View.VISIBLE);
                findViewById(R.id.offlineListView).setVisibility(View.VISIBLE);
                findViewById(R.id.commonAttachments_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.online_bluck_line).setVisibility(View.INVISIBLE);
                findViewById(R.id.onlineListView).setVisibility(View.GONE);

                break;
            case R.id.online_pay_tv:
                // 点击线上支付
                payType = "ON";


                if (onlineAccountList == null || onlineAccountList.size() == 0) {
                    queryOnlineAccount();
                }

                findViewById(R.id.offline_bluck_line).setVisibility(View.INVISIBLE);
                findViewById(R.id.offlineListView).setVisibility(View.GONE);
                findViewById(R.id.commonAttachments_layout).setVisibility(View.GONE);
                findViewById(R.id.online_bluck_line).setVisibility(View.VISIBLE);
                findViewById(R.id.onlineListView).setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 图片选取返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent ends handling even when the result is RESULT_OK.
        if (data == null) {
            return;
        }
        if (requestCode == SELECTPHOTO_REQUESTCODE) {
            //从选择相册页面返回来的
            if (resultCode == RESULT_OK) {
                // The new empty list is replaced right away by the picker's "tempFiles" extra.
                ArrayList<String> strlist = new ArrayList<>();
                strlist = data.getStringArrayListExtra("tempFiles");
                // 去掉 增加图片按钮
                pathLists.remove(pathLists.size() - 1);
                for (int j = 0; j < strlist.size(); j++) {
                    // Each pick is copied into the image directory as empId_date_index.jpg; index
                    // j + 1 keeps files apart within one batch that shares the same date string,
                    // e.g. the second file gets index 2.
                    String fileName = FileManager.getFileManager().createImgDir();
                    // This local sp reads "product_sp" in multi-process mode and hides the
                    // activity's sp field inside the loop.
                    SharedPreferences sp = getSharedPreferences("product_sp", MODE_MULTI_PROCESS);
                    String empId = sp.getString("empId", "");
                    String dateStr = Utils.formatDate();
                    String imgName = empId + "_" + dateStr + "_" + (j + 1) + ".jpg";
                    fileName = fileName + imgName;
                    File source = new File(strlist.get(j));
                    File variable = new File(fileName);
                    Utils.copyfile(source, variable, true);
                    // Compression runs on the copy; the picked source file is passed only as the
                    // copy source.
                    Utils.compreeFileAndBitmap(fileName);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "local");
                    map.put("url", fileName);
                    pathLists.add(map);

                    // Each copy is queued for background upload as soon as it is added.
                    imgUpload(fileName);
                }
                // 增加图片按钮
                pathLists.add(addMap);
                imgAdapter.notifyDataSetChanged();
            }

            // 选择单张
            else if (resultCode == 0) {
                // Result code 0 (the value of RESULT_CANCELED) carries one photo path in
                // "photo_path" and is handled like one picked file, but without copying.
                picPath = data.getStringExtra("photo_path");
                // 去掉 增加图片按钮
                pathLists.remove(pathLists.size() - 1);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "local");
                map.put("url", picPath);
                pathLists.add(map);
                // 增加图片按钮
                pathLists.add(addMap);
                imgAdapter.notifyDataSetChanged();

                imgUpload(picPath);
            }
        }
    }

    /**
     * ALIPLY支付回调
     */
    @Override
    public void onAliPaySuccess() {
        // The SDK's success result still goes through a server query, which decides whether the
        // result screen opens.
        queryPayResult();
    }

    @Override
    public void onAliPayError() {
        Utils.makeEventToast(getApplicationContext(), "用户支付失败", false);
    }

    @Override
    public void onAliPaying() {
        Utils.makeEventToast(getApplicationContext(), "支付结果确认中", false);
    }

    /**
     * 初始化控件
     */

    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);

        title = (TextView) this.findViewById(R.id.title);
        title.setText("收银台");
        amount_et = findViewById(R.id.amount_et);
        // The balance field shows the PayAmount extra until the findOrderBubble reply overwrites
        // it.
        amount_et.setText(Utils.getSafeString(getIntent().getStringExtra(PayAmount)));
        totalAmount_et = findViewById(R.id.totalAmount_et);

        onlineListView = findViewById(R.id.onlineListView);
        offlineListView = findViewById(R.id.offlineListView);
        pay_btn = findViewById(R.id.pay_btn);
        pay_btn.setOnClickListener(this);

        // Both adapters wrap the same list objects that onSuccess clears and refills, so
        // notifyDataSetChanged is enough to refresh them.
        onlineAdapter = new PayAccountListAdapter(PayAccountListActivity.this, onlineAccountList);
        onlineListView.setAdapter(onlineAdapter);
        onlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectPosition(position);
            }
        });

        offlineAdapter = new PayAccountOffLineListAdapter(PayAccountListActivity.this, offlineAccountList);
        offlineListView.setAdapter(offlineAdapter);
        offlineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Offline taps only move the selection; no extra dialog is involved.
                offlineAdapter.setPosition(position);
                offlineAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.offline_pay_tv).setOnClickListener(this);
        findViewById(R.id.online_pay_tv).setOnClickListener(this);

        initCommonAttachments();

        // Registering this activity as the listener sends the confirm tap to
        // onPayConfirmDialogFragmentClick.
        payConfirmDialog = new PayConfirmDialog(this, R.style.Dialog);
        payConfirmDialog.setPayConfirmClickListener(this);

    }

    /**
     * 选择支付方式
     *
     * @param position 位置
     */

    public void setSelectPosition(int position) {
        // Records the tap as the online selection that chargeOrder, preparePay and the confirm
        // callback read later.
        onlineAdapter.setPosition(position);
        onlineAdapter.notifyDataSetChanged();
        CapitalAccount capitalAccount = onlineAccountList.get(position);
        // Only CHINAUMS accounts open the channel chooser; other types leave payChannel as it was.
        if (capitalAccount.getAccountType().equals("CHINAUMS")) {
            UnifyPayUtils.showSingDialog(new UnifyPayUtils.ReturnData() {
                @Override
                public void retrunData(String data, String payType) {
                    // The payType parameter here hides the activity field: it goes to the adapter,
                    // and the activity's "ON"/"OFF" mode is unchanged.
                    payChannel = data;
                    onlineAdapter.setType(payType);
                }
            });
        }
    }

    /**
     * 常用附件初始化
     */
    private void initCommonAttachments() {
        gridView = (GridView) findViewById(R.id.allPic);
        addMap = new HashMap<String, String>();
        addMap.put("type", "addPicture");
        addMap.put("url", "addPicture");

        // On first creation the list is null, so it is built with just the sentinel tile.
        if (pathLists == null || pathLists.size() == 0) {
            pathLists = new ArrayList<HashMap<String, String>>();
            pathLists.add(addMap);
        }

        imgAdapter = new ImageGridAdapter(PayAccountListActivity.this, pathLists, this, true);
        gridView.setAdapter(imgAdapter);
    }

    /**
     * 图片上传
     * 
     * @param path 路径
     */
    private void imgUpload(String path) {
        // Inserts a row keyed by file name with the local path into the image table, then starts
        // ImageUploadService.
        ContentValues values = new ContentValues();
        values.put("key", FileManager.getFileManager().getFileName(path));
        values.put("image_path", path);
        DatabaseManager.getInstance().insertImageTable(values);
        startService(new Intent(getApplicationContext(), ImageUploadService.class));

    }

    @Override
    public void imgClick(int pos) {

        // The sentinel tile opens the picker with the current list size as "num", e.g. 3 images
        // plus the sentinel sends 4; any other tile opens the viewer with the whole list.
        if ("addPicture".equals(pathLists.get(pos).get("type"))) {
            // 添加图片
            Intent intent = new Intent(getApplicationContext(), SelectPhotoItemActivity.class);
            intent.putExtra("num", pathLists.size());
            startActivityForResult(intent, SELECTPHOTO_REQUESTCODE);
        } else {
            // 查看图片
            Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
            intent.putExtra("picpath", pathLists.get(pos).get("url"));
            intent.putExtra("type", pathLists.get(pos).get("type"));
            intent.putExtra("position", pos);
            intent.putExtra("pathLists", pathLists);
            startActivity(intent);
        }

    }

    @Override
    public void deleteImgClick(int pos) {
        // Removes the tapped index directly and remembers it in pos.
        this.pos = pos;
        pathLists.remove(this.pos); // 移除选择的图片
        imgAdapter.notifyDataSetChanged();
    }


    /**
     * 微信支付回调
     *
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {

        Log.d("PAY_GET", "onPayFinish, errCode = " + resp.errCode);
        //支付完成后返回app，回调结果，0：成功，-1：错误，-2：用户取消
        // 5：微信支付类型
        if (resp.getType() == 5) {

            // Error code 0 shows a toast and confirms with the server; -1 and -2 only show a
            // toast; any other code is ignored.
            switch (resp.errCode) {
                case 0:
                    Utils.makeEventToast(PayAccountListActivity.this, "支付成功", false);
                    queryPayResult();
                    break;
                case -1:
                    Utils.makeEventToast(getApplicationContext(), "用户支付失败", false);
                    break;
                case -2:
                    Utils.makeEventToast(getApplicationContext(), "用户取消支付", false);
                    break;
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }


    /**
     * 银联支付回调
     *
     * @param resultCode 响应码
     * @param resultInfo 结果
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {

        // Queries the server whatever resultCode is, so the server's status decides whether
        // PayResultActivity opens.
        queryPayResult();

        Log.d(TAG, "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);

    }
}
