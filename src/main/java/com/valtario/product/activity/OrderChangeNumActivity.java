/*
 * Collects a new quantity for an order line and returns it to the caller. As the user types, the
 * text is cut to at most one decimal digit. Submit checks that the value is non-empty, numeric and
 * at least 1, then returns it as the double extra "num" with result code 1. Tapping the
 * surrounding layout closes the screen without setting a result.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.utils.Utils;

/**
 * 更改数量
 */

public class OrderChangeNumActivity extends BaseActivity implements View.OnClickListener {


    private EditText num_ed;
    private TextView submit_btn;
    /**
     * Holds the trimmed text from the last edit; sava reads the field directly instead.
     */
    private String num = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_change_num);
        initView();

    }

    private void initView() {
        int padding = Utils.getWidthDpi(this);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl);
        // Each side gets three sixteenths of the value from Utils.getWidthDpi; for example, 320
        // gives 60 on the left and right.
        relativeLayout.setPadding(padding * 3 / 16, 0, padding * 3 / 16, 0);
        findViewById(R.id.nav_btn_back).setVisibility(View.VISIBLE);
        // The outer layout acts as a tap-outside area; in onClick it finishes without setting a
        // result.
        findViewById(R.id.rl).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.chuange_num));
        num_ed = (EditText) findViewById(R.id.num_ed);
        submit_btn = (TextView) findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);


        num_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                num = s.toString().trim();
                // Keep at most one digit after the decimal point
                if (num.contains(".")) {
                    // "2.345" becomes "2.3". setText fires afterTextChanged again, but the second
                    // pass has only one decimal digit, so the cut does not repeat. The trimmed
                    // text is what is written back.
                    if (num.substring(num.indexOf(".") + 1, num.length()).length() > 1) {
                        num_ed.setText(num.substring(0, num.indexOf(".") + 2));
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.rl:
                finish();
                break;
            case R.id.submit_btn:
                sava();
                break;
        }
    }

    //保存
    private void sava() {
        // Checks run in order: empty input, then a trial parse, then the lower bound. "abc" fails
        // the parse, "0.5" fails the bound, and "1" or "2.5" passes.
        if (Utils.isEmpty(num_ed.getText().toString())) {
            Utils.makeEventToast(this, "数量不能为空", false);
            return;
        } else {
            try {
                Double.valueOf(num_ed.getText().toString().trim());
            } catch (NumberFormatException e) {
                Utils.makeEventToast(this, "数量格式不正确", false);
                return;
            }
            if (!Utils.isEmpty(num_ed.getText().toString()) && Double.valueOf(num_ed.getText().toString()) < 1) {
                Utils.makeEventToast(this, "数量必须大于1", false);
                return;
            }

            Intent intent = new Intent();
            // The value is parsed again from the trimmed text. The caller receives result code 1
            // with "num" as a double.
            intent.putExtra("num", Double.valueOf(num_ed.getText().toString().trim()).doubleValue());
            setResult(1, intent);
            finish();
        }

    }


}
