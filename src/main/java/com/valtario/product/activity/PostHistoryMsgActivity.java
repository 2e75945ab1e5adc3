/*
 * Shows one past order taken from the "PostHistoryListBean" Intent extra and lets the user put its
 * lines back into the shopping cart. findView builds a ListView with a header (order id and date)
 * and a footer (buyer, receiver, delivery and totals), and initData then fills the adapter and
 * those views, so findView must run first because initData writes into views it creates. The
 * modify button makes addCart post every order line to the cart create path. onSuccess and onError
 * both close the progress dialog that addCart opened, and a matching success shows the server's
 * "msg", sets result code 100 and closes the screen.
 */
package com.valtario.product.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.PostHistoryMsgAdapter;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.PostGoodsBean;
import com.valtario.product.bean.PostHistoryListBean;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 历史收货信息
 */
public class PostHistoryMsgActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    /**
     * These five views, like goods_num and goods_price, sit in the inflated footer view rather
     * than the activity layout, so findView looks them up through footView.
     */
    private TextView  buyerName;
    private TextView  receiverPhone;
    private TextView  receiverAddress;
    private TextView  remark;
    private TextView  deliveryTypeName;
    /**
     * The order being shown; it stays null when the extra is absent, which leaves the screen empty
     * and makes addCart return at once.
     */
    private PostHistoryListBean mPostHistoryListBean;
    private ListView listview;
    private PostHistoryMsgAdapter adapter;
    private TextView goods_num;
    private TextView goods_price;
    /**
     * id and date sit in the list header view and are looked up through headview.
     */
    private TextView id;
    private TextView date;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_history_msg);
        findView();
        initData();
    }

    private void initData() {
        // getSerializableExtra returns null when the extra is missing, and the next check ends
        // setup in that case.
        mPostHistoryListBean = (PostHistoryListBean) getIntent().getSerializableExtra("PostHistoryListBean");
        if (mPostHistoryListBean == null) {
            return;
        }
        // Only the order lines go through the adapter; the header and footer added in findView
        // surround them.
        adapter.setList(mPostHistoryListBean.getPartnerOrderPartDTOList());
        adapter.notifyDataSetChanged();
        buyerName.setText(mPostHistoryListBean.getBuyerName());
        receiverPhone.setText(mPostHistoryListBean.getReceiverPhone());
        receiverAddress.setText(mPostHistoryListBean.getReceiverAddress());
        remark.setText(mPostHistoryListBean.getRemark());
        deliveryTypeName.setText(mPostHistoryListBean.getDeliveryTypeName());
        id.setText(mPostHistoryListBean.getId());
        date.setText(mPostHistoryListBean.getOrderDate());
        // The total is the label, the renminbi string resource and the raw sum, so a sum of
        // "12.50" is shown right after the currency string.
        goods_price.setText("合计:" + getString(R.string.renminbi) + mPostHistoryListBean.getPurchasePriceSum());
        // For example, a qtySum of 3 gives "共3件产品 ".
        goods_num.setText("共" + mPostHistoryListBean.getQtySum() + "件产品 ");
    }

    private void findView() {
        ((TextView) findViewById(R.id.title)).setText("订货历史");
        listview = (ListView) findViewById(R.id.list);
        adapter = new PostHistoryMsgAdapter();
        listview.setAdapter(adapter);
        View headview = getLayoutInflater().inflate(R.layout.posthistorymsg_head_layout, null);
        id = (TextView) headview.findViewById(R.id.id);
        date = (TextView) headview.findViewById(R.id.date);
        listview.addHeaderView(headview);
        View footView = getLayoutInflater().inflate(R.layout.posthistorymsg_foot_layout, null);
        listview.addFooterView(footView);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        buyerName = (TextView) footView.findViewById(R.id.buyerName);
        receiverPhone = (TextView) footView.findViewById(R.id.receiverPhone);
        receiverAddress = (TextView) footView.findViewById(R.id.receiverAddress);
        remark = (TextView) footView.findViewById(R.id.remark);
        deliveryTypeName = (TextView) footView.findViewById(R.id.deliveryTypeName);
        goods_num = (TextView) footView.findViewById(R.id.goods_num);
        goods_price = (TextView) footView.findViewById(R.id.goods_price);
        // The modify button is made visible here and routed through onClick to addCart.
        findViewById(R.id.modify_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.modify_btn).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_btn:
                addCart();
                break;
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    /**
     * 添加商品到购物车
     */
    private void addCart() {
        // One GoodsShopping is built per order line. A null or empty qtyPlan or unitPrice becomes
        // 0, while a non-numeric string makes new BigDecimal throw NumberFormatException.
        if (mPostHistoryListBean == null) {
            return;
        }
        // Each PostGoodsBean maps to one GoodsShopping in the same order.
        List<PostGoodsBean> postList = mPostHistoryListBean.getPartnerOrderPartDTOList();
        List<GoodsShopping> list = new ArrayList<>();
        for (int i = 0; i < postList.size(); i++) {
            PostGoodsBean postGoodsBean = postList.get(i);
            GoodsShopping mGoods = new GoodsShopping();
            mGoods.setQty(new BigDecimal(TextUtils.isEmpty(postGoodsBean.getQtyPlan()) ? "0" : postGoodsBean.getQtyPlan()));
            // The line's partRecId is sent as the cart item's partRecordId, together with its
            // quantity, unit price and accessory.
            mGoods.setPartRecordId(postGoodsBean.getPartRecId());
            mGoods.setUnitPrice(new BigDecimal(!TextUtils.isEmpty(postGoodsBean.getUnitPrice()) ? postGoodsBean.getUnitPrice() : "0"));
            mGoods.setAttachment(postGoodsBean.getAccessory());
            list.add(mGoods);
        }
        Log.i("lj", "添加多个商品到购物车" + JSON.toJSONString(list));
        // The dialog is created on the first tap and reused on later taps.
        if (progressUtils == null) {
            progressUtils = new PromptDialog(this);
        }
        progressUtils.show();
        // The body is the JSON array of cart items, for example two lines give "[{...},{...}]".
        // The reply comes back to onSuccess or onError with this same path as url.
        MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(list), "/eidpws/vip/shoppingCart/create");
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Only a reply for the cart create path is handled; other urls only close the dialog.
        if ("/eidpws/vip/shoppingCart/create".equals(url)) {
            // The reply must be a JSON object with a "msg" key, otherwise a JSONException leaves
            // onSuccess, which declares it.
            JSONObject jsonObject = new JSONObject(result.toString());
            Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), true);
            // Walks the application's list of open activities and logs each class name with the
            // list size.
            for (int i = 0; i < MyApplication.activitys.size(); i++) {
                Activity activity = MyApplication.activitys.get(i);
                String activityName = activity.getClass().getName();
                Log.i("lj", activity.getClass().getName() + "    size" + MyApplication.activitys.size());
                if (activityName.equals(ProductCarListActivity.class.getName())
                        && activityName.equals(LoginActivity.class.getName())
                        && activityName.equals(MainActivity.class.getName())
                        && activityName.equals(BaseActivity.class.getName())
                        && activityName.equals(PostHistoryMsgActivity.class.getName()))
                    activity.finish();
            }
            // Result code 100 tells the screen that opened this one that the cart was created.
            setResult(100);
            finish();
        }
    }

    @Override
    public void onError(String url, int errCode, String errMsg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // The server or network message is shown as a toast.
        Utils.makeEventToast(getApplicationContext(), errMsg, true);
    }
}
