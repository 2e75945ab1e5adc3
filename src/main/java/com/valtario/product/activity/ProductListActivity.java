/*
 * Shows a paged product list for one category and search text, either as a grid inside a
 * pull-to-refresh view or as a refreshable list, with both adapters built over the same
 * productList. On start it fetches the category's filter definitions, marks the current category
 * as selected, and only then asks for page 1 of products. Later product requests come from the
 * search box, the sort menu, refresh and load-more gestures, and the filter screen's result.
 * request() builds the call from page, query, sort fields and the selected filters. onSuccess and
 * onError share page, count and isDownFresh to decide whether to replace or append rows and
 * whether more pages may be asked for.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.ProductItemAdapter;
import com.valtario.product.adapter.ProductOrderByTitleAdapter;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.Filters;
import com.valtario.product.bean.FiltersSecond;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.PullToRefreshView;
import com.valtario.product.view.XListViewRefresh;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProductListActivity extends BaseActivity implements
        ApiAsyncTask.ApiRequestListener, View.OnClickListener,
        XListViewRefresh.IXListViewListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnTouchListener,
        ProductItemAdapter.OnItemLongClick {
    private RelativeLayout m_main_rl;
    private ImageView topIV;
    private XListViewRefresh productLV;
    private ProductItemAdapter productItemAdapter;
    private List<DisplayProduct> productList;
    private PullToRefreshView pullToRefreshView;
    /**
     * One-based page number: set back to 1 for every new search, sort or refresh, raised by one
     * for load-more, and lowered by one when a request fails while it is above 1.
     */
    private int page = 1;
    /**
     * Cleared while a product request is in flight and set back to true when the product list
     * response or an error arrives. Pull-down refresh, header refresh and sort taps are ignored
     * while it is false.
     */
    private boolean isDownFresh = true;
    /**
     * Never null after initView: a missing or empty "categoryId" extra becomes "", and the same
     * applies to query.
     */
    private String categoryId = "";
    private String query = "";
    /**
     * Sort column sent as orderField: "20" for sort menu position 0, "30" for position 1, and ""
     * until one is tapped.
     */
    private String orderFiled = "";
    /**
     * Sort direction sent as orderDir: it flips between "10" (ascending icon) and "20" (descending
     * icon) on each sort tap, starting from "".
     */
    private String orderBy = "";
    private TextView infoTV;
    private RelativeLayout mTitleRL;
    private EditText filterET;
    /**
     * Last tapped sort header in menuGV; its tag holds that header's position, so the next tap can
     * tell whether the column changed.
     */
    private View tvView;
    /**
     * Row count of the last product response. Because each page asks for 10 rows, a value under 10
     * means no further page, and load-more is refused.
     */
    private int count = 0;
    private GridView productGV;
    private ProductItemAdapter productItem2Adapter;
    /**
     * Current display mode, "grid" or "list"; it starts as grid, so the pull-to-refresh grid is
     * the first view in use.
     */
    private String showMethod = "grid";
    private ImageView showMethodIV;
    private GridView menuGV;
    /**
     * Full filter definitions with their selection state. They are loaded from listFilters,
     * replaced by the filter screen's result, and read by request() to build the POST body.
     */
    private ArrayList<Filters> filtersTmpList;
    // 记录上一次滑动的位置
    float oldY = 0;
    private LinearLayout compareLL;
    private ArrayList<DisplayProduct> compareProductList;
    /**
     * Only used with the grid: true when its last request came from a header refresh, false from a
     * footer refresh, so the matching completion call ends the right animation.
     */
    private boolean isUpFresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_list_activity);
        initView();
    }

    /**
     * Reads the category and search-code extras, wires the list and grid, and shows the loading
     * dialog before requesting listFilters. The product request is sent from onSuccess once the
     * filters arrive, so the current category can be marked in them first.
     */
    private void initView() {
        filtersTmpList = new ArrayList<Filters>();
        m_main_rl = (RelativeLayout) findViewById(R.id.hz_main_rl);
        mTitleRL = (RelativeLayout) findViewById(R.id.title_rl);
        showMethodIV = (ImageView) findViewById(R.id.gv_list_iv);
        showMethodIV.setOnClickListener(this);
        infoTV = (TextView) findViewById(R.id.info);
        compareLL = (LinearLayout) findViewById(R.id.ll_lv);
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = "";
        }
        query = intent.getStringExtra("code");
        if (TextUtils.isEmpty(query)) {
            query = "";
        }
        topIV = (ImageView) findViewById(R.id.top_iv);
        topIV.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        findViewById(R.id.filter_iv).setOnClickListener(this);
        findViewById(R.id.nav_back_btn).setOnClickListener(this);
        findViewById(R.id.compare_iv).setOnClickListener(this);
        filterET = (EditText) findViewById(R.id.filter_edit);
        if (!TextUtils.isEmpty(query)) {
            filterET.setText(query);
        }
        productLV = (XListViewRefresh) findViewById(R.id.product_lv);
        productLV.setXListViewListener(this);
        productLV.setPullLoadEnable(true);
        productList = new ArrayList<DisplayProduct>();
        // Both adapters are passed the same productList. changeView() notifies only the one that
        // is visible, and the mode switch calls refresh on the other.
        productItemAdapter = new ProductItemAdapter(this, this, productList, query);
        productLV.setAdapter(productItemAdapter);
        productLV.setOnTouchListener(this);
        // 图片展示模式
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        productGV = (GridView) findViewById(R.id.product_gv);
        productItem2Adapter = new ProductItemAdapter(this, this, productList, query);
        productItem2Adapter.setShowMehtod("grid");
        productGV.setAdapter(productItem2Adapter);
        productGV.setOnTouchListener(this);
        menuGV = (GridView) findViewById(R.id.menu_gv);
        String[] stringArray = getResources()
                .getStringArray(R.array.product_search_odition);
        ProductOrderByTitleAdapter productOrderByTitleAdapter = new ProductOrderByTitleAdapter(
                this, R.layout.product_title2_activity, stringArray);
        menuGV.setAdapter(productOrderByTitleAdapter);
        setOnListener();
        // The list footer stays hidden until showPage() sees a full page of 10 rows.
        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The category is trimmed here and the result goes to onSuccess, matched by this exact
        // path.
        MarketAPI.getRequest(getApplicationContext(), this,
                "/eidpws/vip/salesChannel/listFilters", "?category="
                        + categoryId.trim());
    }

    /**
     * Wires the keyboard search action and the sort/filter menu; both start a new page-1 request.
     */
    private void setOnListener() {
        filterET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int arg1, KeyEvent event) {
                // Only the keyboard's search or done action starts a search; returning true
                // consumes it, and any other action falls through to default handling.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH
                        || arg1 == EditorInfo.IME_ACTION_DONE) {
                    if (progressUtils != null) {
                        progressUtils.show();
                    }
                    query = filterET.getText().toString().trim();
                    isDownFresh = false;
                    infoTV.setVisibility(View.GONE);
                    page = 1;
                    request();
                    productLV.stopRefresh();
                    return true;
                }
                return false;
            }
        });
        menuGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arg2,
                                    long arg3) {
                // Positions 0 and 1 are sort columns, and any other position opens the filter
                // screen. Example: the first tap on position 0 with orderBy "" gives orderFiled
                // "20" and orderBy "10" with the ascending icon. A second tap gives "20"/"20" with
                // the descending icon. Taps are ignored while a request is in flight.
                if (arg2 < 2) {
                    if (!isDownFresh) {
                        return;
                    }
                    orderFiled = arg2 == 0 ? "20" : "30";
                    if (orderBy.equals("10")) {
                        orderBy = "20";
                        ((ImageView) view.findViewById(R.id.order_flied_iv))
                                .setImageResource(R.drawable.orderby_desc);
                    } else {
                        orderBy = "10";
                        ((ImageView) view.findViewById(R.id.order_flied_iv))
                                .setImageResource(R.drawable.orderby_asc);
                    }
                    // When a different column is tapped, the previously active header's icon goes
                    // back to the descending image. Tapping the same column keeps the icon just
                    // set above.
                    if (tvView == null) {
                    } else if (Integer.parseInt(tvView.getTag().toString()) != arg2) {
                        ((ImageView) tvView.findViewById(R.id.order_flied_iv))
                                .setImageResource(R.drawable.orderby_desc);
                    }
                    ((TextView) view.findViewById(R.id.order_flied_tv))
                            .setTextColor(getResources().getColor(
                                    R.color.title_bg));
                    tvView = view;
                    tvView.setTag(arg2);
                    if (progressUtils != null) {
                        progressUtils.show();
                    }
                    isDownFresh = false;
                    infoTV.setVisibility(View.GONE);
                    page = 1;
                    request();
                    productLV.stopRefresh();
                } else {
                    // The filter screen gets the category and the current filter list, so it can
                    // show and edit the existing selection.
                    Intent intent = new Intent(getApplicationContext(),
                            ProductSearchConditionActivity.class);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("filtersList", filtersTmpList);
                    startActivityForResult(intent, 907);
                    overridePendingTransition(R.anim.product_in_anim,
                            R.anim.product_out_anim);
                }
            }
        });
    }

    /**
     * 产品搜索接口
     */
    private void request() {
        // The back-to-top button is only useful past the first page, so it is hidden on page 1.
        if (page == 1) {
            topIV.setVisibility(View.GONE);
        } else {
            topIV.setVisibility(View.VISIBLE);
        }
        StringBuffer sb = new StringBuffer();
        // Rows are fixed at 10, which the count < 10 checks elsewhere rely on. Example: page 2,
        // orderFiled "20", orderBy "10" gives "?page=2&rows=10&query=<encoded
        // text>&orderField=20&orderDir=10".
        sb.append("?page=").append(page).append("&rows=").append(10);
        sb.append("&query=").append(Utils.encodeQueryValue(query)).append("&orderField=")
                .append(orderFiled).append("&orderDir=").append(orderBy);
        // 筛选查询
        List<Filters> filtersList = new ArrayList<Filters>();
        Filters filters2 = null;
        // For each filter with a non-empty itemValue, a new Filters with the same name and type is
        // added to the body. It carries only the first value item marked selected. Filters with an
        // empty itemValue are left out of the body.
        for (int i = 0; i < filtersTmpList.size(); i++) {
            Filters filters = filtersTmpList.get(i);
            List<FiltersSecond> filterValueItems = filtersTmpList.get(i)
                    .getFilterValueItems();
            if (!TextUtils.isEmpty(filters.getItemValue())) {
                filters2 = new Filters(filters.getFilterName(),
                        filters.getFilterType());
                filtersList.add(filters2);
                int size = filterValueItems.size();
                for (int j = 0; j < size; j++) {
                    if (filterValueItems.get(j).isSelect()) {
                        filters2.getFilterValueItems().add(
                                filterValueItems.get(j));
                        break;
                    }
                }
            }
        }
        // With no selected filters, the body is the empty JSON array "[]".
        String toJSONString = JSON.toJSONString(filtersList);
        MarketAPI.postRequest(
                getApplicationContext(),
                this,
                toJSONString,
                "/eidpws/vip/salesChannel/" + sp.getString("channelId", "")
                        + "/productList", sb.toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_iv:
                startActivity(new Intent(getApplicationContext(),
                        ProductCollectActivity.class));
                overridePendingTransition(R.anim.product_in_anim,
                        R.anim.product_out_anim);
                break;
            case R.id.nav_back_btn:
                finish();
                overridePendingTransition(R.anim.close_in_anim,
                        R.anim.close_out_anim);
                break;
            case R.id.search_btn:
                if (progressUtils != null) {
                    progressUtils.show();
                }
                // Same new-search steps as the keyboard search action: trimmed text, page 1, and
                // the empty-result label hidden until the response decides.
                query = filterET.getText().toString().trim();
                isDownFresh = false;
                infoTV.setVisibility(View.GONE);
                page = 1;
                request();
                productLV.stopRefresh();
                break;
            case R.id.gv_list_iv:
                // Switching mode swaps which container is visible and refreshes the adapter now
                // shown, so it reflects rows loaded while the other mode was active.
                if (showMethod.equals("list")) {
                    showMethodIV.setImageResource(R.drawable.list_show_btn);
                    showMethod = "grid";
                    productLV.setVisibility(View.GONE);
                    pullToRefreshView.setVisibility(View.VISIBLE);
                    productItem2Adapter.refresh(productList);
                } else if (showMethod.equals("grid")) {
                    showMethodIV.setImageResource(R.drawable.grid_show_btn);
                    showMethod = "list";
                    productLV.setVisibility(View.VISIBLE);
                    pullToRefreshView.setVisibility(View.GONE);
                    productItemAdapter.refresh(productList);
                }
                break;
            case R.id.top_iv:
                // Scrolls whichever view is visible back to its first row and makes the sort menu
                // and title bar visible.
                if (pullToRefreshView.getVisibility() == View.VISIBLE) {
                    productGV.setSelection(0);
                } else {
                    productLV.setSelection(0);
                }
                menuGV.setVisibility(View.VISIBLE);
                mTitleRL.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 (the canceled result) changes nothing.
        if (resultCode == 0) {
            return;
        }
        // The branch is chosen by resultCode. For 907 the filter list is replaced, but a new
        // page-1 request is only sent when "interface_op" is non-empty. For 908 the same code is
        // passed on to this screen's caller and the screen closes.
        switch (resultCode) {
            case 907:// 选择产品筛选条件成功
                if (data == null) {
                    return;
                }
                filtersTmpList = (ArrayList<Filters>) data
                        .getSerializableExtra("filtersList");
                String string = data.getStringExtra("interface_op");
                if (!TextUtils.isEmpty(string)) {
                    progressUtils.show();
                    page = 1;
                    request();
                }
                break;
            case 908:
                setResult(908);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String resultUrl, Object response)
            throws JSONException, Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // The response is routed by comparing the URL with the path request() used, including the
        // current channelId.
        if (("/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/productList")
                .equals(resultUrl)) {
            // 产品展示列表
            List<DisplayProduct> json2productList = FastJsonUtils.getBeanList(
                    response.toString(), DisplayProduct.class);
            count = json2productList.size();
            // Empty page 1: clear any old rows and show the empty-result label. A non-empty page 1
            // also clears first and then appends. A later page with rows is appended. A later page
            // with no rows leaves the list unchanged. Example: page 3 returning 4 rows appends
            // them and sets count to 4, so the next load-more is refused.
            if (page == 1 && count == 0) {// 加载第1页，并且没有查到数据的情况下
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.VISIBLE);
            } else {
                if (count != 0) {
                    if (page == 1) {
                        if (productList != null && productList.size() > 0) {
                            productList.clear();
                            changeView();
                        }
                    }
                    infoTV.setVisibility(View.GONE);
                    productList.addAll(json2productList);
                    changeView();
                }
            }
            // Re-enables refresh and sort taps whatever the result was.
            isDownFresh = true;
            if (progressUtils != null) {
                progressUtils.cancel();
            }
            // The grid needs its header or footer animation ended, chosen by isUpFresh; the list
            // instead goes through showPage().
            if (pullToRefreshView.getVisibility() == View.VISIBLE) {
                if (isUpFresh) {
                    // 停止紧刷新和加载更多动作
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                showPage();
            }
        } else if ("/eidpws/vip/salesChannel/listFilters".equals(resultUrl)) {// 产品筛选
            filtersTmpList = (ArrayList<Filters>) FastJsonUtils.getBeanList(
                    response.toString(), Filters.class);
            // 将当前分类的选项回显
            for (Filters filters : filtersTmpList) {
                // The category filter is found by comparing names with the localized category
                // string. Its value matching categoryId is marked selected, and its text is copied
                // into itemValue, which is what makes request() include it in the body.
                if (filters.getFilterName().equals(getString(R.string.category))) {
                    List<FiltersSecond> filterValueItems = filters
                            .getFilterValueItems();
                    for (FiltersSecond filtersSecond : filterValueItems) {
                        if (filtersSecond.getItemValue().equals(categoryId)) {
                            filtersSecond.setSelect(true);
                            filters.setItemValue(filtersSecond.getItemText());
                            break;
                        }
                    }
                    break;
                }
            }
            // First product request after the filters load, sent with whatever sort fields are set
            // at that moment.
            request();
        }
    }

    /**
     * 刷新当前显示的列表
     */
    private void changeView() {
        // Only the visible mode's adapter is notified; the hidden one is refreshed when the mode
        // is switched.
        if (pullToRefreshView.getVisibility() == View.VISIBLE) {
            productItem2Adapter.notifyDataSetChanged();
        } else {
            productItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends the list's pull animation and shows the load-more footer only when the last response
     * filled all 10 rows.
     */
    private void showPage() {
        productLV.stopRefresh();
        if (count < 10) {
            findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        } else {
            findViewById(R.id.xlistview_footer_content).setVisibility(
                    View.VISIBLE);
        }
    }

    @Override
    public void onError(String resultUrl, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // A failure ends the in-flight state, so the user can refresh again.
        isDownFresh = true;
        // Undoes the page step of a failed load-more so the next try asks for the same page.
        // Example: page 3 fails, page becomes 2, and the next load-more asks for 3 again.
        if (page > 1) {
            page -= 1;
        }
        if (pullToRefreshView.getVisibility() == View.VISIBLE) {
            if (isUpFresh) {
                // 停止紧刷新和加载更多动作
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    @Override
    public void onRefresh() {// 下拉刷新
        // Pull-down on the list is ignored while a request is already in flight.
        if (!isDownFresh) {
            return;
        }
        isDownFresh = false;
        infoTV.setVisibility(View.GONE);
        page = 1;
        request();
        productLV.stopRefresh();
    }

    @Override
    public void onLoadMore() {// 加载更多
        // Refuses to go past a short page. Unlike refresh, it does not check isDownFresh.
        if (count < 10) {
            return;
        }
        page += 1;
        request();
        productLV.stopLoadMore();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With no further page, the footer animation ends at once and a no-data toast is shown,
        // unless Utils.isFastClick() reports a repeated call.
        if (count < 10) {
            pullToRefreshView.onFooterRefreshComplete();
            if (Utils.isFastClick()) {
                return;
            }
            Utils.makeEventToast(getApplicationContext(),
                    getString(R.string.no_data), false);
            return;
        }
        // Marks this as a footer request so onSuccess/onError end the footer rather than the
        // header animation.
        isUpFresh = false;
        page += 1;
        request();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a request is in flight, the header animation is ended right away so it does not
        // stay open waiting for a response.
        if (!isDownFresh) {
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        isUpFresh = true;
        isDownFresh = false;
        infoTV.setVisibility(View.GONE);
        page = 1;
        request();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Records the raw Y of the finger at touch-down in oldY.
                oldY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Every path returns false, so the list and grid still receive and handle the touch
        // themselves.
        if (productList.size() < 10) {
            return false;
        }
        return false;
    }

    @Override
    public void onItemLongClick(int position, int id) {
        Intent intent = new Intent(getApplicationContext(),
                ProductListDialogActivity.class);
        // Opens the action dialog for the long-pressed product, passing the whole product object.
        intent.putExtra("product", (Serializable) productList.get(position));
        startActivityForResult(intent, 907);
    }

    @Override
    public void onItemClick(int position, int id) {
        // When started with TAG "OrderUpdataActivity", the tapped product is returned with result
        // code 100 and the screen closes. Otherwise the detail screen opens with the product id
        // and its quantity price strategies.
        if (!Utils.isEmpty(getIntent().getStringExtra("TAG")) && getIntent().getStringExtra("TAG").equals("OrderUpdataActivity")) {
            Intent intentResult = new Intent();
            intentResult.putExtra("DisplayProduct", (Serializable) productList.get(position));
            setResult(100, intentResult);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(),
                    ProductDetailActivity.class);
            intent.putExtra("id", productList.get(position).getId());
            intent.putExtra("QuantityPriceStrategies", (Serializable) productList.get(position).getQuantityPriceStrategies());
            startActivityForResult(intent, 907);
            overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
        }
    }

    public void compareProduct(View view) {
    }

}
