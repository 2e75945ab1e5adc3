/*
 * Receives WeChat payment results: onCreate and onNewIntent hand the launching intent to the SDK,
 * which calls back into onResp. A client-side success then queries the server for the order's
 * status, using the order id held statically in PayAccountListActivity. A loading dialog stays up
 * until onSuccess or onError dismisses it. A SUCCESS status opens PayResultActivity with the
 * parsed bean and closes this screen, while a user failure or cancel closes it straight away.
 */
package com.valtario.product.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.pay.bean.PayResultBean;
import com.valtario.product.pay.ui.PayAccountListActivity;
import com.valtario.product.pay.ui.PayResultActivity;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调的目录：微信SDK要求回调的目标intent指向到"你的包名"+.wxapi.xxx,这里必须是这样的路径
 * 继承了IWXAPIEventHandler接口，重写了onReq和OnResq两个方法
 *
 */


public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, ApiAsyncTask.ApiRequestListener {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;//回调需要的，因此微信一定要注册了本插件所在的app

    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // The api must be created before handleIntent runs, both here and in onNewIntent, which
        // relies on this field already being set.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//注册微信

        api.handleIntent(getIntent(), this);
    }

    /**
     * The URL built here has to equal the one rebuilt in onSuccess, because onSuccess only handles
     * a response whose url matches; both read onlineOrderId at the moment they run.
     */
    private void queryPayResult() {
        loadingDialog = Utils.createLoadingDialog(this);
        loadingDialog.show();
        //查询订单状态接口
        MarketAPI.getRequest(getApplicationContext(), this,
                "/eidpws/vip/pay/{PayOrder}/result".replace("{PayOrder}", PayAccountListActivity.onlineOrderId));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when WeChat delivers a new result to this already
        // running instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /**
     * 支付结果：0成功，-1用户支付失败，-2用户取消支付
     * @param resp
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d("PAY_GET", "onPayFinish, errCode = " + resp.errCode);

        // 5：微信支付的回调类型
        if (resp.getType() == 5) {
            // Codes other than 0, -1 and -2 match no case, so they show no toast and leave the
            // activity open.
            switch (resp.errCode) {
                case 0:
                    Utils.makeEventToast(getApplicationContext(), "支付成功", false);
                   // A 0 from the client is only shown as success; the server query decides
                   // whether the result screen opens.
                   queryPayResult();
                    break;
                case -1:
                    Utils.makeEventToast(getApplicationContext(), "用户支付失败", false);
                    finish();
                    break;
                case -2:
                    Utils.makeEventToast(getApplicationContext(), "用户取消支付", false);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if (url.equals("/eidpws/vip/pay/{PayOrder}/result".replace("{PayOrder}", PayAccountListActivity.onlineOrderId))){//查看支付状态
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            JSONObject jsonObject = JSONObject.parseObject(result.toString());
            // The response's data field is parsed into a PayResultBean, and its status picks the
            // branch below.
            PayResultBean resultBean = FastJsonUtils.getSingleBean(jsonObject.getString("data"), PayResultBean.class);
            if ("SUCCESS".equals(resultBean.getStatus())) {
                Intent intent = new Intent();
                intent.setClass(WXPayEntryActivity.this, PayResultActivity.class);
                intent.putExtra("PayResultBean", resultBean);
                startActivity(intent);
                finish();
            } else {
                // On any status other than SUCCESS the activity stays open, showing the server's
                // status description.
                Utils.makeEventToast(getApplicationContext(), resultBean.getStatusDesc(), false);
            }
        }
    }

    @Override
    public void onError(String url, int code, String content) {
        // Every failed request, for any url, dismisses the dialog and shows the same query-failure
        // toast.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Utils.makeEventToast(getApplicationContext(), "查询支付结果失败", false);
    }
}
