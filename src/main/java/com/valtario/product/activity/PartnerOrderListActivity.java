/*
 * Paged order list. Each request asks for one page of ROWS orders for the intent's findFlag, plus
 * the date range and status chosen on the filter screen. Page one replaces the list and later
 * pages append to it. onScroll asks for the next page when the bottom is visible, no request is in
 * flight and the last page came back full. Returning from the filter, detail, pay or refund screen
 * reloads page one. Back from a list opened after ordering first switches MainActivity to its My
 * tab.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ListItemClickHelp;
import com.valtario.product.adapter.PartnerOrderAdapter;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：按 findFlag（ALL、FINANCE、CONFIRMED、RECEIVE、REFUND）分页查询，可按日期和状态筛选
 */
public class PartnerOrderListActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, ListItemClickHelp, AbsListView.OnScrollListener {

    /**
     * Page size; a page with fewer than ROWS items marks the end of the list.
     */
    private static final int ROWS = 10;
    /**
     * Request codes; onActivityResult handles SEARCH_REQUEST separately and reloads for every
     * other code.
     */
    private static final int SEARCH_REQUEST = 100;
    private static final int DETAIL_REQUEST = 101;
    private static final int PAY_REQUEST = 102;
    private static final int REFUND_REQUEST = 103;

    /**
     * Sent as a query parameter and passed to the adapter and the detail screen. It also chooses
     * the title, and any unknown value gets the all-orders title.
     */
    private String findFlag = "ALL";
    /* 下单后进入：返回时回到“我的”页 */
    private boolean flag = false;
    /**
     * 1-based number of the page last requested.
     */
    private int page = 1;
    /* 最后一页的条数，小于 ROWS 表示没有更多 */
    private int count = 0;
    /**
     * True from request() until the list action's onSuccess or onError, so repeated onScroll calls
     * start only one request per page.
     */
    private boolean loading = false;
    /**
     * Filter values start empty and are then sent as empty parameters. statusName only travels to
     * and from the filter screen and is never sent to the server.
     */
    private String orderDateStart = "";
    private String orderDateEnd = "";
    private String statusId = "";
    private String statusName = "";

    private List<PartnerOrder> partnerOrders = new ArrayList<PartnerOrder>();
    private PartnerOrderAdapter partnerOrderAdapter;
    private TextView infoTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_order_list_activity);
        // An empty or missing findFlag extra keeps the default ALL.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("findFlag"))) {
            findFlag = getIntent().getStringExtra("findFlag");
        }
        flag = getIntent().getBooleanExtra("flag", false);
        initView();
        // The first load and every reload show the loading dialog; pages loaded by scrolling do
        // not.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        request();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        if ("FINANCE".equals(findFlag)) {
            title.setText("待付款");
        } else if ("CONFIRMED".equals(findFlag)) {
            title.setText("待确认");
        } else if ("RECEIVE".equals(findFlag)) {
            title.setText("待收货");
        } else if ("REFUND".equals(findFlag)) {
            title.setText("退换货");
        } else {
            title.setText("我的订单");
        }
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText(getString(R.string.select));
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        infoTV = (TextView) findViewById(R.id.info);
        ListView listView = (ListView) findViewById(R.id.listview);
        partnerOrderAdapter = new PartnerOrderAdapter(this, partnerOrders, this, findFlag);
        listView.setAdapter(partnerOrderAdapter);
        listView.setOnScrollListener(this);
    }

    private void request() {
        loading = true;
        // e.g. page 2 with no filters gives
        // ?page=2&rows=10&findFlag=ALL&statusId=&orderDateStart=&orderDateEnd=.
        MarketAPI.getRequest(getApplicationContext(), this, MarketAPI.ACTION_PARTNERORDER_FIND,
                "?page=" + page + "&rows=" + ROWS + "&findFlag=" + findFlag + "&statusId=" + statusId
                        + "&orderDateStart=" + orderDateStart + "&orderDateEnd=" + orderDateEnd);
    }

    /**
     * 重新加载第一页
     */
    private void reload() {
        // Only the page is reset; the old rows stay on screen until the page-one response clears
        // them.
        page = 1;
        progressUtils.show();
        request();
    }

    @Override
    public void onSuccess(String action, Object obj) throws Exception {
        if (MarketAPI.ACTION_PARTNERORDER_FIND.equals(action)) {
            loading = false;
            if (progressUtils != null) {
                progressUtils.cancel();
            }
            List<PartnerOrder> list = FastJsonUtils.getBeanList(obj.toString(), PartnerOrder.class);
            // A null list counts as an empty page, which also stops further loads by scrolling.
            count = list == null ? 0 : list.size();
            // Page one replaces the list, so a reload never mixes old and new rows. e.g. 10 rows
            // on page 1 and then 4 on page 2 leave 14 rows with count 4, which ends paging.
            if (page == 1) {
                partnerOrders.clear();
            }
            if (count > 0) {
                partnerOrders.addAll(list);
            }
            partnerOrderAdapter.notifyDataSetChanged();
            // The empty-state text appears only when no orders are held at all, not when a later
            // page comes back empty.
            infoTV.setVisibility(partnerOrders.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onError(String action, int code, String msg) {
        loading = false;
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // 加载失败的页不计入，停止自动加载直到重新查询
        if (page > 1) {
            // e.g. a failure while loading page 3 leaves page at 2, the last page actually shown.
            page -= 1;
        }
        count = 0;
        Utils.makeEventToast(getApplicationContext(), msg, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 滑到底部且上一页是满页时加载下一页
        if (!loading && count >= ROWS && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            page += 1;
            request();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                // Routed through onBackPressed, so the title-bar back button also gets the My-tab
                // switch.
                onBackPressed();
                break;
            case R.id.right_tv: //筛选
                // The current filters are handed over so the filter screen opens with them filled
                // in.
                Intent intent = new Intent(getApplicationContext(), OrderSearchActivity.class);
                intent.putExtra("orderDate_start", orderDateStart);
                intent.putExtra("orderDate_end", orderDateEnd);
                intent.putExtra("statusId", statusId);
                intent.putExtra("statusName", statusName);
                startActivityForResult(intent, SEARCH_REQUEST);
                break;
        }
    }

    @Override
    public void onClick(View item, int position) {
        // position indexes partnerOrders directly, the list the adapter was built with.
        PartnerOrder partnerOrder = partnerOrders.get(position);
        Intent intent;
        switch (item.getId()) {
            case R.id.item_rl: //订单详情
                intent = new Intent(getApplicationContext(), PartnerOrderDetailActivity.class);
                intent.putExtra("partnerOrder", partnerOrder);
                intent.putExtra("findFlag", findFlag);
                startActivityForResult(intent, DETAIL_REQUEST);
                break;
            case R.id.pay_btn: //付款
                intent = new Intent(getApplicationContext(), PayActivity.class);
                intent.putExtra("partnerOrder", partnerOrder);
                intent.putExtra("msg", partnerOrder.getId());
                startActivityForResult(intent, PAY_REQUEST);
                break;
            case R.id.return_btn: //退货
                intent = new Intent(getApplicationContext(), PartnerRefundActivity.class);
                intent.putExtra("partnerOrder", partnerOrder);
                startActivityForResult(intent, REFUND_REQUEST);
                break;
        }
    }

    @Override
    public void onClick(View item, View widget, int position, int which) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SEARCH_REQUEST) {
            // 筛选页以结果码 1 返回条件
            if (resultCode == 1 && data != null) {
                orderDateStart = Utils.getSafeString(data.getStringExtra("orderDate_start"));
                orderDateEnd = Utils.getSafeString(data.getStringExtra("orderDate_end"));
                statusId = Utils.getSafeString(data.getStringExtra("statusId"));
                statusName = Utils.getSafeString(data.getStringExtra("statusName"));
                // Any accepted filter result reloads from page one, even when nothing changed. A
                // cancelled filter screen leaves the list as it is.
                reload();
            }
        } else {
            // 详情、付款、退货返回后刷新
            reload();
        }
    }

    @Override
    public void onBackPressed() {
        // flag comes from the launching intent. When MainActivity.getInstance is null the list
        // simply closes.
        if (flag && MainActivity.getInstance != null) {
            RadioButton myRB = (RadioButton) MainActivity.getInstance.findViewById(R.id.my_rb);
            myRB.setChecked(true);
            // my_rb is checked first so the tab bar matches the page swapped in.
            MainActivity.getInstance.replaceView(new Intent(getApplicationContext(), MyActivity.class), MyActivity.class.getName(), true);
        }
        finish();
    }
}
