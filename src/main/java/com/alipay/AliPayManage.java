/*
 * Starts an Alipay payment for a server-signed order string on a new background thread, parses the
 * raw outcome with PayResult, and reports it through the callback on the main thread. The activity
 * given to init is kept for every PayTask, and each pay call starts its own thread.
 */
package com.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付管理类：在子线程调起支付宝，结果回到主线程通知 AliPayResultEvent
 */
public class AliPayManage {

    private Activity activity;

    /**
     * Bound to the main looper, so the callback methods run on the UI thread no matter which
     * thread finishes the payment.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AliPayManage(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a new instance; nothing is cached between calls.
     */
    public static AliPayManage init(Activity activity) {
        return new AliPayManage(activity);
    }

    /**
     * @param orderInfo 服务端签好的订单信息
     * @param callback  "9000" 支付成功，"8000" 支付结果确认中，其他为支付失败（含用户取消）
     */
    public void pay(final String orderInfo, final AliPayResultEvent callback) {
        // PayTask.pay blocks until the user leaves the Alipay screen, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The raw result string is parsed here on the worker thread, and only the parsed
                // object is handed to the UI thread.
                final PayResult payResult = new PayResult(payTask.pay(orderInfo, true));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String resultStatus = payResult.getResultStatus();
                        // Any status other than 9000 or 8000 ends in onAliPayError. That includes
                        // 6001 for a user cancel, and a null status left by an empty raw result.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            callback.onAliPaySuccess();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            callback.onAliPaying();
                        } else {
                            callback.onAliPayError();
                        }
                    }
                });
            }
        }).start();
    }

    public interface AliPayResultEvent {
        void onAliPaySuccess();

        void onAliPayError();

        void onAliPaying();
    }
}
