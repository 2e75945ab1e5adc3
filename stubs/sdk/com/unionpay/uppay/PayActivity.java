// Stand-in for the UnionPay payment screen: it pays nothing and hands back "pay_result" = "cancel".
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", UPPayAssistEx.testResult != null ? UPPayAssistEx.testResult : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
