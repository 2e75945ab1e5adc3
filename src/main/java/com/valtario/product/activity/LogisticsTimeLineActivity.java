/*
 * Shows a shipment timeline for one order. The id from the intent is substituted into a lookup
 * path and a loading dialog covers the GET request. The result then either fills the list or, when
 * it is empty, shows an info view instead.
 */
package com.valtario.product.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.LogisticsTimelineAdapter;
import com.valtario.product.bean.LogisticsBean;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.net.PraseNetfromData;
import com.valtario.product.utils.Utils;

import java.util.List;

import org.json.JSONException;

/**
 * 订单跟踪
 */
public class LogisticsTimeLineActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    public static final String TITLE = "OrderTimelineActivity_Title";
    private ListView listView;
    private String id;
    private String empId;
    private String empName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_timeline_activity);
        initView();
    }

    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("物流跟踪");
        // An optional title extra replaces the default heading. A null or empty value keeps the
        // default.
        String title = getIntent().getStringExtra(TITLE);
        if (title != null && !"".equals(title)) {
            ((TextView) findViewById(R.id.title)).setText(title);
        }

        // Both employee extras are read only when empId is non-empty. Otherwise the two fields
        // stay null.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("empId"))) {
            empId = getIntent().getStringExtra("empId");
            empName = getIntent().getStringExtra("empName");
        }

        listView = (ListView) findViewById(R.id.listview);
        // The id extra must be present before getItem runs.
        id = getIntent().getStringExtra("id");
        // progressUtils is an inherited field. It is shown here and dismissed by both onSuccess
        // and onError.
        progressUtils = Utils.createLoadingDialog(LogisticsTimeLineActivity.this);
        progressUtils.show();
        getItem();
    }

    /**
     * Requires id to be non-null and at least two characters long. Otherwise the substring call
     * throws before any request is sent.
     */
    private void getItem() {
        id.substring(0, 2);
        // The id is inserted as-is in place of {orderNo} in the request path.
        MarketAPI.getRequest(getApplicationContext(), this,"/eidpws/vip/partnerOrder/findByPartnerOrder/{orderNo}".replace("{orderNo}", id));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onError(String url, int error, String msg) {
        // The dialog is dismissed only if it exists, then the server message is shown as a toast.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(getApplicationContext(), msg, true);
    }

    @Override
    public void onSuccess(String url, Object result) throws JSONException, Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
            List<LogisticsBean> list = PraseNetfromData.praseArray(result, LogisticsBean.class);
            // A null or empty result shows the info view and hides the list. Otherwise a new
            // adapter replaces any earlier one on the list.
            if (list == null || list.size() == 0) {
                findViewById(R.id.info).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                findViewById(R.id.info).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                LogisticsTimelineAdapter adapter = new LogisticsTimelineAdapter(LogisticsTimeLineActivity.this, list);
                listView.setAdapter(adapter);
            }

    }

}
