/*
 * Lists the discount packs passed in by the caller and lets the user check packs, see a running
 * total, add them to the shopping cart or go on to order submission. PackItemAdapter shows
 * displayPackInfos and calls onCBChecked, which works out the total again from the checked packs.
 * addCart and salesReport walk the same list and turn each checked pack into one line per detail,
 * each tagged with the pack id and a pack quantity of one. The cart path posts JSON and shows the
 * server's message; the order path opens OrderSubmitActivity with the parts.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.PackItemAdapter;
import com.valtario.product.bean.DisplayPackDetail;
import com.valtario.product.bean.DisplayPackInfo;
import com.valtario.product.bean.Goods;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠搭配
 */
public class PackListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, PackItemAdapter.OnSelectClick {

    private TextView total_tv;
    /**
     * Shared with the adapter; this activity reads isCheck on these same objects, so a selection
     * only counts if it is stored on them.
     */
    private List<DisplayPackInfo> displayPackInfos;
    private PackItemAdapter carItemAdapter;
    private List<DisplayPackInfo> selectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pack_list_activity);
        initView();
    }

    private void initView() {
        //头部返回按钮
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView title_tv = (TextView) findViewById(R.id.title);
        title_tv.setText("优惠搭配");
        ListView listView = (ListView) findViewById(R.id.listview);
        // Must be supplied by the caller; addCart, salesReport and onCBChecked all iterate it
        // without a null check.
        displayPackInfos = (List<DisplayPackInfo>) getIntent().getSerializableExtra("displayPackInfos");

        carItemAdapter = new PackItemAdapter(this, displayPackInfos, this);
        listView.setAdapter(carItemAdapter);
        total_tv = (TextView) findViewById(R.id.total_tv);//总价
        findViewById(R.id.buyer_tv).setOnClickListener(this);//提交订单
        findViewById(R.id.car_tv).setOnClickListener(this); //加入购物车
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back: //返回按钮
                finish();
                break;
            case R.id.car_tv:  //加入购物车
                addCart();
                break;
            case R.id.buyer_tv: //提交订单
                salesReport();
                break;
        }
    }

    private void addCart() {
        List<GoodsShopping> shoppings = new ArrayList<>();
        // A checked pack with three details gives three cart entries with the same pack id and
        // name, each with goodsPackQty 1; unchecked packs add nothing.
        for (DisplayPackInfo packInfo : displayPackInfos) {
            if (packInfo.isCheck()) {
                for (DisplayPackDetail detail : packInfo.getDetailList()) {
                    GoodsShopping shopping = new GoodsShopping();
                    shopping.setQty(detail.getQty());//数量
                    shopping.setPartRecordId(detail.getPartRecId());//产品Id
                    shopping.setUnitPrice(detail.getPrice());//价格
                    shopping.setAttachment(detail.getThumbnail());//图片
                    shopping.setGoodsPackQty(BigDecimal.ONE);//优惠套装数量
                    shopping.setGoodsPackId(packInfo.getId());//优惠套装Id
                    shopping.setGoodsPackName(packInfo.getPackName());//优惠套装名字
                    shoppings.add(shopping);
                }
            }
        }
        // There is no empty check here, unlike salesReport, so with nothing checked the JSON array
        // "[]" is posted.
        String paramJson = JSON.toJSONString(shoppings);
        MarketAPI.postRequest(getApplicationContext(), this, paramJson, "/eidpws/vip/shoppingCart/create");
    }

    //提交订单
    private void salesReport() {
        ArrayList<PartnerOrderPart> list = new ArrayList<>();
        for (DisplayPackInfo packInfo : displayPackInfos) {
            if (packInfo.isCheck()) {
                for (DisplayPackDetail detail : packInfo.getDetailList()) {
                    PartnerOrderPart part = new PartnerOrderPart();
                    Goods goods = new Goods();
                    goods.setId(detail.getPartRecId());
                    goods.setPartName(detail.getPartName());//产品名称
                    part.setPartRecId(detail.getPartRecId());
                    part.setGoods(goods);
                    part.setUnitId(detail.getUnitId());
                    part.setUnitName(detail.getUnitName());
                    part.setUnitPrice(detail.getPrice());
                    // qtyPlan is set only when the detail has a quantity; otherwise the part keeps
                    // whatever default PartnerOrderPart has.
                    if (detail.getQty() != null) {
                        part.setQtyPlan(detail.getQty()); //数量
                    }
                    part.setGoodsPackId(packInfo.getId());
                    part.setGoodsPackQty(BigDecimal.ONE);
                    list.add(part);
                }
            }
        }
        // With no checked pack the user gets a toast and stays here.
        if (list.size() <= 0) {
            Utils.makeEventToast(getApplicationContext(), "您还没有选择产品", false);
            return;
        }
        Intent intent = new Intent(getApplicationContext(), OrderSubmitActivity.class);
        intent.putExtra("partnerOrderParts", list);
        intent.putExtra("TAG", "ProductCarListActivity");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onSuccess(String url, Object response) throws JSONException, Exception {
        if ("/eidpws/vip/shoppingCart/create".equals(url)) {
            // The response must be a JSON object with a "msg" key; getString throws JSONException
            // when it is missing.
            JSONObject jsstr = new JSONObject(response.toString());
            String msg = jsstr.getString("msg");
            Utils.makeEventToast(getApplicationContext(), msg, true);
        }

        // The dialog is closed after the message, and the null check covers the case where no
        // dialog was opened.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    @Override
    public void onCBChecked(Boolean isChecked, String id) {
        // The total is worked out from zero each time from every checked pack. A detail missing
        // its price or quantity is skipped. For example, details 12.50 × 2 and 3.00 × 1 give 25.00
        // + 3.00 = 28.00.
        BigDecimal price = BigDecimal.ZERO;
        for (DisplayPackInfo packInfo : displayPackInfos) {
            if (packInfo.isCheck()) {
                for (DisplayPackDetail detail : packInfo.getDetailList()) {
                    if (detail.getPrice() != null && detail.getQty() != null) {
                        price = price.add(detail.getPrice().multiply(detail.getQty()));
                    }
                }
            }
        }
        // The sum is formatted through Utils.getBigDecimalToString2 before it is shown.
        total_tv.setText(Utils.getBigDecimalToString2(price) + "");
    }


}
