// Stand-in for the UnionPay payment control (UPPayAssistEx): no payment is made; the result screen answers "cancel".
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    /**
     * Only a test may set this: the "pay_result" the payment screen hands back ("success" = paid).
     * Null (the default) means the user cancelled ("cancel").
     */
    public static String testResult = null;

    /** Request code under which the result reaches the calling activity's onActivityResult. */
    public static final int REQUEST_CODE = 10;

    /**
     * Opens the payment screen for the order tn, which returns RESULT_OK with the String extra
     * "pay_result" ("success", "fail" or "cancel"). Returns 0 when the screen was started, -1 when
     * the context is not an activity that can take a result.
     */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
