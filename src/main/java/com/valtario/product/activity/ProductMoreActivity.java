/*
 * Shows a paged product feed, chosen by the title extra, in either a list (XListViewRefresh) or a
 * grid inside a PullToRefreshView. Both adapters wrap one shared productList. initView builds both
 * views and sends the first request. loadData asks for the current page with 10 rows. onSuccess
 * parses the reply, replaces the list for page 1 or appends later pages, and then ends whichever
 * pull gesture started the request. Pull gestures in either view reset or advance page and set
 * isDownFresh to block further pulls until a reply arrives. A page shorter than 10 rows ends
 * further loading. Item clicks either return the product to the calling screen or open its detail
 * screen.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ProductItemAdapter;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.PullToRefreshView;
import com.valtario.product.view.XListViewRefresh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 产品查看更多
 */
public class ProductMoreActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener,
        XListViewRefresh.IXListViewListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnTouchListener, ProductItemAdapter.OnItemLongClick {
    private ImageView showMethodIV;//显示方式

    /**
     * Toggled between "grid" and "list" by onClick; the header icon and which of the two views is
     * visible follow it.
     */
    private String showMethod = "grid";

    private XListViewRefresh productLV;
    /**
     * Single backing list for both adapters, so each parsed page is added once and either view can
     * show it; it is cleared only when a page 1 reply arrives.
     */
    private List<DisplayProduct> productList;
    private ProductItemAdapter productItemAdapter;
    /**
     * Grid-mode adapter over the same list; the list-mode adapter is the one above.
     */
    private ProductItemAdapter productItem2Adapter;

    private TextView infoTV;

    private float oldY = 0;
    private PullToRefreshView pullToRefreshView;
    private GridView productGV;

    /**
     * 1-based page number sent to the server: pulls that reload reset it to 1, pulls that load
     * more increment it, and onError steps it back.
     */
    private int page = 1;
    /**
     * Size of the last parsed page; anything under 10 (the rows requested) means there is no next
     * page. It starts at 0, so onLoadMore and onFooterRefresh refuse to page before the first
     * reply.
     */
    private int count = 0;

    /**
     * False while a request is pending, which blocks another pull-down or pull-up. onSuccess and
     * onError set it back to true.
     */
    private boolean isDownFresh = true;
    /**
     * True when the grid's pending request came from a header pull, false after a footer pull;
     * onSuccess and onError use it to close the matching PullToRefreshView indicator.
     */
    private boolean isUpFresh = true;
    /**
     * Decides which feed loadData requests.
     */
    private String title;

    private ImageView topIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_more_activity);
        initView();
    }

    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        TextView titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText(title);
        showMethodIV = (ImageView) findViewById(R.id.right);
        showMethodIV.setImageResource(R.drawable.list_show_btn);
        showMethodIV.setOnClickListener(this);
        showMethodIV.setVisibility(View.VISIBLE);
        infoTV = (TextView) findViewById(R.id.info_tv);

        topIV = (ImageView) findViewById(R.id.top_iv);
        topIV.setOnClickListener(this);
        productLV = (XListViewRefresh) findViewById(R.id.product_lv);
        productLV.setXListViewListener(this);
        productLV.setPullLoadEnable(true);

        productList = new ArrayList<>();
        productItemAdapter = new ProductItemAdapter(this, this, productList);
        productLV.setAdapter(productItemAdapter);
        productLV.setOnTouchListener(this);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        productGV = (GridView) findViewById(R.id.product_gv);
        productItem2Adapter = new ProductItemAdapter(this, this, productList);
        productItem2Adapter.setShowMehtod("grid");
        productGV.setAdapter(productItem2Adapter);

        productGV.setOnTouchListener(this);
        // The list footer stays hidden until showPage sees a full page of 10.
        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);


        // The dialog is closed by onSuccess or onError.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        loadData();

    }

    /**
     * 异步请求，加载数据
     */
    private void loadData() {
        // The back-to-top button is hidden for the first page and shown once a later page is
        // requested.
        if (page == 1) {
            topIV.setVisibility(View.GONE);
        } else {
            topIV.setVisibility(View.VISIBLE);
        }
        // Only these two titles send a request, for example "?page=3&rows=10" on the third page;
        // any other title sends nothing, so no callback follows.
        if ("新品推荐".equals(title)) {
            MarketAPI.getRequest(getApplication(), this, "/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/moreNews", "?page=" + page + "&rows=10");
        } else if ("热卖推荐".equals(title)) {
            MarketAPI.getRequest(getApplication(), this, "/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/moreHots", "?page=" + page + "&rows=10");
        }
    }

    @Override
    public void onSuccess(String url, Object response) throws JSONException, Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }

        // The url is matched against the path rebuilt from the current channelId; the two feed
        // branches handle their replies identically.
        if (("/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/moreNews").equals(url)) {
            Log.i("lj", "新品推荐" + response.toString());
            List<DisplayProduct> bannerList = FastJsonUtils.getBeanList(response.toString(), DisplayProduct.class);
            count = bannerList.size();
            // An empty first page clears old items and shows the empty-info text. An empty later
            // page changes nothing, but count 0 stops further paging.
            if (page == 1 && count == 0) {
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.VISIBLE);
            } else if (count != 0) {
                // A non-empty page 1 replaces the old contents rather than appending to them.
                if (page == 1 && productList != null && productList.size() > 0) {
                    productList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.GONE);
                productList.addAll(bannerList);
                changeView();
            }
            // Releases the guard so the next pull can send a request.
            isDownFresh = true;

            if (progressUtils != null) {
                progressUtils.cancel();
            }
            // In grid mode the pull indicator started by the gesture is closed; in list mode
            // showPage updates the footer instead.
            if (pullToRefreshView.getVisibility() == View.VISIBLE) {
                if (isUpFresh) {
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                showPage();
            }

        } else if (("/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/moreHots").equals(url)) {
            Log.i("lj", "热卖推荐" + response.toString());
            List<DisplayProduct> bannerList = FastJsonUtils.getBeanList(response.toString(), DisplayProduct.class);
            count = bannerList.size();
            if (page == 1 && count == 0) {
                if (productList != null && productList.size() > 0) {
                    productList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.VISIBLE);
            } else if (count != 0) {
                if (page == 1 && productList != null && productList.size() > 0) {
                    productList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.GONE);
                productList.addAll(bannerList);
                changeView();
            }
            isDownFresh = true;

            if (progressUtils != null) {
                progressUtils.cancel();
            }
            if (pullToRefreshView.getVisibility() == View.VISIBLE) {
                if (isUpFresh) {
                    pullToRefreshView.onHeaderRefreshComplete();
                } else {
                    pullToRefreshView.onFooterRefreshComplete();
                }
            } else {
                showPage();
            }
        }
    }


    /**
     * Only the adapter of the visible view is notified. The hidden one is refreshed in onClick
     * when the views swap.
     */
    private void changeView() {
        if (pullToRefreshView.getVisibility() == View.VISIBLE) {
            productItem2Adapter.notifyDataSetChanged();
        } else {
            productItemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The footer is shown only after a full page: count 10 shows it, and count 7 hides it.
     */
    private void showPage() {
        productLV.stopRefresh();
        if (count < 10) {
            findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        } else {
            findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String url, int code, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Only the grid indicator needs closing here; the list stops its own header and footer as
        // soon as the request is sent.
        if (pullToRefreshView.getVisibility() == View.VISIBLE) {
            if (isUpFresh) {
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
        isDownFresh = true;
        // A failed next page is requested again by the next pull-up.
        if (page > 1) {
            page--;
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            // Swaps the visible view and re-binds the shared list to the adapter being shown,
            // since only the visible adapter was notified of changes.
            case R.id.right:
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
                // Scrolls whichever view is visible back to its first item.
                if (pullToRefreshView.getVisibility() == View.VISIBLE) {
                    productGV.setSelection(0);
                } else {
                    productLV.setSelection(0);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-down is ignored while any request, reload or next page, is still pending.
        if (!isDownFresh) {
            return;
        }
        isDownFresh = false;
        infoTV.setVisibility(View.GONE);
        page = 1;
        loadData();

        // The list header closes immediately instead of waiting for the reply.
        productLV.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // The last page was short, or a request is pending, so no further page is requested.
        if (count < 10 || !isDownFresh) {
            return;
        }
        isDownFresh = false;
        page++;
        loadData();

        // The list footer closes immediately; onSuccess later calls showPage to decide whether it
        // stays visible.
        productLV.stopLoadMore();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A short last page means no more data: the indicator is closed at once, and the "no data"
        // toast is skipped when Utils.isFastClick returns true.
        if (count < 10) {
            pullToRefreshView.onFooterRefreshComplete();
            if (Utils.isFastClick()) {
                return;
            }
            Utils.makeEventToast(getApplicationContext(), getString(R.string.no_data), false);
        } else if (!isDownFresh) {
            // A request is already pending, so the gesture is only closed.
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            // Marks the request as a footer pull so the reply closes the footer indicator.
            isUpFresh = false;
            isDownFresh = false;
            page++;
            loadData();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!isDownFresh) {
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        // Marks the request as a header pull, then restarts from page 1.
        isUpFresh = true;
        isDownFresh = false;
        infoTV.setVisibility(View.GONE);
        page = 1;
        loadData();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every branch returns false, so the list and grid still receive the event for scrolling
        // and pulling.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (productList.size() < 10) {
                    return false;
                }
                float lasted = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return false;
    }

    @Override
    public void onItemLongClick(int pos, int requestCode) {
        // Long press opens the product dialog with the tapped item, using request code 907.
        Intent intent = new Intent(getApplicationContext(), ProductListDialogActivity.class);
        intent.putExtra("product", productList.get(pos));
        startActivityForResult(intent, 907);
    }

    @Override
    public void onItemClick(int pos, int requestCode) {
        // When launched with TAG "OrderUpdataActivity" the screen acts as a picker: it returns the
        // product with result code 100 and closes. Otherwise it opens the detail screen by product
        // id.
        if (!Utils.isEmpty(getIntent().getStringExtra("TAG")) && getIntent().getStringExtra("TAG").equals("OrderUpdataActivity")) {
            Intent intent = new Intent();
            intent.putExtra("DisplayProduct", productList.get(pos));
            setResult(100, intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
            intent.putExtra("id", productList.get(pos).getId());
            startActivityForResult(intent, 908);
            overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
        }
    }

}
