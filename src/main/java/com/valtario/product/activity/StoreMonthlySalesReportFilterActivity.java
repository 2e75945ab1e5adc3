/*
 * Filter screen for the order comparison report. It takes a SalesReportQueryBean under
 * "SalesReportQueryBean" and a report type under Report_Type, lets the user pick a date and a
 * comparison type, and returns the bean. The comparison type is picked in SelectActivity from two
 * fixed rows and written into the bean as soon as it comes back. The date is copied from its view
 * into filterDate only on confirm. For a "month" report the date view is set up with
 * DateSelectUtil in "Month" mode and the default date is cut to its first seven characters.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.SalesReportQueryBean;
import com.valtario.product.utils.DateSelectUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订货对比筛选：日期（月报 yyyy-MM，日报 yyyy-MM-dd）和对比方式（环比、同比），
 * 以 RESULT_OK 和 SalesReportQueryBean（filterDate 已填）返回
 */
public class StoreMonthlySalesReportFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public extra key for the report type. Only the value "month" changes the behaviour; any
     * other value, or none, gives the daily form.
     */
    public static final String Report_Type = "StoreMonthlySalesReportFilterActivity_ReportType";
    private static final int COMPARE_TYPE_REQUEST = 100;
    /**
     * The one instance that is edited and returned to the caller.
     */
    private SalesReportQueryBean salesReportQueryBean;
    private TextView filterDate_tv, compareType_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_monthly_sales_report_filter_activity);
        salesReportQueryBean = (SalesReportQueryBean) getIntent().getSerializableExtra("SalesReportQueryBean");
        if (salesReportQueryBean == null) {
            salesReportQueryBean = new SalesReportQueryBean();
        }
        String reportType = getIntent().getStringExtra(Report_Type);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.select));
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("确定");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        filterDate_tv = (TextView) findViewById(R.id.filterDate_tv);
        compareType_tv = (TextView) findViewById(R.id.compareType_tv);
        compareType_tv.setOnClickListener(this);
        compareType_tv.setText(salesReportQueryBean.getCompareTypeName());
        // 默认显示当前页的日期
        String date = salesReportQueryBean.getDate();
        if ("month".equals(reportType)) {
            // Turns a yyyy-MM-dd value into yyyy-MM. A null date or one shorter than seven
            // characters is left unchanged.
            if (date != null && date.length() >= 7) {
                date = date.substring(0, 7);
            }
            new DateSelectUtil(this, filterDate_tv, "Month");
        } else {
            new DateSelectUtil(this, filterDate_tv);
        }
        // A filterDate saved by an earlier confirm takes priority; otherwise the bean's own date,
        // trimmed for month reports, is shown.
        filterDate_tv.setText(TextUtils.isEmpty(salesReportQueryBean.getFilterDate()) ? date : salesReportQueryBean.getFilterDate());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.compareType_tv:
                // The rows are rebuilt on every tap. The ids MOM and YOY are what end up in
                // compareType.
                ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                HashMap<String, String> mom = new HashMap<String, String>();
                mom.put("id", "MOM");
                mom.put("name", "环比");
                list.add(mom);
                HashMap<String, String> yoy = new HashMap<String, String>();
                yoy.put("id", "YOY");
                yoy.put("name", "同比");
                list.add(yoy);
                Intent select = new Intent(getApplicationContext(), SelectActivity.class);
                select.putExtra("list", list);
                // No multiSelect extra is passed, so SelectActivity returns a single id and name.
                startActivityForResult(select, COMPARE_TYPE_REQUEST);
                break;
            case R.id.right_tv:
                // Only filterDate is written; the bean's own date is left as it came in.
                salesReportQueryBean.setFilterDate(filterDate_tv.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("SalesReportQueryBean", salesReportQueryBean);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the selector is left with back, so the previous comparison type is
        // kept.
        if (requestCode == COMPARE_TYPE_REQUEST && data != null) {
            salesReportQueryBean.setCompareType(data.getStringExtra("id"));
            salesReportQueryBean.setCompareTypeName(data.getStringExtra("name"));
            compareType_tv.setText(data.getStringExtra("name"));
        }
    }
}
