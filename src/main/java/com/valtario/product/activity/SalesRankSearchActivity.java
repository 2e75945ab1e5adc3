/*
 * Filter screen for the sales ranking. It takes a SalesReportQuery from the "salesReportQuery"
 * extra, or starts a blank one, shows its start date, end date and product type, and returns the
 * edited query. The product type list is fetched once through MarketAPI, turned into id/name rows
 * by productTypes and handed to SelectActivity. The chosen row comes back through onActivityResult
 * and is written into the same query object at once. The dates are copied from their text views
 * into the query only when the confirm button is tapped.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.Category;
import com.valtario.product.bean.SalesReportQuery;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.DateSelectUtil;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订货排名筛选：开始、结束日期和产品类型，以 salesReportQuery 返回
 */
public class SalesRankSearchActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    /**
     * Request code that onActivityResult uses to recognise the product type selection coming back
     * from SelectActivity.
     */
    private static final int PRODUCT_TYPE_REQUEST = 100;
    /**
     * The one instance that is edited and returned. Type changes made on selection and dates
     * copied on confirm both travel back in it.
     */
    private SalesReportQuery salesReportQuery;
    private TextView start_date_et, end_date_et, product_type_tv;
    /**
     * Cached category rows. While this is null, a product type tap sends the request; once it is
     * filled, the tap opens the selector directly.
     */
    private ArrayList<HashMap<String, String>> productTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_rank_search_activity);
        // A missing extra gives a fresh query whose empty dates fall back to this month's first
        // day and today, as set below.
        salesReportQuery = (SalesReportQuery) getIntent().getSerializableExtra("salesReportQuery");
        if (salesReportQuery == null) {
            salesReportQuery = new SalesReportQuery();
        }
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.select));
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("确定");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        findViewById(R.id.clear_ll).setOnClickListener(this);
        start_date_et = (TextView) findViewById(R.id.start_date_et);
        end_date_et = (TextView) findViewById(R.id.end_date_et);
        product_type_tv = (TextView) findViewById(R.id.product_type_tv);
        product_type_tv.setOnClickListener(this);
        // 未筛选过时为本月第一天至今天，与排名页默认一致
        start_date_et.setText(TextUtils.isEmpty(salesReportQuery.getStartDate()) ? Utils.getFirstdayofThisMonth() : salesReportQuery.getStartDate());
        end_date_et.setText(TextUtils.isEmpty(salesReportQuery.getEndDate()) ? Utils.getCurrentDate() : salesReportQuery.getEndDate());
        product_type_tv.setText(salesReportQuery.getGoodsTypeName());
        new DateSelectUtil(this, start_date_et);
        new DateSelectUtil(this, end_date_et);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.product_type_tv:
                // 产品类型列表只加载一次
                if (productTypeList == null) {
                    progressUtils = Utils.createLoadingDialog(this);
                    progressUtils.show();
                    // The request path is the channelId value followed by "/category"; for
                    // example, a channelId of C1 requests "C1/category". The loading dialog is
                    // cancelled in onSuccess or onError.
                    MarketAPI.getRequest(getApplicationContext(), this, MarketAPI.ACTION_SALESCHANNEL,
                            sp.getString("channelId", "") + "/category");
                } else {
                    selectProductType();
                }
                break;
            case R.id.clear_ll:
                // Clearing resets only the type fields and the text views. The dates reach the
                // query only on confirm, so leaving with back discards the reset.
                salesReportQuery.setGoodsTypeId("");
                salesReportQuery.setGoodsTypeName("");
                product_type_tv.setText("");
                start_date_et.setText(Utils.getFirstdayofThisMonth());
                end_date_et.setText(Utils.getCurrentDate());
                break;
            case R.id.right_tv:
                // The dates are taken as shown in the views. Nothing here checks that the start
                // date comes before the end date.
                salesReportQuery.setStartDate(start_date_et.getText().toString());
                salesReportQuery.setEndDate(end_date_et.getText().toString());
                Intent intent = new Intent();
                intent.putExtra("salesReportQuery", salesReportQuery);
                // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the
                // calling screen must test for 1 to accept the query.
                setResult(1, intent);
                finish();
                break;
        }
    }

    /**
     * Opens SelectActivity in single-select mode with the cached rows under the "list" key that
     * SelectActivity reads.
     */
    private void selectProductType() {
        Intent intent = new Intent(getApplicationContext(), SelectActivity.class);
        intent.putExtra("list", productTypeList);
        startActivityForResult(intent, PRODUCT_TYPE_REQUEST);
    }

    @Override
    public void onSuccess(String action, Object obj) throws Exception {
        // The dialog is cancelled before the action is checked, so it closes for any action that
        // succeeds.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (MarketAPI.ACTION_SALESCHANNEL.equals(action)) {
            // The rows are cached and the selector is opened straight away, so the first tap both
            // loads and shows the list.
            productTypeList = productTypes(obj);
            selectProductType();
        }
    }

    /** 渠道的产品类型，每行 "id"、"name"，供 SelectActivity 选择 */
    static ArrayList<HashMap<String, String>> productTypes(Object obj) throws Exception {
        // A null parse result leaves the returned list empty rather than null. A Category with id
        // 7 and categoryName Tea becomes the row {id=7, name=Tea}.
        List<Category> list = FastJsonUtils.getBeanList(obj.toString(), Category.class);
        ArrayList<HashMap<String, String>> types = new ArrayList<HashMap<String, String>>();
        if (list != null) {
            for (Category category : list) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", category.getId());
                map.put("name", category.getCategoryName());
                types.add(map);
            }
        }
        return types;
    }

    @Override
    public void onError(String action, int code, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // productTypeList stays null after a failure, so the next tap on the product type sends
        // the request again.
        Utils.makeEventToast(getApplicationContext(), msg, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only data is checked, not resultCode. SelectActivity's back button finishes without a
        // result intent, so data is null and the previous type is kept.
        if (requestCode == PRODUCT_TYPE_REQUEST && data != null) {
            salesReportQuery.setGoodsTypeId(data.getStringExtra("id"));
            salesReportQuery.setGoodsTypeName(data.getStringExtra("name"));
            product_type_tv.setText(data.getStringExtra("name"));
        }
    }
}
