/*
 * Shows a paged, searchable list of partner stock rows and lets the user tick rows and submit them
 * as an order. The search box and the scan result both feed `query`, and each change waits one
 * second before reloading page 1 through `getItem`. Each response arrives in `onSuccess`, which
 * replaces or extends `stockParts` depending on `page`. The adapter reads rows from that same
 * list. Ticked rows are stored in `partnerStockHashMap` by stock id, so they stay ticked across
 * reloads. `orderReport` turns that map into order lines for the submit screen, and returning from
 * that screen reloads page 1.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.bean.PartnerStock;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.ClearEditText;
import com.valtario.product.view.XListView;
import com.zxing.activity.CaptureActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 查询库存
 */

public class PartnerStockListActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, XListView.IXListViewListener {
    /**
     * 1-based page number sent with every request. New searches and reloads set it back to 1,
     * `onLoadMore` increments it, and `onError` decrements it again when a later page fails.
     */
    private int page = 1;
    private PartnerStockAdapter adapter;
    /**
     * Rows currently shown. The adapter is built on this list, and the row click and checkbox
     * callbacks index into it by position. Page 1 replaces its contents and later pages append to
     * it.
     */
    private ArrayList<PartnerStock> stockParts = new ArrayList<>();
    private ClearEditText clearEditText;
    /**
     * Current search text. `getItem` strips spaces from it before each request, so spaces never
     * reach the server.
     */
    private String query = "";
    private XListView listView;
    private static final int SCAN_REQUEST = 200;
    /**
     * Cleared only when a later page comes back empty, which stops `onLoadMore` from requesting
     * more. Any non-empty response sets it again.
     */
    private boolean isLoadMore = true;
    private static final int SEARCH_REQUEST = 100;
    /**
     * Rows the user has ticked, keyed by stock id, so ticking the same row twice keeps one entry.
     * The map is never cleared by a reload, so selections survive new searches and pages.
     */
    private HashMap<String, PartnerStock> partnerStockHashMap=new HashMap<>();
    /**
     * Builds the screen, wires the search box, scan button and order button, then shows the
     * loading dialog and requests page 1 with an empty query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_query_activity);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("库存查询");
        findViewById(R.id.scann_btn).setOnClickListener(this);
        clearEditText = (ClearEditText) findViewById(R.id.filter_cet);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit schedules its own run, so typing three characters fires three
                // reloads. Each run reads the box text at the moment it runs, not the text at the
                // time of the edit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        query = clearEditText.getText().toString();
                        getItem();
                    }
                }, 1000);
            }
        });
        listView = (XListView) findViewById(R.id.listview);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        adapter = new PartnerStockAdapter(this, stockParts);
        listView.setAdapter(adapter);
        // The footer stays hidden until a response returns a full page of 20 rows.
        findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        getItem();
        //提单
        findViewById(R.id.buyer_tv).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Builds the query string and sends a GET. The result comes back to `onSuccess` or `onError`
     * on this activity, because `this` is passed as the listener.
     */
    private void getItem() {
        query = query.replace(" ", "");
        StringBuffer sb = new StringBuffer(12);
        // For example, page 2 with the search text "AB 12" sends "?rows=20&page=2&query=" followed
        // by the encoded "AB12". The StringBuffer grows past its initial capacity of 12 as needed.
        sb.append("?rows=").append(20).append("&page=").append(page).append("&query=").append(Utils.encodeQueryValue(query));
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/stock/find", sb.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.buyer_tv:
                //提单按钮
                orderReport();
                break;
            case R.id.scann_btn:
                startActivityForResult(new Intent(getApplicationContext(), CaptureActivity.class), SCAN_REQUEST);
                break;
        }
    }

    /**
     * 提单
     */
    private void orderReport() {
        // With nothing ticked, the user gets a toast and no screen opens. Otherwise each ticked
        // stock becomes one order line.
        if(partnerStockHashMap.keySet().size()==0){
            Utils.makeEventToast(getApplicationContext(),"请选择商品",false);
            return;
        }
        Iterator<Map.Entry<String, PartnerStock>> iterator = partnerStockHashMap.entrySet().iterator();
        ArrayList<PartnerOrderPart> parts=new ArrayList<>();
        while (iterator.hasNext()){
            Map.Entry<String, PartnerStock> partnerStockEntry = iterator.next();
            String key = partnerStockEntry.getKey().toString();
            PartnerStock part = partnerStockEntry.getValue();
            PartnerOrderPart partnerOrderPart=new PartnerOrderPart();
            partnerOrderPart.setGoods(part.getGoods());
            // Every line starts with a planned quantity of one, whatever quantity is in stock.
            partnerOrderPart.setQtyPlan(BigDecimal.ONE);
            partnerOrderPart.setPartRecId(part.getPartRecId());
            partnerOrderPart.setUnitId(part.getUnitId());
            partnerOrderPart.setUnitName(part.getUnitName());
            // A goods item with no normal price is sent with a unit price of zero instead of null.
            partnerOrderPart.setUnitPrice(part.getGoods().getNormalPrice()==null? BigDecimal.ZERO:part.getGoods().getNormalPrice());
            parts.add(partnerOrderPart);
        }
        Intent intent = new Intent(getApplicationContext(), OrderSubmitActivity.class);
        // Started with SEARCH_REQUEST so that `onActivityResult` can reload page 1 after the
        // submit screen closes.
        intent.putExtra("partnerOrderParts",parts);
        intent.putExtra("TAG", "ProductCarListActivity");
        intent.putExtra("flag", true);
        startActivityForResult(intent, SEARCH_REQUEST);
    }

    /**
     * Pull-to-load hook. It only advances the page while `isLoadMore` is true. The page number is
     * rolled back in `onError` if the request fails.
     */
    @Override
    public void onLoadMore() {
        if (isLoadMore) {
            page++;
            getItem();
        }
    }

    /**
     * List adapter that renders each stock row and keeps the row checkboxes in step with
     * `partnerStockHashMap`.
     */
    class PartnerStockAdapter extends BaseAdapter {
        private LayoutInflater listContainer;
        private List<PartnerStock> listItems;//数据集合

        public PartnerStockAdapter(Context context, List<PartnerStock> parts) {
            listContainer = LayoutInflater.from(context);
            this.listItems = parts;
        }

        @Override
        public int getCount() {
            return listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * 刷新全部
         */
        public void refreshAll(List<PartnerStock> list) {
            listItems = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses the row's view holder when a recycled view is passed in. It fills name, model/id,
         * store and stock quantity, and binds the checkbox and row click to the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListItemView listItemView = null;
            if (convertView == null) {
                listItemView = new ListItemView();
                convertView = listContainer.inflate(R.layout.stock_query_item, null);
                listItemView.nameTextView = (TextView) convertView.findViewById(R.id.name);
                listItemView.idTextView = (TextView) convertView.findViewById(R.id.productId);
                listItemView.numTextView = (TextView) convertView.findViewById(R.id.num);
                listItemView.partNoTV=(TextView) convertView.findViewById(R.id.partNo);
                listItemView.checkBox=(CheckBox) convertView.findViewById(R.id.cb);
                listItemView.rl=(RelativeLayout) convertView.findViewById(R.id.rl);
                convertView.setTag(listItemView);
            } else {
                listItemView = (ListItemView) convertView.getTag();
            }
            listItemView.nameTextView.setText(listItems.get(position).getGoods().getPartName());
            listItemView.partNoTV.setText(listItems.get(position).getGoods().getPnModel()+"/"+listItems.get(position).getGoods().getId());
            listItemView.idTextView.setText(listItems.get(position).getStoreName());
            // A missing stock quantity is shown as an empty string rather than "null".
            listItemView.numTextView.setText(listItems.get(position).getQtyStock()==null?"":""+Utils.getBigDecimalToString(listItems.get(position).getQtyStock()));
            // The listener is attached before the checkbox state is restored below, so restoring
            // the state also fires it. It puts or removes the same key, so the map ends up
            // unchanged and only the count text is rewritten.
            listItemView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        partnerStockHashMap.put(stockParts.get(position).getId(),stockParts.get(position));
                        TextView tv=(TextView)findViewById(R.id.num_tv);
                        // For example, ticking a third distinct row makes the footer read "共3件商品".
                        tv.setText("共"+partnerStockHashMap.keySet().size()+"件商品");
                    }else{
                        partnerStockHashMap.remove(stockParts.get(position).getId());
                        TextView tv=(TextView)findViewById(R.id.num_tv);
                        tv.setText("共"+partnerStockHashMap.keySet().size()+"件商品");
                    }
                }
            });
            // A recycled row keeps the previous row's tick, so the tick is always reset from the
            // map.
            if(partnerStockHashMap.containsKey(stockParts.get(position).getId())){
                listItemView.checkBox.setChecked(true);
            }else{
                listItemView.checkBox.setChecked(false);
            }
            listItemView.rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳详情页面
                    Intent intent = new Intent(getApplicationContext(), PartnerStockDetailActivity.class);
                    // Opens the detail screen with the row's stock object. Tapping the row area
                    // does not change the selection.
                    intent.putExtra("stockPart",stockParts.get(position));
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ListItemView {
            TextView nameTextView;
            CheckBox checkBox;
            TextView idTextView;
            TextView numTextView;
            RelativeLayout rl;
            TextView partNoTV;
        }
    }

    /**
     * Returns early when no data intent comes back, so neither branch below runs in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data==null){
            return;
        }
        // The scanner reports success with result code -2. Writing the code into the box fires the
        // text watcher, which reloads page 1 one second later.
        if (requestCode == SCAN_REQUEST && -2 == resultCode) {
            String result = data.getStringExtra("result");
            clearEditText.setText(result);
        }
        // Returning from the order submit screen with data reloads page 1 so that stock figures
        // refresh.
        if (requestCode==SEARCH_REQUEST){
            page=1;
            progressUtils.show();
            getItem();
        }
    }

    /**
     * Handles the stock list response. Page 1 replaces the rows and later pages append to them.
     * The "no data" view is shown only when page 1 is empty.
     */
    @Override
    public void onSuccess(String path, Object result) throws JSONException, Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        ArrayList<PartnerStock> newParts = (ArrayList<PartnerStock>) FastJsonUtils.getBeanList(result.toString(), PartnerStock.class);
        if (page > 1) {
            // Only later pages were started by pull-to-load, so only they need the footer spinner
            // stopped.
            listView.stopLoadMore();
        }
        if (newParts.size() > 0) {
            isLoadMore = true;
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.info).setVisibility(View.GONE);
            if (page == 1) {
                stockParts.clear();
                stockParts.addAll(newParts);
                adapter.notifyDataSetChanged();
            } else {
                stockParts.addAll(newParts);
                adapter.notifyDataSetChanged();
            }
            // A short page means the server has no more rows. For example, 7 rows on page 3 hides
            // the footer, while exactly 20 keeps it visible.
            if (newParts.size() < 20) {
                findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
            } else {
                findViewById(R.id.xlistview_footer_content).setVisibility(View.VISIBLE);
            }
        } else {
            if (page == 1) {
                stockParts.clear();
                listView.setVisibility(View.GONE);
                findViewById(R.id.info).setVisibility(View.VISIBLE);
            } else {
                // An empty later page switches off further loading and tells the user there is no
                // more data.
                isLoadMore = false;
                Utils.makeEventToast(getApplicationContext(), getString(R.string.noMoreData), false);
            }
            findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        }
    }

    /**
     * Closes the loading dialog and shows the server message. For a later page it also stops the
     * footer and steps `page` back, so the next pull asks for the same page again.
     */
    @Override
    public void onError(String path, int code, String message) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (page > 1) {
            listView.stopLoadMore();
            page--;
        }
        Utils.makeEventToast(getApplicationContext(), message, false);
    }
}
