/*
 * Builds a WeChat PayReq from a JSON string of server-supplied payment parameters and sends it
 * through the WeChat SDK. The api is created and registered again on every call and then returned
 * to the caller.
 */
package com.valtario.product.wxapi;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付管理类
 * */
public class WXPayManage {
    private IWXAPI api;//微信

    private Activity context;

    public WXPayManage(Activity context) {
        this.context = context;
    }

    public IWXAPI pay(String jsonString) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");//注册应用

        try {

            // A null or empty string sends nothing and only shows an error toast. A missing key
            // makes getString throw, and the catch below turns that into a toast without sending.
            if (jsonString != null && jsonString.length() > 0) {
                JSONObject paramsObject = new JSONObject(jsonString);

                PayReq req = new PayReq();//向微信支付提交的参数
                req.appId = paramsObject.getString("appId");//应用ID
                req.partnerId = paramsObject.getString("partnerId");//商户号
                req.prepayId = paramsObject.getString("prepayId");//预支付会话ID
                req.nonceStr = paramsObject.getString("nonceStr");//随机串
                // The JSON key is the lower-case timestamp, while the PayReq field is timeStamp.
                req.timeStamp = paramsObject.getString("timestamp");//时间戳
                req.packageValue = "Sign=WXPay";//默认值
                req.sign = paramsObject.getString("sign");//验证签名
                Toast.makeText(context, "正在调起支付", Toast.LENGTH_SHORT).show();
                api.sendReq(req);
                Log.d("WXPayManage", "支付数据" + JSON.toJSON(req));
            } else {
                Log.d("WXPayManage", "服务器请求错误");
                Toast.makeText(context, "服务器请求错误", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Log.e("WXPayManage", "异常：" + e.getMessage());
            Toast.makeText(context, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();

        }
        // The api is returned even when no request was sent, so the caller cannot tell from it
        // whether payment was started.
        return api;
    }
}
