/*
 * Search filter screen for reconciliation bills: it pre-fills a start and end date from the
 * launching intent, lets the user pick or clear them, and on confirm returns both dates to the
 * caller with result code 1.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.utils.DateSelectUtil;

public class ReconciliationSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText startDateET,endDateET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation_query);
        initView();
    }

    private void initView() {
        startDateET = (EditText) findViewById(R.id.startdate);
        // Missing extras leave the fields empty.
        startDateET.setText(getIntent().getStringExtra("startDate"));
        endDateET = (EditText) findViewById(R.id.enddate);
        endDateET.setText(getIntent().getStringExtra("endDate"));
        // Each DateSelectUtil is bound to one field to supply its date picker.
        new DateSelectUtil(this, startDateET);
        new DateSelectUtil(this, endDateET);

        ((TextView)findViewById(R.id.title)).setText(getString(R.string.select));
        findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.clear_ll).setOnClickListener(this);
        ((TextView)findViewById(R.id.right_tv)).setText("确定");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.clear_ll:
                // Clearing sends empty strings back on confirm, not missing extras.
                startDateET.setText("");
                endDateET.setText("");
                break;
            //提交
            case R.id.right_tv:
                Intent intent = new Intent();
                intent.putExtra("startDate", startDateET.getText().toString());
                intent.putExtra("endDate", endDateET.getText().toString());
                // The caller receives result code 1 with both dates as entered text.
                setResult(1, intent);
                finish();
                break;

        }
    }
}
