/*
 * Lets the user pay a partner order offline, with an amount, an account and attached photos, or
 * online through a chosen payment channel. onCreate requests the order details, and onSuccess
 * dispatches every server reply by its request path. Details fill the summary and open the offline
 * fragment; savePayment leads to image upload and an attachment record; preparePay stores its JSON
 * and pay order id and opens a confirmation dialog. Confirming hands that data to the chinaums,
 * WeChat or Alipay SDK, whose callbacks, or onResume, query the pay order result. The fragments
 * feed account, channel and amount back through the getFragmentDate overloads.
 */
package com.valtario.product.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.AliPayManage;
import com.alipay.H5PayDemoActivity;
import com.alipay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CapitalAccount;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.fragment.OnlinePayFragment;
import com.valtario.product.fragment.PayFragment;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.pay.bean.PayResultBean;
import com.valtario.product.pay.bean.PreparePayBean;
import com.valtario.product.pay.ui.PayAccountListActivity;
import com.valtario.product.pay.ui.PayConfirmDialog;
import com.valtario.product.pay.ui.PayResultActivity;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.UnifyPayUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.wxapi.WXPayManage;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 支付界面
 */
public class PayActivity extends FragmentActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, PayFragment.FragmentInteraction, OnlinePayFragment.FragmentInteraction, ImageGridAdapter.IOnItemClick,IWXAPIEventHandler ,AliPayManage.AliPayResultEvent,PayConfirmDialog.PayConfirmClickListener,UnifyPayListener{
    /**
     * Log tag used by onResult.
     */
    private static final String TAG = "PayActivity";
    //选择文件标识
    static final int FILE_SELECT_CODE = 300;
    /**
     * Request code passed by imgClick when opening the photo picker and checked again in
     * onActivityResult.
     */
    private static final int SELECTPHOTO_REQUESTCODE = 600;
    /**
     * Replaced in onCreate by the "partnerOrder" intent extra, whose id findOrder needs, and again
     * in onSuccess by the full order the server returns.
     */
    private PartnerOrder partnerOrder = new PartnerOrder();//上个界面传过来的Order
    /**
     * Set together with accountName by getFragmentDate(CapitalAccount) and sent with the offline
     * payment in setBuyData.
     */
    private String accountId;//支付账号id
    private String accountName;//支付账号名称
    private TextView title;//标题
    private Button upload_attachments_bt;//上传附件
    /**
     * Sentinel entry for the grid's add-picture tile; onActivityResult and initView keep it as the
     * last item of pathLists, and its "type" value tells imgClick to open the picker.
     */
    private HashMap<String, String> addMap;//添加图片
    /**
     * Maps file name to local path for the attachments; rebuilt from pathLists after a successful
     * savePayment and handed to MarketAPI.UploadAttach.
     */
    private HashMap<String, String> imageHp = new HashMap<>();
    private ImageGridAdapter imgAdapter;
    /**
     * Grid items, each a map with "type" and "url"; because the add tile is always appended last,
     * a size of 2 or more means at least one real picture.
     */
    private ArrayList<HashMap<String, String>> pathLists;
    private TextView orderNo_tv;//订单号
    private TextView priceSum_tv;//订单金额
    private TextView online_bluck_line;//线上支付下滑线
    private TextView line_bluck_line;//线下支付上下滑线
    private TextView paymentAmount_tv;//付款金额
    private TextView freight_tv;//运费
    private TextView debtPrice_tv;//欠款金额
    private TextView accountBalance_tv;//账户余额
    private TextView total_tv;//合计
    private TextView buyer_tv;//付款
    private TextView online_pay_tv;//线上支付
    private TextView line_pay_tv;//线下支付
    private FragmentManager fragmentManager;
    private OnlinePayFragment onlinePayFragment;
    private PayFragment payFragment;
    private EditText remarks_et;//备注
    private ImageView nav_btn_back;//返回
    private LinearLayout pay_fl;
    private LinearLayout pay_bottom_ll;
    private TextView should_pay_tv;//应付款
    private EditText useBalance_ed;//使用余额
    /**
     * Both amounts start at 0.00 with scale 2; payMoney is only replaced by the fragments through
     * getFragmentDate.
     */
    private BigDecimal useBalanceMoney = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_DOWN);//使用余额
    private BigDecimal payMoney = new BigDecimal("0.00").setScale(2, BigDecimal.ROUND_DOWN);//付款金额
    private GridView gridView;
    /**
     * Intent extra shown in the order number view until the order details arrive.
     */
    private String msg;
    private String picPath = null;
    private SharedPreferences sp;
    private int pos = -1;
    /**
     * Result of the last savePayment reply, returned to the caller under "status" when this screen
     * is left by back.
     */
    private boolean status = false;
    /**
     * Chooses the branch taken by the pay button; onlinePay sets it and linePay clears it.
     */
    private boolean isOnlinePay = false;
    /**
     * Loading dialog; each request creates and shows a new one, and onSuccess or onError cancels
     * whichever is current.
     */
    private Dialog progressUtils;
    private String payOrder = "";
    private String orderType = "";
    private PayConfirmDialog payConfirmDialog;
    private IWXAPI api;
    /**
     * Raw preparePay reply, kept so that onPayConfirmDialogFragmentClick can read the
     * channel-specific payment data after the user confirms.
     */
    private String PayPreparePayJSON = ""; //在线支付走preparePay返回的数据
    /**
     * Online account chosen in a fragment; its account type selects the SDK branch in
     * onPayConfirmDialogFragmentClick.
     */
    private CapitalAccount capitalAccount; //支付方式
    private int id;
    /**
     * 线上支付回调给后台的ID
     */
    public String onlineOrderId = "";
    /**
     * Channel reported by the online fragment, sent in preparePay and passed to
     * UnifyPayUtils.choicePay.
     */
    private String payChannel = "";
    /**
     * Set just before the chinaums SDK is launched so that onResume queries the result once when
     * the user returns; onResume clears it again.
     */
    private boolean isPay = false; //是否支付过

    public PartnerOrder getPartnerOrder() {
        return partnerOrder;
    }

    public void setPartnerOrder(PartnerOrder partnerOrder) {
        this.partnerOrder = partnerOrder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_pay);
        if(sp==null){
            // Preferences read later for "relCustomerId", "tenant" and "empId".
            sp=getSharedPreferences("product_sp",Context.MODE_MULTI_PROCESS);
        }
        Intent intent = getIntent();
        // Registers this activity as the UnifyPay listener so that onResult receives the chinaums
        // outcome.
        UnifyPayUtils.init(this).setListener(this);
        // findOrder below reads this order's id, so this extra must be present before it runs.
        partnerOrder = (PartnerOrder) intent.getSerializableExtra("partnerOrder");
        msg = intent.getStringExtra("msg");
        findOrder();
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("资金账户付款");
        orderNo_tv = (TextView) findViewById(R.id.orderNo_tv);
        orderNo_tv.setText(msg);
        priceSum_tv = (TextView) findViewById(R.id.priceSum_tv);
        online_bluck_line = (TextView) findViewById(R.id.online_bluck_line);
        line_bluck_line = (TextView) findViewById(R.id.line_bluck_line);
        paymentAmount_tv = (TextView) findViewById(R.id.paymentAmount_tv);
        freight_tv = (TextView) findViewById(R.id.freight_tv);
        debtPrice_tv = (TextView) findViewById(R.id.debtPrice_tv);
        accountBalance_tv = (TextView) findViewById(R.id.accountBalance_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        online_pay_tv = (TextView) findViewById(R.id.online_pay_tv);
        online_pay_tv.setOnClickListener(this);
        line_pay_tv = (TextView) findViewById(R.id.line_pay_tv);
        line_pay_tv.setOnClickListener(this);
        buyer_tv = (TextView) findViewById(R.id.buyer_tv);
        should_pay_tv = (TextView) findViewById(R.id.should_pay_tv);
        buyer_tv.setOnClickListener(this);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        remarks_et = (EditText) findViewById(R.id.remarks_et);
        pay_fl = (LinearLayout) findViewById(R.id.pay_fl);
        pay_bottom_ll = (LinearLayout) findViewById(R.id.pay_bottom_ll);
        fragmentManager = getFragmentManager();
        gridView = (GridView) findViewById(R.id.allPic);
        addMap = new HashMap<>();
        addMap.put("type", "addPicture");
        addMap.put("url", "addPicture");

        // On first creation the list is empty, so the grid starts with only the add-picture tile.
        if (pathLists == null || pathLists.size() == 0) {
            pathLists = new ArrayList<HashMap<String, String>>();
            pathLists.add(addMap);
        }
        imgAdapter = new ImageGridAdapter(this, pathLists, this, true);
        gridView.setAdapter(imgAdapter);
        // One dialog is created here and reused; its confirm click comes back to
        // onPayConfirmDialogFragmentClick.
        payConfirmDialog = new PayConfirmDialog(this, R.style.Dialog);
        payConfirmDialog.setPayConfirmClickListener(this);
    }

    private void findOrder() {
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The base path is passed separately from the id suffix, and onSuccess recognises the
        // details reply by that base path alone.
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/partnerOrder/", partnerOrder.getId() + "/findOrder");
    }

    @Override
    public void onBackPressed() {
        // Result code 200 with the current status, the same as the back button in onClick.
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(200, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                Intent intent = new Intent();
                intent.putExtra("status", status);
                setResult(200, intent);
                finish();
                break;
            case R.id.buyer_tv:
                // Debounces repeated taps so that one payment request is not sent twice.
                if (Utils.isFastClick())
                    return;
                // compareTo ignores scale, so a payMoney of 0.00 counts as zero here, whereas
                // equals with BigDecimal.ZERO would not, because the scales 2 and 0 differ.
                if (payMoney.compareTo(BigDecimal.ZERO) == 0) {
                    Utils.makeEventToast(getApplicationContext(), "请输入付款金额", false);
                    return;
                }
                //线上支付
                if (isOnlinePay) {
                    // Falls back to the online fragment's current selection when no
                    // getFragmentDate callback has supplied an account yet.
                    if (capitalAccount == null) {
                        capitalAccount = onlinePayFragment.getData();
                    }
                    // selectCount becomes 1 when an account is known and stays 0 otherwise.
                    int selectCount=0;
                    if(capitalAccount!=null){
                        selectCount=1;
                    }
                    if (selectCount==0) {
                        Utils.makeEventToast(this, "请选择支付方式", false);
                        return;
                    } else if (selectCount > 1) {
                        Utils.makeEventToast(this, "只能选择一种支付方式", false);
                        return;
                    } else {
                        preparePay();
                    }

                } else {
                    //线下
                    if (pathLists != null && pathLists.size() >=2) {
                        setBuyData();
                    } else {
                        Utils.makeEventToast(this,"请添加附件上传",false);
                    }
                }
                break;
            case R.id.online_pay_tv:
                // Swaps the underline to the online tab before showing its fragment; the offline
                // case below mirrors this.
                online_bluck_line.setVisibility(View.VISIBLE);
                line_bluck_line.setVisibility(View.INVISIBLE);
                onlinePay();
                break;
            case R.id.line_pay_tv:
                online_bluck_line.setVisibility(View.INVISIBLE);
                line_bluck_line.setVisibility(View.VISIBLE);
                linePay();
                break;
        }
    }

    /**
     * 预付支付
     */
    private void preparePay() {
        // Guards the capitalAccount reads below.
        if(capitalAccount==null){
            Toast.makeText(this,"请选择账户",Toast.LENGTH_LONG).show();
            return;
        }
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The amount comes from the total text, which getFragmentDate writes from
        // payMoney.doubleValue(); for example 12.5 is shown as "12.5" and parsed back as
        // BigDecimal 12.5.
        PreparePayBean preparePayBean=new PreparePayBean();
        preparePayBean.setAccountId(capitalAccount.getId());
        preparePayBean.setBusinessCode("DH");
        preparePayBean.setRelOrderNo(partnerOrder.getId());
        // Store id from preferences, empty when it was never saved.
        preparePayBean.setSalesStore(sp.getString("relCustomerId",""));
        preparePayBean.setProduct("快易购订单");
        preparePayBean.setProductDetail("快易购订单金额:"+total_tv.getText().toString());
        preparePayBean.setTotalAmount(new BigDecimal(total_tv.getText().toString()));
        preparePayBean.setPayChannel(payChannel);
        preparePayBean.setPayScene("APP_PAY");
        String json=JSON.toJSONString(preparePayBean);
        // The reply is handled by the preparePay branch of onSuccess, which opens the confirmation
        // dialog.
        MarketAPI.postRequest(getApplicationContext(), this, json, "/eidpws/vip/pay/preparePay");
    }

    /**
     * 欠款和预付支付
     */
    private void setBuyData() {
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // A fresh order carrying only the id and the payment fields, with parts set to null, so
        // that the order's line items are not posted back.
        PartnerOrder order = new PartnerOrder();
        order.setId(partnerOrder.getId());
        order.setPaymentType("20");
        order.setAccountId(accountId);
        order.setAccountName(accountName);
        order.setPaymentAmount(payMoney);
        order.setPartnerOrderParts(null);
        order.setRemark(remarks_et.getText().toString());
        String json = JSON.toJSONString(order);
        System.out.println("======付款json======" + json);
        // A successful reply then triggers the attachment upload in onSuccess.
        MarketAPI.postRequest(getApplicationContext(), this, json, "/eidpws/vip/partnerOrder/savePayment");
    }

    /**
     * 转换线下
     */
    private void linePay() {
        // The offline branch of the pay button reads this flag.
        isOnlinePay = false;
        String debt = debtPrice_tv.getText().toString();
        FragmentTransaction tx;
        tx = fragmentManager.beginTransaction();
        pay_bottom_ll.setVisibility(View.VISIBLE);
        if(payFragment==null){
            payFragment = new PayFragment();
        }
        // Skips the transaction when the fragment is already attached, so repeated taps on the tab
        // do not stack replacements.
        if(!payFragment.isAdded()){
            setPartnerOrder(partnerOrder);
            tx.replace(R.id.pay_fl, payFragment);
            tx.addToBackStack(null);
            // The offline fragment receives the pending amount as text from its double value.
            payFragment.setDebtPrice(""+partnerOrder.getPendingPayment().doubleValue());
            tx.commit();
        }
    }

    /**
     * 转换线上支付
     */
    private void onlinePay() {
        // The online branch of the pay button reads this flag.
        isOnlinePay = true;
        FragmentTransaction tx;
        tx = fragmentManager.beginTransaction();
        pay_bottom_ll.setVisibility(View.VISIBLE);
        if(onlinePayFragment==null){
            onlinePayFragment = new OnlinePayFragment();
        }
        if(!onlinePayFragment.isAdded()){
            tx.replace(R.id.pay_fl, onlinePayFragment);
            tx.addToBackStack(null);
            // The online fragment receives the pending amount in the same way as the offline one.
            onlinePayFragment.setData(""+partnerOrder.getPendingPayment().doubleValue());
            tx.commit();
        }
    }

    /**
     * 附件上传
     */
    private void imgUpload(){
        // Sends every entry of imageHp under the "common" folder.
        MarketAPI.UploadAttach(getApplicationContext(),this,imageHp,"common");
    }
    @Override
    public void onSuccess(String path, Object object) throws Exception {
        // Runs for every reply path, so the loading dialog is always closed before the branch is
        // chosen.
        if (progressUtils != null) {
            progressUtils.cancel(); //数据请求回来后关闭 动画加载
        }
        //获取订单详情
        if (path.trim().equals("/eidpws/vip/partnerOrder/")) {
            // Replaces the intent's order with the full server copy, whose amounts fill the views
            // below.
            partnerOrder = FastJsonUtils.getSingleBean(object.toString(), PartnerOrder.class);
            if (partnerOrder != null) {
                orderNo_tv.setText("订单号：" + partnerOrder.getId());
                BigDecimal accountBalance = partnerOrder.getAccountBalance();
                accountBalance.compareTo(BigDecimal.ZERO);
                accountBalance_tv.setText(String.valueOf(accountBalance.doubleValue()));
                priceSum_tv.setText("" + partnerOrder.getPurchasePriceSum().doubleValue());
                paymentAmount_tv.setText("" + partnerOrder.getPaymentAmount().doubleValue());
                freight_tv.setText("" + partnerOrder.getFreight().doubleValue());
                debtPrice_tv.setText(""+partnerOrder.getPendingPayment().doubleValue());
                should_pay_tv.setText(String.valueOf(partnerOrder.getBuyerBalance().doubleValue()));
                // Opens the offline tab by default once the details are known.
                linePay();
            }
        } else if (path.trim().equals("/eidpws/vip/partnerOrder/savePayment")) {  //保存支付信息
            JSONObject jsonObject = new JSONObject(object.toString());
            // Stored in the field rather than a local, so the caller receives it when this screen
            // is closed.
            status = jsonObject.getBoolean("status");
            if (status == true) {
                Utils.makeEventToast(getApplicationContext(), "付款成功", false);
                // More than one item means at least one picture besides the add tile.
                if(pathLists.size()>1){
                    CommonAttachment commonAttachment = new CommonAttachment();
                    // The attachment is linked to the order number returned under "other" in the
                    // savePayment reply.
                    commonAttachment.setRelNo(jsonObject.getJSONObject("other").getString("orderNo"));
                    commonAttachment.setRelType(BusinessCode.FINANCE_NOTICE);
                    commonAttachment.setType("");
                    imageHp.clear();
                    String filename = "";
                    String fileurl = "";
                    // Builds comma-joined names and upload paths while skipping the add tile; for
                    // two photos this gives "a.jpg,b.jpg," before the trailing comma is cut below.
                    for (HashMap<String, String> map : pathLists) {
                        if (!"addPicture".equals(map.get("type"))) {
                            filename = filename + FileManager.getFileManager().getFileName(map.get("url")) + ",";
                            fileurl = fileurl + FileManager.getFileManager().getUploadPath("common", map.get("url"), sp.getString("tenant", "")) + ",";
                            imageHp.put(FileManager.getFileManager().getFileName(map.get("url")), map.get("url"));
                        }
                    }
                    // Uploads the image files themselves; the save request below records only
                    // their names and paths.
                    if (imageHp.size() > 0) {
                        imgUpload();
                    }
                    // Drops the trailing comma; at least one picture was added in the loop because
                    // the size check above passed.
                    filename = filename.substring(0, filename.length() - 1);
                    fileurl = fileurl.substring(0, fileurl.length() - 1);
                    commonAttachment.setFileName(filename);
                    commonAttachment.setUrl(fileurl);
                    commonAttachment.setRemark(remarks_et.getText().toString());
                    String json = JSON.toJSONString(commonAttachment);
                    // The reply is handled by the commonAttachment/save branch.
                    MarketAPI.postRequest(getApplicationContext(), this, json, "/eidpws/vip/commonAttachment/save");
                }else{
                    // No attachments were added, so the list screen opens right away with result
                    // 1.
                    Intent intent = new Intent(PayActivity.this, PartnerOrderListActivity.class);
                    startActivity(intent);
                    setResult(1);
                    finish();
                }

            } else {
                Utils.makeEventToast(getApplicationContext(), "付款失败", false);
            }
        } else if ("/eidpws/vip/commonAttachment/save".equals(path.trim())) {
            JSONObject jo=new JSONObject(object.toString());
            // Local status shadows the field, so the attachment result is not returned to the
            // caller.
            boolean status=jo.getBoolean("status");
            if(status){
                Intent intent = new Intent(PayActivity.this, PartnerOrderListActivity.class);
                startActivity(intent);
                setResult(1);
                finish();
            }else {
                // Shows the server's "msg" on failure and stays on this screen.
                Utils.makeEventToast(getApplicationContext(),jo.getString("msg"),  true);
            }
        } else if ("/eidpws/vip/aliPay/getOrderInfo".equals(path.trim())) {
            Log.i("alipay", "支付宝订单信息：" + object.toString());
            // Passes the returned order info to the Alipay SDK flow in onLinePay.
            onLinePay(object.toString());
        }else if ("/eidpws/vip/wePay/getRequestPara".equals(path.trim())) {
            Log.i("PAY_GET", "微信订单信息："+object.toString());
            // The pay button is disabled while the WeChat request is started and re-enabled
            // afterwards.
            findViewById(R.id.buyer_tv).setEnabled(false);
           new WXPayManage(this).pay(object.toString());
            findViewById(R.id.buyer_tv).setEnabled(true);
        } else if("/eidpws/vip/pay/preparePay".equals(path)) {
            // A second preparePay reply that arrives while the dialog is still open is ignored, so
            // the stored JSON and order id stay those shown.
            if(!payConfirmDialog.isShowing()) {
                PayPreparePayJSON = object.toString();
                com.alibaba.fastjson.JSONObject jo = JSON.parseObject(object.toString());
                // The pay order id is needed later by queryPayResult.
                onlineOrderId = jo.getJSONObject("data").getString("payOrder");
                payConfirmDialog.show();
                payConfirmDialog.initViewData(total_tv.getText().toString(), capitalAccount.getAccountName(), onlineOrderId, "本次支付金额:");
                // Updates the static id in PayAccountListActivity only when that field is already
                // set.
                if (PayAccountListActivity.onlineOrderId != null){
                    PayAccountListActivity.onlineOrderId = onlineOrderId;
                }
           }
        } else if(path.equals("/eidpws/vip/pay/{PayOrder}/result".replace("{PayOrder}",onlineOrderId))) {  //第3步 获取结果
            // The bean is read from the reply's "data" field.
            PayResultBean payResultBean = FastJsonUtils.getSingleBean(com.alibaba.fastjson.JSONObject.parseObject(object.toString()).getString("data"),PayResultBean.class);
            // Only "SUCCESS" opens the result screen; any other status shows its description and
            // stays here.
            if("SUCCESS".equals(payResultBean.getStatus())) {
                //页面跳转到支付成功的页面
                Intent intent = new Intent();
                intent.setClass(this, PayResultActivity.class);
                intent.putExtra("PayResultBean", payResultBean);
                startActivity(intent);
                finish();
            } else {
                Utils.makeEventToast(getApplicationContext(), payResultBean.getStatusDesc(), false);
            }
        }
    }

    @Override
    public void onError(String path, int errorCode, String errormsg) {
        if (progressUtils != null) {
            progressUtils.cancel(); //数据请求回来后关闭 动画加载
        }
        // The WeChat request gets a fixed message; other failures show the server's error text.
        if ("/eidpws/vip/wePay/getRequestPara".equals(path.trim())) {
           Toast.makeText(this, "服务器请求错误", Toast.LENGTH_SHORT).show();
        } else {
            Utils.makeEventToast(MyApplication.myApp, errormsg, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data leaves the grid unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == SELECTPHOTO_REQUESTCODE) {
            // Several images arrive as temporary files under "tempFiles".
            if (resultCode == RESULT_OK) { // 图库上传返回值
                ArrayList<String> imageTempLists = new ArrayList<String>();

                imageTempLists = data.getStringArrayListExtra("tempFiles");
                String url = null;
                // Removes the add tile so the new images are inserted before it, and it is
                // appended again after the loop.
                pathLists.remove(pathLists.size() - 1);
                for (int i = 0; i < imageTempLists.size(); i++) {
                    url = FileManager.getFileManager().createImgDir();
                    String empId = getSharedPreferences("product_sp", MODE_MULTI_PROCESS).getString("empId", "");
                    String data1 = Utils.formatDate();
                    // Each copy is named from the image directory, employee id, date and position;
                    // the third image of a batch ends in "_3.jpg".
                    url = url + empId + "_" + data1 + "_" + (i + 1) + ".jpg";
                    File file = new File(imageTempLists.get(i));
                    // Copies and then compresses the file, so the picker's temporary file is not
                    // the one uploaded.
                    Utils.copyfile(file, new File(url), true);
                    Utils.compreeFileAndBitmap(url);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "local");
                    map.put("url", url);
                    pathLists.add(map);
                    // Queues each image for background upload as soon as it is added.
                    imgUpload(url);
                }
                pathLists.add(addMap);
                imgAdapter.notifyDataSetChanged();
            } else if (resultCode == 0) {
                picPath = data.getStringExtra("photo_path");
                pathLists.remove(pathLists.size() - 1);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "local");
                map.put("url", picPath);
                pathLists.add(map);
                pathLists.add(addMap);
                imgAdapter.notifyDataSetChanged();
                imgUpload(picPath);
            }
        }
    }

    @Override
    public void getFragmentDate(CapitalAccount capitalAccount) {
        // Account chosen in the offline fragment, read by setBuyData.
        accountId = capitalAccount.getId();
        accountName = capitalAccount.getAccountName();
    }

    @Override
    public void getFragmentDate(BigDecimal money) {
        // Also updates the total text, because preparePay takes its amount from that view.
        payMoney = money;
        total_tv.setText("" + payMoney.doubleValue());
    }

    /**
     * 上传文件到服务器
     *
     * @param path 上传文件所在路径
     */
    private void imgUpload(final String path) {
        // Records the file name and path in the local image table and then starts
        // ImageUploadService.
        ContentValues cValue = new ContentValues();
        cValue.put("key", FileManager.getFileManager()
                .getFileName(path));
        cValue.put("image_path", path);
        DatabaseManager.getInstance().insertImageTable(cValue);
        Intent intent = new Intent(getApplicationContext(), ImageUploadService.class);
        startService(intent);
    }

    @Override
    public void imgClick(int position) {
        // The add tile opens the picker with the current item count; any other tile opens the
        // viewer with the whole list.
        if ("addPicture".equals(pathLists.get(position).get("type"))) {
            Intent intent = new Intent(getApplicationContext(), SelectPhotoItemActivity.class);
            intent.putExtra("num", pathLists.size());
            startActivityForResult(intent, SELECTPHOTO_REQUESTCODE);
        } else {
            Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
            intent.putExtra("picpath", pathLists.get(position).get("url"));
            intent.putExtra("type", pathLists.get(position).get("type"));
            intent.putExtra("position", position);
            intent.putExtra("pathLists", pathLists);
            startActivity(intent);
        }
    }

    @Override
    public void deleteImgClick(int position) {
        // Removes the tapped item directly; the adapter is told to redraw afterwards.
        pos = position;
        pathLists.remove(this.pos);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 在线支付获取信息
     * @param i
     * @param account
     * @param payChannel
     */
    @Override
    public void getFragmentDate(int i, List<CapitalAccount> account, String payChannel) {
        // Picks the account at index i of the fragment's list; the channel is kept for preparePay
        // and choicePay.
        capitalAccount=account.get(i);
        this.payChannel = payChannel;

    }

    /**
     * 线下支付获取信息
     * @param capitalAccount
     * @param money
     */
    @Override
    public void getFragmentDate(CapitalAccount capitalAccount, BigDecimal money) {
        // Besides the amount and total, this overload also sets the account used by the online
        // flow.
        payMoney = money;
        total_tv.setText("" + payMoney.doubleValue());
        this.capitalAccount = capitalAccount;
    }

    /* ------------------支付宝接口---------------------*/
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 用于支付宝账户登录授权业务的入参 pid。
     */
    public static final String PARTNER = "";

    /**
     * 用于支付宝账户登录授权业务的入参 target_id。
     */
    public static final String SELLER = "";

    /**
     * pkcs8 格式的商户私钥。
     * <p/>
     * 如需使用 PKCS1，请自行转换 为 PKCS8 格式）
     * <p/>
     * 如果仅需要支付功能，不需要查询功能，可以不设置商户 PKCS8 格式的私钥）
     * <p/>
     * 如果使用 PKCS1 格式的私钥，需要调用 Rsa 的相关方法 进行转换 或者使用 openssl 工具进  行转换
     */
    public static final String RSA_PRIVATE = "";

    //用订单信息调起支付宝支付
    public void onLinePay(final String orderInfo) {
        // The same zero-amount guard as the pay button, since this path starts from a server
        // reply.
        if (payMoney.compareTo(BigDecimal.ZERO) == 0) {
            Utils.makeEventToast(getApplicationContext(), "请输入付款金额", false);
            return;
        } else if (TextUtils.isEmpty(orderInfo)) {
            // An empty order info only shows a warning dialog, whose button simply closes it.
            new AlertDialog.Builder(this).setTitle("警告").setMessage("返回订单信息为空，请正确配置！")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialoginterface,
                                                    int i) {
                                }
                            }).show();
            return;
        }
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts its
        // result to mHandler for handling on the main thread.
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the Alipay SDK version in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * wap支付宝，wap支付宝只需要将支付宝返回的orderinfo URL地址， 使用webview 打开即可
     */
    public void h5Pay() {
        // Opens H5PayDemoActivity with a fixed address under the "url" key.
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string sent by the pay thread in onLinePay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则按支付成功处理
                    Log.i("alipay", "支付宝返回验证字符串：" + resultInfo);
                    Log.i("alipay", "支付宝返回状态：" + resultStatus);
                    // Status codes are compared as strings; any status other than the two handled
                    // here shows failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                           Utils.makeEventToast(MyApplication.myApp, "支付成功", true);
                        // On success this screen is replaced by the order list.
                        Intent intent = new Intent(PayActivity.this, PartnerOrderListActivity.class);
                        startActivity(intent);
                        finish();
                        setResult(1);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(MyApplication.myApp, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MyApplication.myApp, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /*---------------微信支付接口---------------------*/
    private void weChatPay(String s) {
        // Builds the WeChat request from the server JSON keys appId, partnerid, prepayid,
        // nonceStr, timeStamp and sign; a missing key throws and is reported by the catch below.
        PayReq weChatPayReq;
        try {
            weChatPayReq = new PayReq();
            if (s != null && s.length() > 0) {
                JSONObject jsonObject = new JSONObject(s);

                // The app is registered with the same appId before sendReq is called.
                api = WXAPIFactory.createWXAPI(this, jsonObject.getString("appId"));
                api.registerApp(jsonObject.getString("appId"));
                findViewById(R.id.buyer_tv).setEnabled(false);

                weChatPayReq.appId = jsonObject.getString("appId");
                weChatPayReq.partnerId = jsonObject.getString("partnerid");
                weChatPayReq.prepayId = jsonObject.getString("prepayid");
                weChatPayReq.nonceStr = jsonObject.getString("nonceStr");
                weChatPayReq.timeStamp = jsonObject.getString("timeStamp");
                weChatPayReq.packageValue = "Sign=WXPay";
                weChatPayReq.sign = jsonObject.getString("sign");
                weChatPayReq.extData = "app data"; // optional
                Toast.makeText(this, "正常调起支付", Toast.LENGTH_SHORT).show();
                Log.d("PAY_GET", "支付数据" + JSON.toJSON(weChatPayReq));
                // 在支付之前，如果应用没有注册到微信，应该先调用api.registerApp将应用注册到微信
                api.sendReq(weChatPayReq);
            } else {
                Log.d("PAY_GET", "服务器请求错误");
                Toast.makeText(this, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("PAY_GET", "异常：" + e.getMessage());
            Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPayConfirmDialogFragmentClick() {
        try {
            // Uses the preparePay reply stored in onSuccess; nothing happens if it is empty.
            if (!TextUtils.isEmpty(PayPreparePayJSON)) {
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(PayPreparePayJSON);
                if ("CHINAUMS".equals(capitalAccount.getAccountType())){
                    // The chinaums data is nested three levels, data then result then
                    // appPayRequest, and each level is checked before it is read.
                    String data = jsonObject.getString("data");
                    if(TextUtils.isEmpty(data)){
                        Toast.makeText(this,"服务器返回数据格式有问题",Toast.LENGTH_LONG).show();
                        return;
                    }

                    String result = JSON.parseObject(data).getString("result");
                    if(TextUtils.isEmpty(result)){
                        Toast.makeText(this,"服务器返回数据格式有问题",Toast.LENGTH_LONG).show();
                        return;
                    }

                    String appPayRequest = JSON.parseObject(result).getString("appPayRequest");
                    if(TextUtils.isEmpty(appPayRequest)){
                        Toast.makeText(this,"服务器返回数据格式有问题，缺少“appPayRequest”字段",Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Set before launching the SDK so that onResume queries the result when the
                    // user comes back.
                    isPay = true;
                    UnifyPayUtils.choicePay(payChannel,appPayRequest);
                } else if("WEPAY".equals(capitalAccount.getAccountType())) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    // WeChat reads "data.result" and passes this activity's intent and this
                    // handler to handleIntent, so the response can reach onResp.
                    new WXPayManage(this).pay(data.getString("result")).handleIntent(getIntent(),this);
                } else if("ALIPAY".equals(capitalAccount.getAccountType())) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    // Alipay reads "data.orderInfo"; the outcome comes back through the
                    // AliPayResultEvent methods below.
                    AliPayManage.init(this).pay(data.getString("orderInfo"),this);
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a missing "data" object or a null account, is only
            // printed, so the dialog's confirm has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付成功
     */
    @Override
    public void onAliPaySuccess() {
        // The server's pay order status, not the SDK result, decides success.
        queryPayResult();
    }

    /**
     * 支付宝支付失败
     */
    @Override
    public void onAliPayError() {
        Utils.makeEventToast(getApplicationContext(), "用户支付失败", false);
    }

    @Override
    public void onAliPaying() {
        Utils.makeEventToast(getApplicationContext(), "支付结果确认中", false);
    }

    /**
     * 支付第3步 查询结果
     */
    private void queryPayResult() {
        // Without a pay order id from preparePay there is nothing to query.
        if(TextUtils.isEmpty(onlineOrderId)) {
            return;
        }
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The reply is matched by the result branch of onSuccess, which opens the result screen on
        // "SUCCESS".
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/pay/{PayOrder}/result".replace("{PayOrder}", onlineOrderId));
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // 这里不用做处理
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("PAY_GET", "onPayFinish, errCode = " + baseResp.errCode);
        // Only code 0 triggers the server query; -1 and -2 only show a toast, and any other code
        // does nothing.
        if(baseResp.getType() == 5) { // 微信支付的回调类型
            switch (baseResp.errCode) {
                case 0:
                    Utils.makeEventToast(this , "支付成功", false);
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
    protected void onResume() {
        super.onResume();
        // The flag is cleared after each resume, so the query runs once per return from the
        // chinaums flow.
        if(isPay) {
            queryPayResult();
        }
        isPay = false;
    }

    /**
     * 银联支付回调
     * @param resultCode 结果码
     * @param resultInfo 结果信息
     */
    @Override
    public void onResult(String resultCode, String resultInfo) {
        // Queries the server whatever resultCode says; the result reply decides what is shown.
        queryPayResult();
        Log.d(TAG, "onResult resultCode=" + resultCode + ", resultInfo=" + resultInfo);
    }
}
