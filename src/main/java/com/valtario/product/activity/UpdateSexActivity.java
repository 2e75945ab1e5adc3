/*
 * Lets the user pick a sex on a two-row screen and returns the choice to the calling activity. The
 * incoming "sex" extra marks the current choice. Tapping a row sends back result code 1 with "sex"
 * set to "1" or "2", then finishes.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtario.product.R;

public class UpdateSexActivity extends BaseActivity  implements  View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatesex);
        initView();

    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText("修改性别");
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.man_rl).setOnClickListener(this);
        findViewById(R.id.woman_rl).setOnClickListener(this);
        String sexCode =getIntent().getStringExtra("sex");
        // Only "2" selects the woman mark. Any other value, including a missing extra, shows the
        // man mark.
        if ("2".equals(sexCode)) {//女
            findViewById(R.id.iv_man).setVisibility(View.GONE);
            findViewById(R.id.iv_woman).setVisibility(View.VISIBLE);
        } else {//男
            findViewById(R.id.iv_man).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_woman).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back finishes without setResult, so the caller receives RESULT_CANCELED and no data.
            case R.id.nav_btn_back:finish();
                break;
            case R.id.man_rl:
                findViewById(R.id.iv_man).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_woman).setVisibility(View.GONE);
                Intent inte =new Intent();
                inte.putExtra("sex","1");
                // Uses result code 1, not RESULT_OK, so the caller must test for 1 to read the new
                // value.
                setResult(1,inte);
                finish();
                break;
            case R.id.woman_rl:
                findViewById(R.id.iv_man).setVisibility(View.GONE);
                findViewById(R.id.iv_woman).setVisibility(View.VISIBLE);
                Intent intent =new Intent();
                intent.putExtra("sex","2");
                setResult(1,intent);
                finish();
                break;
        }

    }
}
