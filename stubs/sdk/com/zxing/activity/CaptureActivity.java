// Stand-in for the barcode scanner screen (camera + zxing decoding): the code is typed in instead of scanned.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Returns like the scanner: result code -2 with the String extra "result" holding the code.
 * Leaving with Back returns RESULT_CANCELED without data.
 */
public class CaptureActivity extends Activity {

    private static final int RESULT_SCANNED = -2;

    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeEt = new EditText(this);
        codeEt.setHint("请输入条码");
        codeEt.setSingleLine(true);
        codeEt.setInputType(InputType.TYPE_CLASS_TEXT);
        Button okBtn = new Button(this);
        okBtn.setText("确定");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("result", codeEt.getText().toString().trim());
                setResult(RESULT_SCANNED, data);
                finish();
            }
        });
        layout.addView(codeEt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(okBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }
}
