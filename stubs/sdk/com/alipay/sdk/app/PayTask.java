// Stand-in for the Alipay client SDK's PayTask: no payment is made here; pay() answers "user cancelled".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /**
     * Only a test may set this: the raw result string pay() then returns, e.g.
     * "resultStatus={9000};memo={};result={...}". Null (the default) means the user cancelled.
     */
    public static String testResult = null;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Blocking in the real SDK, so callers run it on a worker thread. Answers in the SDK's result
     * format: resultStatus 6001 is "user cancelled".
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (testResult != null) {
            return testResult;
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
