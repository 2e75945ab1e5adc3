/*
 * Shows a sales ranking fetched from the server. getData posts the current filter (start and end
 * dates and a goods type id, defaulting to the first day of this month through today) as JSON to
 * the ranking path, and onSuccess parses the reply into SalesReportQuery rows for the list,
 * falling back to an info text when there are none. The filter button opens
 * SalesRankSearchActivity with the current query, and the query it returns replaces the filter
 * fields and triggers a new request.
 */
package com.valtario.product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.adapter.SalesRankAdapter;
import com.valtario.product.bean.SalesReportQuery;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SalesRankActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    static final int SEARCH_REQUEST = 101;
    private ListView listView;
    private Dialog progressUtils;
    /**
     * The adapter is built on this list; onSuccess replaces the reference and passes the new list
     * to refresh.
     */
    private List<SalesReportQuery> lists = new ArrayList<>();
    private SalesRankAdapter salesRankAdapter;

    private String orderType = "", endDate, startDate;
    private String goodsTypeId = "";
    private LinearLayout tab_ll;
    private TextView infoTV;
    private SalesReportQuery salesReportQuery = new SalesReportQuery();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_rank);
        progressUtils = Utils.createLoadingDialog(this);
        initView();
        getData();
    }

    private void initView() {
        // The initial range runs from the first day of the current month through today, before any
        // filter has been returned.
        startDate = Utils.getFirstdayofThisMonth();
        endDate = Utils.getCurrentDate();
        tab_ll = findViewById(R.id.tab_ll);
        infoTV = findViewById(R.id.info);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.right).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("订货排名");
        findViewById(R.id.right).setOnClickListener(this);
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setImageResource(R.drawable.filter_btn_sel);
        right.setVisibility(View.VISIBLE);
        listView = findViewById(R.id.listview);
        salesRankAdapter = new SalesRankAdapter(SalesRankActivity.this, lists);
        listView.setAdapter(salesRankAdapter);
        progressUtils = Utils.createLoadingDialog(this);
    }


    private void getData() {
        progressUtils.show();
        // The body carries date, endDate, goodsTypeId and an empty goods value; orderType is not
        // sent.
        JSONObject object=new JSONObject();
        object.put("date", startDate);
        object.put("endDate", endDate);
        object.put("goods", "");
        object.put("goodsTypeId", goodsTypeId);
        MarketAPI.postRequest(getApplicationContext(), this, object.toJSONString(),
                "/eidpws/vip/analysis/sales/ranking");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.right:
                intent = new Intent(getApplicationContext(), SalesRankSearchActivity.class);
                intent.putExtra("salesReportQuery", salesReportQuery);
                startActivityForResult(intent, SEARCH_REQUEST);
                break;



            default:
                break;
        }
    }

    @Override
    public void onSuccess(String uri, final Object data) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if ("/eidpws/vip/analysis/sales/ranking".equals(uri)) {
            if (data != null) {
                // The same bean class describes both the filter and each ranking row.
                lists = FastJsonUtils.getBeanList(data.toString() ,SalesReportQuery.class);
                // A null or empty list hides the header and list and shows the info text, just as
                // a null reply does.
                if (lists != null && lists.size() > 0) {
                    tab_ll.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    infoTV.setVisibility(View.GONE);
                    salesRankAdapter.refresh(lists);
                } else {
                    infoTV.setVisibility(View.VISIBLE);
                    tab_ll.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            } else {
                infoTV.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                tab_ll.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String uri, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Errors look the same as an empty result, and no message text is shown.
        infoTV.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        tab_ll.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedData) {
        if (returnedData == null) {
            return;
        }
        Bundle b = returnedData.getExtras();
        // resultCode is not checked, so any returned data with this request code replaces the
        // filter.
        if (requestCode == SEARCH_REQUEST && returnedData != null) {
            salesReportQuery = (SalesReportQuery) b.getSerializable("salesReportQuery");
            orderType = Utils.isEmpty(salesReportQuery.getBusinessType()) ? "" : salesReportQuery.getBusinessType();
            startDate = salesReportQuery.getStartDate();
            endDate = salesReportQuery.getEndDate();
            // A null or empty goods type id is sent as an empty string.
            goodsTypeId = !Utils.isEmpty(salesReportQuery.getGoodsTypeId()) ? salesReportQuery.getGoodsTypeId() : "";
            // Each applied filter sends a fresh request, and its reply replaces the whole list.
            getData();
        }
    }
}
