/*
 * Builds the "my" tab: it shows the user's name, level and avatar from shared preferences and
 * routes clicks to order lists, reports, stock, balance and settings. It sends three GET requests
 * to the server: channel permissions, order badge counts with the account balance, and index data
 * for the unanswered bill count. All replies arrive in onSuccess, which dispatches on the url. The
 * permissions reply enables or greys out entries, and the counts reply fills the badges and the
 * balance. Counts refresh on resume and after any screen started with BACK_REQUESTCODE returns.
 * Returning from settings reloads the name and avatar, and back asks before closing the whole app.
 */
package com.valtario.product.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.demo.session.SessionHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.bean.IndexData;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.pay.ui.PayAccountListActivity;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;

import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener{
    private ImageView imageView;
    private TextView reconciliationNumTv;
    /**
     * Request code for most child screens; when one returns, onActivityResult re-requests the
     * badge counts and the bill count. Settings uses 101 instead.
     */
    private final static int BACK_REQUESTCODE = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        initView();
        // getNum is not called here because onResume runs right after onCreate and requests it, so
        // the first display still gets the badge counts.
        queryPermissions();
        requstPromotionNum();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including the first one, so the order badges and
        // balance stay current.
        getNum();
    }

    private void queryPermissions() {
        // The channelId from preferences is put into the path, so "12" gives
        // "/eidpws/vip/salesChannel/12/permissions". A missing value gives an empty segment.
        // onSuccess rebuilds this exact string to recognise the reply, so the stored channelId
        // must match between request and reply.
        MarketAPI.getRequest(getApplicationContext(),this,"/eidpws/vip/salesChannel/{channelId}/permissions".replace("{channelId}",sp.getString("channelId","")));
    }

    private void initView() {
        findViewById(R.id.my_sc_tv).setOnClickListener(this);
        imageView = (ImageView) findViewById(R.id.iv);
        reconciliationNumTv= (TextView) findViewById(R.id.reconciliation_num_tv);
        ((TextView)findViewById(R.id.empName_tv)).setText(sp.getString("empName",""));
        ((TextView)findViewById(R.id.member_tv)).setText(sp.getString("relLevelName",""));
        // The avatar path is stored under the key tmpVarchar7. It is loaded only when non-empty,
        // through Utils.backUrl, and the bitmap is rounded before display. On failure or cancel
        // the layout's default image stays.
        final String url = sp.getString("tmpVarchar7","");
        if (!TextUtils.isEmpty(url)){
            ImageLoader.getInstance().loadImage(Utils.backUrl(url), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    imageView.setImageBitmap(Utils.toRoundBitmap(bitmap));
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }
        findViewById(R.id.order_all_rl).setOnClickListener(this);
        findViewById(R.id.order_dfk_rl).setOnClickListener(this);
        findViewById(R.id.order_dsh_rl).setOnClickListener(this);
        findViewById(R.id.order_dqr_rl).setOnClickListener(this);
        findViewById(R.id.order_return_rl).setOnClickListener(this);
        findViewById(R.id.reconciliation_rl).setOnClickListener(this);
        findViewById(R.id.reconciliation_tv).setOnClickListener(this);
        findViewById(R.id.customer_call_tv).setOnClickListener(this);
        findViewById(R.id.target_reach_btn).setOnClickListener(this);
        findViewById(R.id.sales_compare_btn).setOnClickListener(this);
        findViewById(R.id.sales_trend_btn).setOnClickListener(this);
        findViewById(R.id.sales_rank_rl).setOnClickListener(this);
        // The return-order entry is visible only when allowReturn is stored as true; if the key is
        // absent, the default of false hides it.
        if(sp.getBoolean("allowReturn", false)){
            findViewById(R.id.order_return_rl).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.order_return_rl).setVisibility(View.GONE);
        }
        findViewById(R.id.set_iv).setOnClickListener(this);
        findViewById(R.id.stock_tv).setOnClickListener(this);
        findViewById(R.id.post_history).setOnClickListener(this);
        findViewById(R.id.balance_rl).setOnClickListener(this);
    }

    private void getNum() {
        // The partner id goes in as a separate query argument; an empty relCustomerId gives
        // "?partnerId=".
        MarketAPI.getRequest(getApplicationContext(),this,"/eidpws/vip/partnerOrder/findOrderBubble","?partnerId="+ sp.getString("relCustomerId", ""));
    }

    public void requstPromotionNum() {
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/member/findIndexData");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_sc_tv:
                Intent intentCollect=new Intent(getApplicationContext(), ProductCollectActivity.class);
                startActivity(intentCollect);
                break;
            // All five order entries open the same list screen and differ only in the findFlag
            // filter (ALL, FINANCE, CONFIRMED, RECEIVE, REFUND). The FINANCE, RECEIVE and
            // CONFIRMED entries correspond to the finance, receive and confirmed badges filled in
            // onSuccess.
            case R.id.order_all_rl: {
                Intent intent = new Intent(getApplicationContext(), PartnerOrderListActivity.class);
                intent.putExtra("findFlag", "ALL");
                startActivityForResult(intent, BACK_REQUESTCODE);
                break;
            }
            case R.id.order_dfk_rl: {
                Intent intent = new Intent(getApplicationContext(), PartnerOrderListActivity.class);
                intent.putExtra("findFlag", "FINANCE");
                startActivityForResult(intent, BACK_REQUESTCODE);
                break;
            }
            case R.id.order_dqr_rl: {
                Intent intent = new Intent(getApplicationContext(), PartnerOrderListActivity.class);
                intent.putExtra("findFlag", "CONFIRMED");
                startActivityForResult(intent, BACK_REQUESTCODE);
                break;
            }
            case R.id.order_dsh_rl: {
                Intent intent = new Intent(getApplicationContext(), PartnerOrderListActivity.class);
                intent.putExtra("findFlag", "RECEIVE");
                startActivityForResult(intent, BACK_REQUESTCODE);
                break;
            }
            case R.id.order_return_rl: {
                Intent intent = new Intent(getApplicationContext(), PartnerOrderListActivity.class);
                intent.putExtra("findFlag", "REFUND");
                startActivityForResult(intent, BACK_REQUESTCODE);
                break;
            }
            case R.id.customer_call_tv:

                // The toast always shows. The chat session opens only when the client status
                // reports shouldReLogin() as true. The peer account is tenant, an underscore, then
                // empId, so "t1" and "42" give "t1_42".
                Utils.makeEventToast(this,"联系客服",false);
                if (NIMClient.getStatus().shouldReLogin()) {
                    SessionHelper.startP2PSession(this, sp.getString("tenant", "") + "_" + sp.getString("empId", ""));
                }
                break;
            case R.id.target_reach_btn:

                Intent targetIntent=new Intent(getApplicationContext(), TargetReachActivity.class);
                startActivityForResult(targetIntent, BACK_REQUESTCODE);
                break;
            case R.id.sales_compare_btn:
                // Opens the ranking screen preset to the PRODUCT_TYPE analysis type and the month
                // report type. This button is disabled unless the permissions reply contains
                // ORDER_CONTRAST.
                Intent intentGoodsRank=new Intent(getApplicationContext(), GoodsSalesRankingActivity.class);
                intentGoodsRank.putExtra("GoodsSalesRankingActivity_salesAnalysisType","PRODUCT_TYPE");
                intentGoodsRank.putExtra("GoodsSalesRankingActivity_ReportType","month");
                startActivityForResult(intentGoodsRank, BACK_REQUESTCODE);
                break;
            case R.id.sales_trend_btn:
                startActivityForResult(new Intent(getApplicationContext(), SalesCompareActivity.class), BACK_REQUESTCODE);
                break;
            case R.id.sales_rank_rl:
                Intent intentRank=new Intent(getApplicationContext(), SalesRankActivity.class);
                startActivityForResult(intentRank,BACK_REQUESTCODE);
                break;
            case R.id.set_iv:
                // The separate code 101 lets onActivityResult reload the profile fields rather
                // than the counts.
                startActivityForResult(new Intent(getApplicationContext(), SetActivity.class), 101);
                break;
            case R.id.balance_rl:
                Intent intent=new Intent();
                intent.setClass(MyActivity.this, PayAccountListActivity.class);
                // Passes the balance text as currently displayed, already formatted by onSuccess,
                // as the pay amount. Before the counts reply arrives, this is the layout's initial
                // text.
                intent.putExtra("PayAccountListActivity_payAmount",((TextView)findViewById(R.id.balance_tv)).getText().toString());
                startActivity(intent);
                break;
            case R.id.reconciliation_rl:
                Intent customerBillIntent = new Intent(getApplicationContext(), ReconciliationListActivity.class);
                startActivityForResult(customerBillIntent, BACK_REQUESTCODE);
                break;
            case R.id.post_history:
                startActivityForResult(new Intent(this, PostHistoryActivity.class),BACK_REQUESTCODE);
                break;
            case R.id.stock_tv:
                startActivityForResult(new Intent(getApplicationContext(), PartnerStockListActivity.class),BACK_REQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the name and avatar are re-read from preferences
        // however the settings screen closed. The level text is not reloaded.
        if (requestCode == 101) {
            ((TextView)findViewById(R.id.empName_tv)).setText(sp.getString("empName",""));
            final String url = sp.getString("tmpVarchar7","");
            if (!TextUtils.isEmpty(url)){
                ImageLoader.getInstance().loadImage(Utils.backUrl(url), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        imageView.setImageBitmap(Utils.toRoundBitmap(bitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
        }
        // As with 101, the result code is ignored, so both count requests rerun after every such
        // screen closes.
        if(requestCode==BACK_REQUESTCODE) {
           getNum();
           requstPromotionNum();
        }
    }

    @Override
    public void onSuccess(String url, Object resultObj) throws Exception {
        // Any progress indicator is cancelled before the null check, so an empty reply still
        // clears it.
        if (progressUtils!=null) {
            progressUtils.cancel();
        }
        if (resultObj==null) {
            return;
        }
        // Each key is detected by a substring search on the whole response text and otherwise
        // keeps its default of 0 or "0". For example, {"receive":2,"finance":0} shows the receive
        // badge with "2", hides the finance and confirmed badges, and shows a zero balance.
        if ("/eidpws/vip/partnerOrder/findOrderBubble".equals(url)) {
            JSONObject jsonObject = new JSONObject(resultObj.toString());
            int receiveNum = 0;//待收货总数
            int financeNum = 0;	//待付款总数
            int confirmedNum = 0;//待确认总数
            String balance="0";
            if (resultObj.toString().contains("receive")) {
                receiveNum = jsonObject.getInt("receive");
            }
            if (resultObj.toString().contains("finance")) {
                financeNum = jsonObject.getInt("finance");
            }
            if (resultObj.toString().contains("confirmed")) {
                confirmedNum = jsonObject.getInt("confirmed");
            }
            if (resultObj.toString().contains("accountBalance")) {
                balance = jsonObject.getString("accountBalance");
            }
            // The balance string is parsed as a BigDecimal and formatted by
            // Utils.getBigDecimalToString2 before display.
            BigDecimal balanceVal=new BigDecimal(balance);
            ((TextView)findViewById(R.id.balance_tv)).setText(Utils.getBigDecimalToString2(balanceVal));
            // Each badge is shown with its count when positive and hidden otherwise, so a refresh
            // clears counts that have dropped to zero.
            if(receiveNum > 0) {
                ((TextView) findViewById(R.id.order_dsh_tv)).setText(receiveNum + "");
                findViewById(R.id.order_dsh_tv).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.order_dsh_tv).setVisibility(View.GONE);
            }
            if(financeNum > 0) {
                ((TextView) findViewById(R.id.order_dfk_tv)).setText(financeNum + "");
                findViewById(R.id.order_dfk_tv).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.order_dfk_tv).setVisibility(View.GONE);
            }
            if(confirmedNum > 0){
                ((TextView)findViewById(R.id.order_dqr_tv)).setText(confirmedNum+"");
                findViewById(R.id.order_dqr_tv).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.order_dqr_tv).setVisibility(View.GONE);
            }

        }else   if (url.equals("/eidpws/vip/member/findIndexData")){
            IndexData indexData= FastJsonUtils.getSingleBean(resultObj.toString(),IndexData.class);
            // Unlike the main screen's badge, this one is hidden again when the count returns to
            // zero.
            int customerBillCount=Integer.parseInt(indexData.getCustomerBillCount());
            if (customerBillCount>0){
                reconciliationNumTv.setVisibility(View.VISIBLE);
                reconciliationNumTv.setText("" + customerBillCount);
            }else {
                reconciliationNumTv.setVisibility(View.GONE);
            }
        }else if (url.equals("/eidpws/vip/salesChannel/{channelId}/permissions".replace("{channelId}",sp.getString("channelId","")))){
            // Each permission name is matched by substring against the raw response text. A
            // missing permission disables the entry and paints it gray7; a present one only
            // re-enables it.
            String permissions=resultObj.toString();
            if (permissions.contains("MEMBERS")){
                findViewById(R.id.my_hy_tv).setEnabled(true);
            }else {
                findViewById(R.id.my_hy_tv).setEnabled(false);
                findViewById(R.id.my_hy_tv).setBackgroundColor(getResources().getColor(R.color.gray7));
            }
            if (permissions.contains("INVENTORY")){
                findViewById(R.id.stock_tv).setEnabled(true);
            }else {
                findViewById(R.id.stock_tv).setEnabled(false);
                findViewById(R.id.stock_tv).setBackgroundColor(getResources().getColor(R.color.gray7));
            }
            if (permissions.contains("STATEMENT_OF_ACCOUNT")){
                findViewById(R.id.reconciliation_rl).setEnabled(true);
            }else {
                findViewById(R.id.reconciliation_rl).setEnabled(false);
                findViewById(R.id.reconciliation_rl).setBackgroundColor(getResources().getColor(R.color.gray7));
            }
            if (permissions.contains("GOAL_ATTAINMENT")){
                findViewById(R.id.target_reach_btn).setEnabled(true);
            }else {
                findViewById(R.id.target_reach_btn).setEnabled(false);
                findViewById(R.id.target_reach_btn).setBackgroundColor(getResources().getColor(R.color.gray7));
            }
            if (permissions.contains("ORDER_CONTRAST")){
                findViewById(R.id.sales_compare_btn).setEnabled(true);
            }else {
                findViewById(R.id.sales_compare_btn).setEnabled(false);
                findViewById(R.id.sales_compare_btn).setBackgroundColor(getResources().getColor(R.color.gray7));
            }
            // The trend button shares the ORDER_CONTRAST permission with the compare button. Only
            // its enabled state changes; its background is not altered.
            findViewById(R.id.sales_trend_btn).setEnabled(permissions.contains("ORDER_CONTRAST"));
            if (permissions.contains("ORDER_TOP")){
                findViewById(R.id.sales_rank_rl).setEnabled(true);
            }else {
                findViewById(R.id.sales_rank_rl).setEnabled(false);
                findViewById(R.id.sales_rank_rl).setBackgroundColor(getResources().getColor(R.color.gray7));
            }
            if (permissions.contains("ORDER_HISTORY")){
                findViewById(R.id.post_history).setEnabled(true);
            }else {
                findViewById(R.id.post_history).setEnabled(false);
                findViewById(R.id.post_history).setBackgroundColor(getResources().getColor(R.color.gray7));
            }

        }
    }

    /**
     * Failed requests are ignored, so badges, balance and permission states keep their previous
     * values.
     */
    @Override
    public void onError(String url, int statusCode, String error) {

    }

    @Override
    public void onBackPressed() {
        // MainActivity forwards back presses to the current child, so this confirmation appears
        // when this tab is showing. Confirming calls MyApplication.myApp.finishAll(); cancelling
        // only dismisses the dialog.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage(getString(R.string.exit));
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyApplication.myApp.finishAll();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
