// Stand-in for the Chinaums unified-pay SDK's UnifyPayPlugin: no payment app is opened; every request answers "user cancelled".
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {

    /**
     * Only a test may set this: the resultCode a request answers with ("0000" = paid).
     * Null (the default) means the user cancelled ("1000").
     */
    public static String testResultCode = null;

    private static UnifyPayPlugin instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    /** The answer reaches the listener on the main thread, as when the user comes back to the app. */
    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener target = listener;
        if (target == null) {
            return;
        }
        final String code = testResultCode != null ? testResultCode : "1000";
        final String info = testResultCode != null ? "" : "用户取消支付";
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onResult(code, info);
            }
        });
    }
}
