/*
 * Shows the user's saved favourite products in a grid and removes one when its delete control is
 * tapped. The grid is filled from the shoppingFavorite find endpoint ten rows per page. A
 * pull-down sets page back to 1 and reloads the list, and a pull-up advances page and appends.
 * Find and delete requests share onSuccess and onError, which tell them apart by the endpoint path
 * string. The fields isDownFresh, isUpFresh, isDeleting, position and count carry state from each
 * request to its callback.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ShoppingFavoriteAdapter;
import com.valtario.product.bean.ShoppingFavorite;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCollectActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ShoppingFavoriteAdapter productItemAdapter;
    private GridView productGV;
    private TextView infoTV;
    private TextView right_tv;
    private List<ShoppingFavorite> productList;
    private PullToRefreshView pullToRefreshView;
    /**
     * False while a header refresh is in flight so a second pull is ignored; set back to true when
     * the find response or error arrives.
     */
    private boolean isDownFresh = true;
    /**
     * Size of the most recent find page, which onFooterRefresh compares with the page size of 10
     * to decide whether another page is worth requesting.
     */
    private int count = 0;
    /**
     * True when the pending find came from the first load or a header refresh and false after a
     * footer refresh, so the callbacks know which refresh indicator to close.
     */
    private boolean isUpFresh = true;
    /**
     * Index into productList of the item whose delete is pending; onSuccess reads it back to
     * remove that entry, so it only has meaning while isDeleting is true.
     */
    private int position;
    /**
     * True while a delete request is in flight; further delete taps are ignored until it completes.
     */
    private boolean isDeleting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_collect_activity);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.product_collect);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        infoTV = (TextView) findViewById(R.id.info);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        productGV = (GridView) findViewById(R.id.product_gv);
        // The adapter is built over this same list instance, so later clear, addAll and remove
        // calls followed by notifyDataSetChanged update the grid without a new adapter.
        productList = new ArrayList<ShoppingFavorite>();
        productItemAdapter = new ShoppingFavoriteAdapter(this, productList);
        productItemAdapter.setShowMehtod("grid");
        productGV.setAdapter(productItemAdapter);
        productGV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(),ProductDetailActivity.class);
                // A grid position is used directly as a productList index because the adapter
                // shows that list in order.
                intent.putExtra("id",productList.get(position).getPartRecordId());
                startActivityForResult(intent, 908);
                overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
            }
        });
        // The inherited progressUtils dialog stays up until the first find returns, when onSuccess
        // or onError cancels it.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        request();
    }

    private void request() {
        // Requests the current page with a fixed size of 10, so the first call sends
        // page=1&rows=10.
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingFavorite/find", "?page=" + page + "&rows=10");
    }

    //删除收藏产品的点击事件
    public void del_collect_product_onClick(View view) {
        // Only one delete may be pending, because the single position field records which row to
        // remove when it completes.
        if (isDeleting) return;
        // The tapped view's tag must hold the row index as text; a missing or non-numeric tag
        // throws here, before isDeleting is set.
        position = Integer.parseInt(view.getTag().toString());
        isDeleting = true;
        String params = "?partId="+productList.get(position).getPartRecordId();
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingFavorite/delete",params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);

                break;
            case R.id.right_tv:
                // Toggles the adapter's edit mode and sets the label to the action the next tap
                // performs: 完成 while editing, 编辑 otherwise.
                if (productItemAdapter.getEditStatu()) {
                    productItemAdapter.isEditStatu(false);
                    right_tv.setText("编辑");

                } else {
                    productItemAdapter.isEditStatu(true);
                    right_tv.setText("完成");

                }
                productItemAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(String apitype, Object object) throws JSONException, Exception {
        if ("/eidpws/vip/shoppingFavorite/find".equals(apitype)) {
            List<ShoppingFavorite> notificationList = FastJsonUtils.getBeanList(object.toString(), ShoppingFavorite.class);
            // count is set before the branches, so an empty page also stores 0 and the next footer
            // pull stops without a request.
            count = notificationList.size();
                // An empty first page means there are no favourites: items shown earlier are
                // cleared, the edit button is hidden and the info text is shown. An empty later
                // page leaves the list untouched.
                if (page == 1 && notificationList.size() == 0) {
                    if (productList != null && productList.size() > 0) {
                        productList.clear();
                        productItemAdapter.notifyDataSetChanged();
                    }
                    right_tv.setVisibility(View.GONE);
                    infoTV.setVisibility(View.VISIBLE);
                } else if (notificationList.size() != 0) {
                    // On page 1 the old items are cleared before appending, so a header refresh
                    // replaces the list instead of duplicating it; later pages only append.
                    if (page == 1) {
                        if (productList != null && productList.size() > 0) {
                            productList.clear();
                            productItemAdapter.notifyDataSetChanged();
                        }
                    }
                    infoTV.setVisibility(View.GONE);
                    right_tv.setVisibility(View.VISIBLE);

                    productList.addAll(notificationList);

                    productItemAdapter.notifyDataSetChanged();
                }
            // Header refresh is re-enabled here, after a find completes.
            isDownFresh = true;
            if (progressUtils != null)
                progressUtils.cancel();
            // Closes the indicator that started this request: the header one for the first load
            // and pull-down, the footer one for pull-up.
            if (isUpFresh) {
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }

        }
        if ("/eidpws/vip/shoppingFavorite/delete".equals(apitype)) {
            isDeleting = false;

            // The delete response is parsed as JSON. Its msg is shown as a toast whatever the
            // outcome, and its status decides whether the row is removed here.
            JSONObject jsonObject = new JSONObject(object.toString());
            Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), true);
            if (jsonObject.getBoolean("status")) {
                // Removes by the index saved when delete was tapped; deleting position 3 from a
                // 5-item list leaves 4 items and the grid redraws.
                productList.remove(position);
                // Removing the last favourite closes the screen instead of leaving an empty grid.
                if (productList.size() == 0) {
                    finish();
                    overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
                } else {
                    productItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onError(String apitype, int statusCode, String error) {
        if (progressUtils != null)
            progressUtils.cancel();
        // A failed find re-enables header refresh and closes the active indicator, as onSuccess
        // does, so the user can pull again.
        if ("/eidpws/vip/shoppingFavorite/find".equals(apitype)) {
            isDownFresh = true;
            if (isUpFresh) {
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
        if ("/eidpws/vip/shoppingFavorite/delete".equals(apitype)) {
            // A failed delete releases the lock so another delete tap is accepted.
            isDeleting = false;
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }
    /**
     * Current 1-based page of the find request; header refresh sets it back to 1 and footer
     * refresh increments it.
     */
    private int page = 1;

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A page with fewer than 10 results is taken as the last one. With count 7, no request is
        // sent and the indicator closes at once. The no-data toast is skipped when
        // Utils.isFastClick reports a rapid repeat.
        if (count < 10) {
            pullToRefreshView.onFooterRefreshComplete();
            if (Utils.isFastClick()) return;
            Utils.makeEventToast(getApplicationContext(), getString(R.string.no_data), false);
            return;
        }
        // Marks this as a footer request so the callback closes the footer indicator, then fetches
        // the next page to append.
        isUpFresh = false;
        page++;
        request();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a header refresh is pending, a second pull only closes the indicator and sends no
        // request.
        if (!isDownFresh) {
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        isUpFresh = true;
        isDownFresh = false;
        // The info text is hidden during the reload; onSuccess shows it again if page 1 comes back
        // empty.
        infoTV.setVisibility(View.GONE);
        page = 1;
        request();

    }

}
