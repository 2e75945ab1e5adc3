/*
 * Single-field edit screen. It shows the "title" extra as the heading, fills the input from the
 * "data" extra, and on save returns the trimmed text as "data" with RESULT_OK. Empty input is
 * refused with a toast and the screen stays open. Back finishes without a result.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.utils.Utils;

/**
 * 修改一项资料（昵称、电话）：入参 title、data，保存后以 data 返回
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText data_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_info_activity);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("保存");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        data_et = (EditText) findViewById(R.id.data_et);
        data_et.setText(getIntent().getStringExtra("data"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.right_tv:
                // Trimming first makes whitespace-only input count as empty; "  abc " is saved as
                // "abc".
                String data = data_et.getText().toString().trim();
                if (TextUtils.isEmpty(data)) {
                    Utils.makeEventToast(getApplicationContext(), "内容不能为空", false);
                    // Returning here skips setResult and finish, so the user can correct the
                    // input.
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
