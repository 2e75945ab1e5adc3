/*
 * Shows the user's order history in pages of 15. The list supports search, swipe-to-refresh, and
 * re-ordering a past order into the shopping cart. List requests and cart creation share one
 * listener, and `onSuccess` tells them apart by path. A successful re-order, whether started here
 * or on the detail screen, switches the main screen's cart tab on and replaces its content with
 * the cart before this screen finishes.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.PostHistoryListAdapter;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.PostGoodsBean;
import com.valtario.product.bean.PostHistoryListBean;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostHistoryActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener, View.OnClickListener {
    private PostHistoryListAdapter adapter;
    XListView listview;
    private List<PostHistoryListBean> data = new ArrayList<>();
    /**
     * 1-based page number. `onRefresh` resets it, `onLoadMore` increments it, and `onError` steps
     * it back when a list request for a later page fails.
     */
    private int page = 1;
    private String query = "";
    private EditText filter_cet;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_history);
        findView();
        // `setListener` uses the adapter created in `findView`, so the two calls must stay in this
        // order.
        setListener();
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        initData();
    }

    private void setListener() {
        // A row tap opens the detail screen with request code 100, and a re-order tap copies that
        // order into the cart.
        adapter.setListener(new PostHistoryListAdapter.PostHistoryListAdapterListener() {
            @Override
            public void itemCilck(int position) {
                startActivityForResult(new Intent(PostHistoryActivity.this, PostHistoryMsgActivity.class)
                        .putExtra("PostHistoryListBean", adapter.getItem(position)), 100);
            }

            @Override
            public void addnewClick(int position) {
                //重新下单
                addCart(position);
            }
        });
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
    }

    /***
     * 重新下单：记录加入购物车
     */
    private void addCart(int position) {
        // Copies each line of the chosen past order into a cart item with its quantity, part
        // record id, unit price and attachment. It then posts the whole list as one JSON array.
        List<PostGoodsBean> partnerOrderPartDTOList = data.get(position).getPartnerOrderPartDTOList();
        String json = null;
        List<GoodsShopping> goodsShoppings = new ArrayList<>();
        for (PostGoodsBean p : partnerOrderPartDTOList) {
            GoodsShopping goodsShopping = new GoodsShopping();
            // An empty quantity or price string becomes null. A non-numeric string makes
            // BigDecimal throw, and then no request is sent.
            goodsShopping.setQty(TextUtils.isEmpty(p.getQtyPlan()) ? null : new BigDecimal(p.getQtyPlan()));
            goodsShopping.setPartRecordId(p.getPartRecId());
            goodsShopping.setUnitPrice(TextUtils.isEmpty(p.getUnitPrice()) ? null : new BigDecimal(p.getUnitPrice()));
            goodsShopping.setAttachment(p.getAccessory());
            goodsShoppings.add(goodsShopping);

        }
        progressUtils.show();
        json = JSON.toJSONString(goodsShoppings);
        MarketAPI.postRequest(getApplicationContext(), this, json,
                "/eidpws/vip/shoppingCart/create");
    }

    private void initData() {
        // The status and start-date parameters are sent empty. Only page and query vary between
        // requests.
        MarketAPI.getRequest(PostHistoryActivity.this, this, "/eidpws/vip/partnerOrder/orderGoodsList", "?page=" + page + "&rows=15&statusId=&query=" + Utils.encodeQueryValue(query) + "&orderDateStart=");

    }

    private void findView() {
        TextView titleTxt = (TextView) findViewById(R.id.title);
        titleTxt.setText("订货历史");
        listview = (XListView) findViewById(R.id.listview);
        filter_cet = (EditText) findViewById(R.id.filter_cet);
        findViewById(R.id.search_btn).setOnClickListener(this);
        listview.setXListViewListener(this);
        // Pull-to-load is switched off, so `onLoadMore` runs only if the list view calls it by
        // other means.
        listview.setPullLoadEnable(false);
        adapter = new PostHistoryListAdapter(data);
        listview.setAdapter(adapter);

        //swipe
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the refresh on the main thread's queue instead of inside the swipe
                // callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        PostHistoryActivity.this.onRefresh();
                    }
                });

            }
        });
    }

    @Override
    public void onSuccess(String path, Object result) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // The swipe spinner is stopped for every response, including cart creation.
        swipeRefreshLayout.setRefreshing(false);
        if (result == null) return;
        if ("/eidpws/vip/partnerOrder/orderGoodsList".equals(path)) {
            JSONObject jsonObject = new JSONObject(result.toString());
            listview.stopRefresh();
            listview.stopLoadMore();
            // A response without a true "status" shows the info view and leaves the current rows
            // unchanged.
            if (jsonObject.optBoolean("status", false)) {
                this.findViewById(R.id.info).setVisibility(View.GONE);
                List<PostHistoryListBean> postHistoryListBeen = FastJsonUtils.getBeanList(jsonObject.getString("data"), PostHistoryListBean.class);
                if (postHistoryListBeen != null) {
                    if (postHistoryListBeen.size() > 0) {
                        // Page 1 replaces the rows and later pages append. For example, two pages
                        // of 15 show 30 orders.
                        if (page == 1) data.clear();
                        data.addAll(postHistoryListBeen);
                        adapter.notifyDataSetChanged();
                    } else {
                        if (page > 1)
                            Toast.makeText(PostHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        else {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }


                    }
                }else {
                    // A null list on page 1 changes nothing, while on a later page it only shows
                    // the "no more data" toast.
                    if (page != 1)
                        Toast.makeText(PostHistoryActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                this.findViewById(R.id.info).setVisibility(View.VISIBLE);
            }
        }

        /****
         * 重新下单
         **/
        if ("/eidpws/vip/shoppingCart/create".equals(path)) {
            JSONObject jsonObjectMessage = new JSONObject(result.toString());
            overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
            Utils.makeEventToast(getApplicationContext(), jsonObjectMessage.getString("msg"), true);
            RadioButton radioButton = (RadioButton) MainActivity.getInstance.findViewById(R.id.car_rb);
            radioButton.setChecked(true);
            Intent intent = new Intent(getApplicationContext(), ProductCarListActivity.class);
            intent.putExtra("from", "main");
            //加入购物车成功以后果去到购物车
            MainActivity.getInstance.replaceView(intent, ProductCarListActivity.class.getName(), true);
            finish();
        }

    }

    /**
     * The detail screen reports its own successful re-order with result code 100, which leads to
     * the same cart switch as a re-order made here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 详情页重新下单（结果码 100）后同样去到购物车
        if (requestCode == 100 && resultCode == 100) {
            ((RadioButton) MainActivity.getInstance.findViewById(R.id.car_rb)).setChecked(true);
            Intent intent = new Intent(getApplicationContext(), ProductCarListActivity.class);
            intent.putExtra("from", "main");
            MainActivity.getInstance.replaceView(intent, ProductCarListActivity.class.getName(), true);
            finish();
        }
    }

    @Override
    public void onError(String path, int code, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        swipeRefreshLayout.setRefreshing(false);
        // Only a failed list request rolls the page back. A failed cart request leaves the page
        // untouched.
        if (page > 1 && "/eidpws/vip/partnerOrder/orderGoodsList".equals(path)) page--;
        Toast.makeText(PostHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 with the current search text.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        page++;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.search_btn:
                // An empty box does nothing. Otherwise the text becomes the query and the list is
                // requested again with a new loading dialog.
                if (!TextUtils.isEmpty(filter_cet.getText())) {
                    query = (filter_cet.getText()).toString();
                    progressUtils = Utils.createLoadingDialog(this);
                    progressUtils.show();
                    initData();
                }
                break;
        }
    }

}
