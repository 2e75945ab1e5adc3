/*
 * Shows a customer bill's balance and account balance, lets the user enter a payment through
 * ReconciliationPayFragment, attach photos and submit the payment to the server. The fragment
 * reports the chosen capital account and amount back through the two getFragmentDate callbacks,
 * and these must arrive before the submit button can post a payment. Each server reply comes back
 * to onSuccess or onError and is told apart by its endpoint URL. A successful payment either
 * closes the screen or first saves an attachment record for the pictures in pathLists. An
 * order-info reply starts a PayTask on a worker thread, whose result returns to the UI thread
 * through mHandler.
 */
package com.valtario.product.activity;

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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.H5PayDemoActivity;
import com.alipay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CapitalAccount;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.fragment.OnlinePayFragment;
import com.valtario.product.fragment.ReconciliationPayFragment;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.Utils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 对账单付款界面
 */

public class ReconciliationPayActivity extends FragmentActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, ReconciliationPayFragment.FragmentInteraction, ImageGridAdapter.IOnItemClick {
    private LinearLayout pay_bottom_ll;
    private TextView title, balance_tv,accountBalance_tv,total_tv,balance,accountBalance;
    private TextView line_pay_tv, buyer_tv, online_pay_tv, online_bluck_line, line_bluck_line;
    private EditText remarks_et;
    /**
     * Filled from getFragmentManager(), the framework manager, even though the activity extends
     * the support FragmentActivity.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction, fragmentTransaction1;
    private ReconciliationPayFragment payFragment;
    private OnlinePayFragment onlinePayFragment;
    private LinearLayout reconciliation_pay_fl;
    /**
     * Loading dialog created by each setPayData call and cancelled by whichever of onSuccess or
     * onError answers.
     */
    private Dialog progressUtils;
    /**
     * Set only by getFragmentDate(CapitalAccount); accountId stays null in the payment body until
     * the fragment has reported an account.
     */
    private String accountName,accountId;
    /**
     * Passed to startActivityForResult in imgClick and matched again in onActivityResult.
     */
    private static final int SELECTPHOTO_REQUESTCODE = 600;
    private GridView gridView;
    /**
     * Maps each picture's file name to its local path; it is cleared and rebuilt after every
     * successful payment and then handed to MarketAPI.UploadAttach.
     */
    private HashMap<String, String> imageHp = new HashMap<>();
    /**
     * The "add picture" tile; one shared instance that the list code keeps as the last entry of
     * pathLists.
     */
    private HashMap<String, String> addMap;
    private ImageGridAdapter imgAdapter;
    /**
     * Grid entries shared with imgAdapter; each map holds "type" ("local" or "addPicture") and
     * "url".
     */
    private ArrayList<HashMap<String, String>> pathLists;
    //支付宝 加签的过程，必须在服务器端完成。建议对请求做身份认证
    public static final String PARTNER = "";
    //支付宝 加签的过程，必须在服务器端完成。建议对请求做身份认证
    public static final String SELLER = "";
    //支付宝 加签的过程，必须在服务器端完成。建议对请求做身份认证
    public static final String RSA_PRIVATE = "";
    /**
     * Value of Message.what that marks a payment result posted from the worker thread in
     * onLinePay.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Zero blocks every submit path; the fragment replaces it with the amount the user enters.
     */
    private BigDecimal payMoney=new BigDecimal("0.00").setScale(2,BigDecimal.ROUND_DOWN);
    private String picPath = null;
    private int pos = -1;
    /**
     * Last "status" flag read from the payment response.
     */
    private boolean status=false;
    /**
     * Set true only by onlinePay and false by linePay; while true, the submit button posts
     * nothing.
     */
    private boolean isOnlinePay=false;
    private CustomerBill customerBill;
    private SharedPreferences sp;


    /**
     * Built as a field during activity construction on the main thread, so handleMessage runs on
     * the UI thread even though the pay result comes from a worker thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult splits the raw string returned by PayTask.pay into status, result
                    // and JSON parts.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        /**
                         * 同步返回需要验证的信息
                         */
                        String resultInfo = payResult.getResult();
                        String resultJson=payResult.getResultJson();
                        Log.i("lj", "支付宝返回验证json：" +resultJson );
                        Log.i("lj", "支付宝返回验证字符串：" +resultInfo );
                        Log.i("lj", "支付宝返回状态：" +resultStatus );
                        // The result JSON is posted for a server-side signature check; both
                        // callbacks only log, and the success toast below is shown without waiting
                        // for the check.
                        MarketAPI.postRequest(getApplicationContext(), new ApiAsyncTask.ApiRequestListener() {
                            @Override
                            public void onSuccess(String url, Object result) throws Exception {
                                Log.i("", "验证成功返回" + result.toString());

                            }

                            @Override
                            public void onError(String url, int errorCode, String msg) {
                                Log.i("", "验证失败返回" + msg);
                            }
                        }, resultJson,"/eidpws/vip/aliPay/rsaCheckContent");

                        Toast.makeText(ReconciliationPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(ReconciliationPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ReconciliationPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reconciliation_pay);
        // initView dereferences customerBill straight away, so the launching intent must carry a
        // "customerBill" extra.
        customerBill = (CustomerBill) getIntent().getSerializableExtra("customerBill");
        if(sp==null) {
            // The same preferences file supplies "empId" for photo file names in onActivityResult.
            sp = getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        }
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        pay_bottom_ll = (LinearLayout) findViewById(R.id.pay_bottom_ll);
        title.setText("对账单付款");
        //在线支付
        online_bluck_line = (TextView) findViewById(R.id.online_bluck_line);
        //线下支付
        line_bluck_line = (TextView) findViewById(R.id.line_bluck_line);
        //余额
        balance = (TextView) findViewById(R.id.balance);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        //当前账户余额
        accountBalance = (TextView) findViewById(R.id.accountBalance);
        accountBalance_tv = (TextView) findViewById(R.id.accountBalance_tv);
        //余额
        BigDecimal balance1 = customerBill.getBalance();
        // BigDecimal.compareTo returns exactly -1, 0 or 1, so this switch covers every case. Zero
        // and positive amounts share the balance label; negative amounts get the debt label. A
        // null balance counts as zero.
        int signum = balance1 == null ? 0 : balance1.compareTo(BigDecimal.ZERO);
        switch (signum) {
            case 0:
            case 1:
                balance.setText("帐单截止余额：");
                String balance_str;
                if (customerBill.getBalance() == null) {
                    balance_str = "";
                } else {
                    balance_str =  ""+Utils.getBigDecimalToString2(customerBill.getBalance());
                }
                balance_tv.setText(balance_str);
                break;
            case -1:
                balance.setText("帐单截止欠款：");
                // Debt is shown unsigned with two decimals, as positive amounts are: -123.45 is
                // shown as "123.45".
                String balance_str1;
                if (customerBill.getBalance() == null) {
                    balance_str1 = "";
                } else {
                    balance_str1 =  ""+Utils.getBigDecimalToString2(balance1.abs());
                }
                balance_tv.setText(balance_str1);
                break;
        }
        // Same rule as the bill balance: zero or positive shows as balance, negative as debt, and
        // null counts as zero but displays an empty text.
        BigDecimal accountBalance1 = customerBill.getAccountBalance();
        int signum2 = accountBalance1 == null ? 0 : accountBalance1.compareTo(BigDecimal.ZERO);
        switch (signum2) {
            case 0:
            case 1:
                accountBalance.setText("当前账户余额：");
                String accountBalance_str;
                if (customerBill.getAccountBalance() == null) {
                    accountBalance_str = "";
                } else {
                    accountBalance_str =  ""+Utils.getBigDecimalToString2(customerBill.getAccountBalance());
                }
                accountBalance_tv.setText(accountBalance_str);
                break;
            case -1:
                accountBalance.setText("当前账户欠款：");
                // Shown as the bill debt: a debt such as 50.80 is shown as "50.80".
                String balance_str1;
                if (customerBill.getAccountBalance() == null) {
                    balance_str1 = "";
                } else {
                    balance_str1 =  ""+Utils.getBigDecimalToString2(accountBalance1.abs());
                }
                accountBalance_tv.setText(balance_str1);
                break;
        }
       //正数亏定余额，负数亏定欠款
        //本次付款
        total_tv= (TextView) findViewById(R.id.total_tv);
        //线下支付按钮
        line_pay_tv = (TextView) findViewById(R.id.line_pay_tv);
        line_pay_tv.setOnClickListener(this);

        //线下提交付款
        buyer_tv = (TextView) findViewById(R.id.buyer_tv);
        buyer_tv.setOnClickListener(this);

        findViewById(R.id.nav_btn_back).setOnClickListener(this);

        reconciliation_pay_fl = (LinearLayout) findViewById(R.id.reconciliation_pay_fl);
        remarks_et = (EditText)findViewById(R.id.remarks_et);
        fragmentManager = getFragmentManager();
        // Attaches the offline payment fragment at startup so the amount and account inputs are
        // present before any tab is tapped.
        linePay();
        gridView = (GridView) findViewById(R.id.allPic);
        addMap = new HashMap<>();
        addMap.put("type", "addPicture");
        addMap.put("url", "addPicture");
        // pathLists is always null on first creation, so the grid starts with only the placeholder
        // tile.
        if (pathLists == null || pathLists.size() == 0) {
            pathLists = new ArrayList<HashMap<String, String>>();
            pathLists.add(addMap);
        }
        // The adapter keeps this same list, so later edits to pathLists followed by
        // notifyDataSetChanged refresh the grid.
        imgAdapter = new ImageGridAdapter(ReconciliationPayActivity.this, pathLists,this,true);
        gridView.setAdapter(imgAdapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.buyer_tv:
                // Taps that Utils.isFastClick() flags are dropped before any check, so one gesture
                // does not post a payment twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // A zero amount, including the initial value when the fragment never reported one,
                // only shows a prompt.
                if(payMoney.compareTo(BigDecimal.ZERO)==0){
                    Utils.makeEventToast(getApplicationContext(), "请输入付款金额", false);

                }else {
                    if(!isOnlinePay){
                        setPayData();
                    }

                }
                break;
            case R.id.online_pay_tv:
                //在线支付
                online_bluck_line.setVisibility(View.VISIBLE);
                line_bluck_line.setVisibility(View.GONE);
                break;
            case R.id.line_pay_tv:
                //线下支付
                online_bluck_line.setVisibility(View.GONE);
                line_bluck_line.setVisibility(View.VISIBLE);
                linePay();
                break;
        }
    }

    /**
     * Builds a minimal CustomerBill holding the bill id, the selected accountId, payMoney and the
     * trimmed remark, serializes it with fastjson and posts it; the reply is handled by the
     * "/eidpws/vip/finance/bill/" branch of onSuccess.
     */
    private void setPayData() {
        progressUtils = Utils.createLoadingDialog(ReconciliationPayActivity.this);
        progressUtils.show();
        if (payMoney.compareTo(BigDecimal.ZERO)==0) {
            Utils.makeEventToast(getApplicationContext(), "请输入支付金额", false);
            if (progressUtils != null)
                progressUtils.cancel();

        } else {
            CustomerBill customerBill1=new CustomerBill();
            customerBill1.setId(customerBill.getId());
            customerBill1.setAccountId(accountId);
            customerBill1.setAmount(payMoney);
            customerBill1.setPayRemark(remarks_et.getText().toString().trim());
            String json = JSON.toJSONString(customerBill1);
            MarketAPI.postRequest(getApplicationContext(), this, json, "/eidpws/vip/finance/bill/","payment");
        }
    }
    /**
     * 线下支付
     */
    private void linePay() {
        // Clearing the flag re-enables the submit button; the isAdded check stops repeated taps on
        // the offline tab from stacking more transactions.
        isOnlinePay = false;
        pay_bottom_ll.setVisibility(View.VISIBLE);
        if (payFragment == null) {
            payFragment = new ReconciliationPayFragment();
        }
        if (!payFragment.isAdded()) {
            fragmentTransaction1 = fragmentManager.beginTransaction();
            fragmentTransaction1.replace(R.id.reconciliation_pay_fl, payFragment);
            fragmentTransaction1.addToBackStack(null);
            fragmentTransaction1.commit();
        }
    }

    /**
     * Like linePay, this method opens a fresh transaction, but on each call, and targets
     * R.id.pay_fl instead of R.id.reconciliation_pay_fl.
     */
    private void onlinePay() {
        isOnlinePay = true;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        pay_bottom_ll.setVisibility(View.GONE);
        if (onlinePayFragment == null) {
            onlinePayFragment = new OnlinePayFragment();
        }
        if (!onlinePayFragment.isAdded()) {
            Bundle bundle = new Bundle();
            fragmentTransaction.replace(R.id.pay_fl, onlinePayFragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }
    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if(progressUtils!=null){
            progressUtils.cancel();
        }
        if (url.trim().equals("/eidpws/vip/finance/bill/")){
            JSONObject jsonObject= new JSONObject(result.toString());
            status = jsonObject.getBoolean("status");
            if(status) {
                 // Emptied so that only the pictures in the grid at this moment are uploaded.
                 imageHp.clear();
                Utils.makeEventToast(getApplicationContext(), "付款成功", false);
                // While the placeholder is in the list, more than one entry means at least one
                // picture was added.
                if (pathLists.size() > 1) {
                    CommonAttachment commonAttachment = new CommonAttachment();
                    JSONObject json=jsonObject.getJSONObject("other");
                    // The order number from the response's "other" object becomes the attachment's
                    // relNo, linking the pictures to this payment.
                    String orderNo=json.getString("orderNo");
                    if(orderNo==null){
                        commonAttachment.setRelNo("");
                    }else{
                        commonAttachment.setRelNo(orderNo);
                    }
                    commonAttachment.setRelType(BusinessCode.FINANCE_NOTICE);
                    commonAttachment.setType("");
                    String fileNames = "";
                    String fileUrl = "";
                    // Placeholder tiles are skipped; every picture adds its file name and its
                    // upload path (built with the "common" folder and the stored "tenant")
                    // followed by a comma.
                    for (HashMap<String, String> map : pathLists) {
                        if (!"addPicture".equals(map.get("type"))) {
                            fileNames += FileManager.getFileManager().getFileName(map.get("url")) + ",";
                            fileUrl += FileManager.getFileManager().getUploadPath("common", map.get("url"), getSharedPreferences("product_sp", android.content.Context.MODE_MULTI_PROCESS).getString("tenant", "")) + ",";
                            imageHp.put(FileManager.getFileManager().getFileName(map.get("url")), map.get("url"));
                        }
                    }
                    // Trims the trailing comma: two pictures a.jpg and b.jpg give "a.jpg,b.jpg,"
                    // which becomes "a.jpg,b.jpg".
                    fileNames = fileNames.substring(0, fileNames.length() - 1);
                    fileUrl = fileUrl.substring(0, fileUrl.length() - 1);

                    commonAttachment.setFileName(fileNames);
                    commonAttachment.setUrl(fileUrl);
                    commonAttachment.setRemark( remarks_et.getText().toString());

                    String json1 = JSON.toJSONString(commonAttachment);
                    // Files are sent with UploadAttach before the record is saved; the save reply,
                    // not the upload, decides whether the screen closes.
                    imgUpload();
                    MarketAPI.postRequest(getApplicationContext(), this, json1, "/eidpws/vip/commonAttachment/save");

                } else {
                    // No pictures to attach, so the screen closes right after the payment
                    // succeeds.
                    finish();
                }
            }else{
                Utils.makeEventToast(getApplicationContext(), "付款失败", false);
            }
        }
        // Attachment record reply: success closes the screen, otherwise the server's "msg" is
        // shown.
        if (url.trim().equals("/eidpws/vip/commonAttachment/save")){
            JSONObject jsonObject = new JSONObject(result.toString());
            if (jsonObject.getBoolean("status")) {
                finish();
            } else {
                Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), true);
            }
        }
        // The order-info reply is the order string handed straight to onLinePay.
        if("/eidpws/vip/aliPay/getOrderInfo".equals(url.trim())){
            Log.i("lj", "订单信息：" +result.toString() );
            onLinePay(result.toString());
        }
    }

    /**
     * Batch upload of every entry in imageHp; differs from the single-file overload below, which
     * only queues a file locally.
     */
    private void imgUpload() {
        MarketAPI.UploadAttach(getApplicationContext(), this,imageHp,"common");
    }

    @Override
    public void onError(String url, int errorCode, String msg) {
        if(progressUtils!=null){
            progressUtils.cancel();
        }
        Utils.makeEventToast(getApplicationContext(), msg, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without returning an intent leaves the list unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECTPHOTO_REQUESTCODE:
                // The picker reuses the platform's result codes as source flags: 0
                // (RESULT_CANCELED) for a camera shot, -1 (RESULT_OK) for gallery picks.
                switch (resultCode) {
                    case 0:   //拍照
                        picPath = data.getStringExtra("photo_path");
                        // Drops the trailing placeholder, appends the new photo and re-adds the
                        // placeholder, so [add] becomes [photo, add].
                        pathLists.remove(pathLists.size() - 1);
                        HashMap<String, String> paths2 = new HashMap<String, String>();
                        paths2.put("type", "local");
                        paths2.put("url", picPath);
                        pathLists.add(paths2);
                        pathLists.add(addMap);
                        imgAdapter.notifyDataSetChanged();
                        // Each new photo is also queued for background upload as soon as it is
                        // added.
                        imgUpload(picPath);
                        break;
                    case -1:  //相册
                        ArrayList<String> tempFiles = new ArrayList<>();
                        tempFiles = data.getStringArrayListExtra("tempFiles");
                        HashMap<String, String> paths = new HashMap<String, String>();
                        pathLists.remove(pathLists.size() - 1);

                        // Each gallery file is copied into the image directory as
                        // empId_date_index.jpg, the third pick ending in "_3.jpg", then compressed
                        // and added before the placeholder is restored.
                        for (int i = 0; i < tempFiles.size(); i++) {
                            String photoName = FileManager.getFileManager().createImgDir()
                                    + sp.getString("empId", "") + "_" + Utils.formatDate() + "_" + (i + 1) + ".jpg";
                            Utils.copyfile(new File(tempFiles.get(i)), new File(photoName), true);
                            Utils.compreeFileAndBitmap(photoName);
                            paths = new HashMap<String, String>();
                            paths.put("type", "local");
                            paths.put("url", photoName);
                            pathLists.add(paths);
                            imgUpload(photoName);
                        }
                        pathLists.add(addMap);
                        imgAdapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
    }

    @Override
    public void getFragmentDate(CapitalAccount backMessage) {
        accountId = backMessage.getId();
        accountName = backMessage.getAccountName();

    }

    @Override
    public void getFragmentDate(BigDecimal backRepayment) {
        payMoney=backRepayment;
        total_tv.setText(""+backRepayment.doubleValue());

    }
    private void imgUpload(String photoName) {
        // Stores the file name as "key" with the full path in the image table, then starts
        // ImageUploadService for every call.
        ContentValues values = new ContentValues();
        String dbPath;
        String key = FileManager.getFileManager().getFileName(photoName);
        dbPath = photoName;
        values.put("key", key);
        values.put("image_path", dbPath);
        DatabaseManager.getInstance().insertImageTable(values);
        startService(new Intent(getApplicationContext(),ImageUploadService.class));
    }
    @Override
    public void imgClick(int position) {
        // The placeholder opens the photo picker with the current list size, placeholder included,
        // as "num"; any other tile opens the viewer with the whole list.
        if("addPicture".equals(pathLists.get(position).get("type"))){
            Intent intent = new Intent(getApplicationContext(), SelectPhotoItemActivity.class);
            intent.putExtra("num", pathLists.size());
            startActivityForResult(intent, SELECTPHOTO_REQUESTCODE);
        }else {
            Intent intent = new Intent(getApplicationContext(), ShowImageActivity.class);
            intent.putExtra("picpath", pathLists.get(position).get("url"));
            intent.putExtra("type", pathLists.get(position).get("type"));
            intent.putExtra("position", position);
            intent.putExtra("pathLists", pathLists);
            startActivity(intent);
        }
    }

    @Override
    public void deleteImgClick(int delposition) {
        // Removes only the grid entry; a copy already queued by imgUpload(String) stays in the
        // image table.
        pos = delposition;
        pathLists.remove(pos);
        imgAdapter.notifyDataSetChanged();
    }

    /**
     * 支付宝支付业务示例
     */
    public void onLinePay(final String orderJson) {
        if(payMoney.compareTo(BigDecimal.ZERO)==0){
            Utils.makeEventToast(getApplicationContext(), "请输入付款金额", false);

        }else {

            if (TextUtils.isEmpty(orderJson)) {
                new AlertDialog.Builder(this).setTitle("警告").setMessage("请求订单信息为空，请正确配置！")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialoginterface, int i) {
                            }
                        }).show();
                return;
            }
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(ReconciliationPayActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(orderJson, true);

                    // The result travels as a Message so that mHandler processes it on the UI
                    // thread.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 获取支付宝 SDK 版本号。
     */
    public void getSDKVersion() {
        // Shows the payment SDK's version string in a toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }
    /**
     * 原生的H5（手机网页版支付切natvie支付）
     */
    public void h5Pay() {
        // Opens H5PayDemoActivity with the page address in the "url" extra.
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "http://m.taobao.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
