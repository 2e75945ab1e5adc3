/*
 * Shows the shopping cart as a list that mixes single cart entries with packs, keeps the footer
 * total in step with check boxes and quantities, and hands checked rows to order submission.
 * findCarList fetches the cart, and onSuccess regroups the flat response into goodsShoppingList,
 * where consecutive entries sharing a pack id become one DisplayPackInfo while goodsShoppingMap
 * keeps every raw entry by id. Adapter callbacks for check, add, subtract, item click, row delete
 * and row detail read and change goodsShoppingList by position. Quantity changes are posted to the
 * create endpoint, and the total is then recomputed with one shared tier-price rule. Edit mode
 * reuses the check flags to choose rows for deletion. Results from the order and quantity screens
 * trigger deletion, a reload or a quantity update.
 */
package com.valtario.product.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.CarItemAdapter;
import com.valtario.product.adapter.ListItemClickHelp;
import com.valtario.product.bean.DisplayPackDetail;
import com.valtario.product.bean.DisplayPackInfo;
import com.valtario.product.bean.Goods;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.bean.QuantityPriceStrategy;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.XListView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductCarListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, CarItemAdapter.OnSelectClick, ListItemClickHelp {
    /**
     * Rows shown by the adapter, each either a GoodsShopping for a single entry or a
     * DisplayPackInfo for a pack. Positions from adapter callbacks index into it. onSuccess
     * replaces it with a new list on each fetch, so code must read this field rather than hold an
     * older reference.
     */
    private List<Object> goodsShoppingList;
    private CarItemAdapter carItemAdapter;
    /**
     * Scratch reference used by onSuccess while grouping; it holds the entry that opened the
     * current group.
     */
    private GoodsShopping goodsShopping;
    /**
     * Every raw cart entry by its id, including pack members that never appear as rows themselves.
     * Pack quantity changes look members up here to rescale and post them. It is filled on each
     * fetch and never cleared, so ids from earlier fetches stay until the same id overwrites them.
     */
    private HashMap<String, GoodsShopping> goodsShoppingMap = new HashMap<String, GoodsShopping>();
    private TextView buyer_tv;
    private TextView right_tv;
    private TextView sumTV;
    /**
     * Overwritten in initSum with the quantity of each counted row in turn; the displayed total
     * comes from a local sum instead.
     */
    private BigDecimal sum = BigDecimal.ZERO;
    /**
     * Scratch references reused by onSuccess and salesReport while walking packs; each keeps the
     * last pack or detail it was set to.
     */
    private DisplayPackInfo displayPackInfo;
    private DisplayPackDetail displayPackDetail;
    /**
     * Request code for the quantity-entry screen; its result is applied to the row at mPos.
     */
    private static final int ORDERCHANGENUM_CODE = 104;
    /**
     * Set to true once any screen returns result 900. After that, back press asks before leaving,
     * just as it does when the screen was opened with from equal to main.
     */
    private Boolean isOrderList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run after setContentView, because it looks up views in that layout and
        // starts the first cart fetch.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_list_activity);
        initView();
    }

    /**
     * Wires the title bar, the list, the footer and the buttons, shows the loading dialog and
     * starts the cart request. The dialog is cancelled later in onSuccess or onError.
     */
    private void initView() {
        String from = getIntent().getStringExtra("from");
        // When opened with from equal to main, the back arrow is hidden and back press goes
        // through the exit dialog instead.
        if ("main".equals(from)) {
            findViewById(R.id.nav_btn_back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nav_btn_back).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.product_car));
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);

        XListView listView = (XListView) findViewById(R.id.listview);
        listView.setPullLoadEnable(false);
        // The adapter starts with an empty list; onSuccess later passes its rebuilt list in
        // through refresh.
        goodsShoppingList = new ArrayList<Object>();
        carItemAdapter = new CarItemAdapter(this.getApplicationContext(), goodsShoppingList, width, this,this);
        listView.setAdapter(carItemAdapter);
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();

        sumTV = (TextView) findViewById(R.id.sum_tv);
        // Starts the asynchronous fetch. The response comes back through onSuccess, which replaces
        // goodsShoppingList, so the listener attached below always works on the current list.
        findCarList();
        CheckBox cb = (CheckBox) findViewById(R.id.all_select_cb);
        // Select-all sets every row's check flag to the new state and then totals every priced
        // row. It does not test isCheck, which gives the same result as initSum because every flag
        // was just set to the same value.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BigDecimal sumPrice = BigDecimal.ZERO;
                for (Object object : goodsShoppingList) {
                    if (object instanceof GoodsShopping) {
                        GoodsShopping goodsShopping = (GoodsShopping) object;
                        goodsShopping.setCheck(isChecked);
                        carItemAdapter.refresh(goodsShoppingList);
                        // Rows without a unit price still get their check flag set, but they add
                        // nothing to the total.
                        if (goodsShopping.getUnitPrice() != null) {
                            List<QuantityPriceStrategy> qpsList = goodsShopping.getQuantityPriceStrategies();
                            if (qpsList != null && qpsList.size() > 0) {
                                // Every strategy whose threshold qty is at or below the row
                                // quantity overwrites currentPrice, so the last matching strategy
                                // in list order wins; continue only skips the fallbacks for that
                                // one strategy. Example: thresholds 10 at 9.00 then 20 at 8.00;
                                // quantity 25 ends at 8.00, quantity 15 ends at 9.00.
                                for (QuantityPriceStrategy qps : qpsList) {
                                    if (goodsShopping.getQty().compareTo(qps.getQty()) >= 0) {
                                        // A strategy price is used only when it is strictly above
                                        // zero, since compareTo returns 1. Otherwise normalPrice
                                        // is tried, and then the row's own unit price.
                                        if (qps.getDefaultPrice() != null && qps.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                                            goodsShopping.setCurrentPrice(qps.getDefaultPrice());
                                            continue;
                                        }
                                        if (qps.getNormalPrice() != null && qps.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                                            goodsShopping.setCurrentPrice(qps.getNormalPrice());
                                            continue;
                                        }
                                        goodsShopping.setCurrentPrice(goodsShopping.getUnitPrice());
                                    }
                                }
                            } else {
                                // With no strategies at all, the unit price applies unchanged.
                                goodsShopping.setCurrentPrice(goodsShopping.getUnitPrice());
                            }
                            // The row total is currentPrice times qty. When strategies exist but
                            // none matches the quantity, currentPrice keeps whatever earlier
                            // pricing left in it.
                            sumPrice = sumPrice.add(goodsShopping.getCurrentPrice().multiply(goodsShopping.getQty()));
                        }
                    } else if (object instanceof DisplayPackInfo) {
                        DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
                        displayPackInfo.setCheck(isChecked);
                        carItemAdapter.refresh(goodsShoppingList);
                        // Packs follow the same rule. The pack price computed in onSuccess is the
                        // fallback price, and the pack quantity is compared with each threshold.
                        if (displayPackInfo.getPrice() != null) {
                            List<QuantityPriceStrategy> qpsList = displayPackInfo.getQuantityPriceStrategies();
                            if (qpsList != null && qpsList.size() > 0) {
                                for (QuantityPriceStrategy qps : qpsList) {
                                    if (displayPackInfo.getQty().compareTo(qps.getQty()) >= 0) {
                                        if (qps.getDefaultPrice() != null && qps.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                                            displayPackInfo.setCurrentPrice(qps.getDefaultPrice());
                                            continue;
                                        }
                                        if (qps.getNormalPrice() != null && qps.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                                            displayPackInfo.setCurrentPrice(qps.getNormalPrice());
                                            continue;
                                        }
                                        displayPackInfo.setCurrentPrice(displayPackInfo.getPrice());
                                    }
                                }
                            } else {
                                displayPackInfo.setCurrentPrice(displayPackInfo.getPrice());
                            }
                            sumPrice = sumPrice.add(displayPackInfo.getCurrentPrice().multiply(displayPackInfo.getQty()));
                        }
                    }
                }
                // Unchecking shows the literal text 0.0 instead of the formatted zero, even though
                // sumPrice was still computed.
                if (isChecked) {
                    sumTV.setText(Utils.getBigDecimalToString2(sumPrice) + "");
                } else {
                    sumTV.setText("0.0");
                }
            }
        });

        // Buy, delete and continue-shopping all route through onClick by view id.
        buyer_tv = (TextView) findViewById(R.id.buyer_tv);
        findViewById(R.id.buyer_tv).setOnClickListener(this);
        findViewById(R.id.delete_tv).setOnClickListener(this);
        findViewById(R.id.shopping_tv).setOnClickListener(this);

    }

    /**
     * 获取购物车列表
     */
    private void findCarList() {
        // Fetches the whole cart. The response arrives in onSuccess under this same path string,
        // and the path is what tells it apart from other responses.
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingCart/find");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buyer_tv:
                salesReport();
                break;
            case R.id.delete_tv:
                deleteGoods();
                break;
            case R.id.nav_btn_back:
                finish();
                break;
            // The edit button toggles on its own current text. The first label enters delete mode:
            // delete is shown, buy and the total are hidden, and every check is cleared. The other
            // label restores buy mode and recomputes the total.
            case R.id.right_tv:
                String rightStr = right_tv.getText().toString();
                if ("编辑".equals(rightStr)) {
                    right_tv.setText("完成");
                    buyer_tv.setVisibility(View.GONE);
                    findViewById(R.id.delete_tv).setVisibility(View.VISIBLE);
                    // Checks are cleared on entering delete mode, so rows selected for buying are
                    // not carried over into the delete selection.
                    for (Object object : goodsShoppingList) {
                        if (object instanceof GoodsShopping) {
                            GoodsShopping goodsShopping = (GoodsShopping) object;
                            goodsShopping.setCheck(false);
                            carItemAdapter.refresh(goodsShoppingList);
                        } else if (object instanceof DisplayPackInfo) {
                            DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
                            displayPackInfo.setCheck(false);
                            carItemAdapter.refresh(goodsShoppingList);
                        }
                    }
                    sumTV.setVisibility(View.GONE);
                } else {
                    // Leaving delete mode resets the buy button text and keeps the checks made
                    // while editing, so initSum totals whatever is still checked.
                    right_tv.setText("编辑");
                    buyer_tv.setText("立即购买");
                    buyer_tv.setVisibility(View.VISIBLE);
                    sumTV.setVisibility(View.VISIBLE);
                    findViewById(R.id.delete_tv).setVisibility(View.GONE);
                    initSum();
                }
                break;
            case R.id.shopping_tv:
                startActivity(new Intent(getApplicationContext(), ProductListActivity.class));
                break;
        }

    }

    /**
     * 提报订单
     */
    private void salesReport() {

        // Each checked single entry becomes one PartnerOrderPart, and a checked pack becomes one
        // part per detail. ids gathers the cart entry id of every part, so the same rows can be
        // deleted after a successful order.
        List<PartnerOrderPart> partnerOrderParts = new ArrayList<PartnerOrderPart>();
        List<DisplayPackInfo> displayPackInfos = new ArrayList<DisplayPackInfo>();
        List<String> ids = new ArrayList<String>();
        for (Object object : goodsShoppingList) {
            if (object instanceof GoodsShopping) {
                GoodsShopping goodsShopping = (GoodsShopping) object;
                if (goodsShopping.isCheck()) {
                    PartnerOrderPart partnerOrderPart = new PartnerOrderPart();
                    partnerOrderPart.setPartRecId(goodsShopping.getPartRecordId());
                    partnerOrderPart.setGoods(goodsShopping.getGoods());
                    // Unit id and unit name come from the nested Goods, so a checked single entry
                    // needs a non-null Goods here.
                    partnerOrderPart.setUnitId(goodsShopping.getGoods().getUnitId());
                    partnerOrderPart.setUnitName(goodsShopping.getGoods().getUnitName());
                    partnerOrderPart.setUnitPrice(goodsShopping.getUnitPrice());
                    partnerOrderPart.setQtyPlan(goodsShopping.getQty());
                    partnerOrderPart.setAttachment(goodsShopping.getAttachment());
                    partnerOrderPart.setCurrentPrice(goodsShopping.getCurrentPrice());
                    partnerOrderPart.setQuantityPriceStrategies(goodsShopping.getQuantityPriceStrategies());
                    ids.add(goodsShopping.getId());
                    partnerOrderParts.add(partnerOrderPart);
                }
            } else if (object instanceof DisplayPackInfo) {
                // Assigns the field rather than a local, so displayPackInfo keeps the last pack
                // seen after the loop ends.
                displayPackInfo = (DisplayPackInfo) object;
                if (displayPackInfo.isCheck()) {
                    for (DisplayPackDetail displayPackDetail : displayPackInfo.getDetailList()) {
                        PartnerOrderPart partnerOrderPart = new PartnerOrderPart();
                        // Pack details carry no Goods object, so a minimal one is built from the
                        // part record id and the part name.
                        Goods goods = new Goods();
                        goods.setId(displayPackDetail.getPartRecId());
                        goods.setPartName(displayPackDetail.getPartName());

                        partnerOrderPart.setPartRecId(displayPackDetail.getPartRecId());
                        partnerOrderPart.setGoods(goods);
                        partnerOrderPart.setUnitId(displayPackDetail.getUnitId());
                        partnerOrderPart.setUnitName(displayPackDetail.getUnitName());
                        partnerOrderPart.setUnitPrice(displayPackDetail.getPrice());
                        partnerOrderPart.setPrice(displayPackDetail.getPrice());
                        // qtyPlan is left unset when the detail has no quantity.
                        if (displayPackDetail.getQty() != null) {
                            partnerOrderPart.setQtyPlan(displayPackDetail.getQty());
                        }
                        // Every part of one pack carries the same pack id, pack quantity, pack
                        // currentPrice and strategies. The detail's own price goes into both
                        // unitPrice and price.
                        partnerOrderPart.setGoodsPackId(displayPackInfo.getId());
                        partnerOrderPart.setGoodsPackQty(displayPackInfo.getQty());
                        partnerOrderPart.setCurrentPrice(displayPackInfo.getCurrentPrice());
                        partnerOrderPart.setQuantityPriceStrategies(displayPackInfo.getQuantityPriceStrategies());
                        ids.add(displayPackDetail.getId());
                        partnerOrderParts.add(partnerOrderPart);
                    }
                }
            }
        }

        // Request code 100 links the result back to onActivityResult, where 101 deletes the
        // still-checked rows and reloads and 0 only reloads. If nothing is checked, a toast is
        // shown and no screen opens.
        if (partnerOrderParts.size() > 0) {

            Intent intent = new Intent(getApplicationContext(), OrderSubmitActivity.class);
            intent.putExtra("partnerOrderParts", (Serializable) partnerOrderParts);
            intent.putExtra("TAG", "ProductCarListActivity");
            intent.putExtra("ids", (Serializable) ids);
            intent.putExtra("isCarList", true);
            startActivityForResult(intent, 100);
        } else {
            Utils.makeEventToast(getApplicationContext(), "请选择购买商品", false);
        }


    }

    /**
     * 删除购物车商品
     */
    private void deleteGoods() {
        // Builds a comma list of the cart entry ids of checked rows, and a checked pack
        // contributes all of its detail ids. Example: a checked single a and a checked pack with
        // details b and c give a,b,c once the trailing comma is cut.
        String ids = "";
        for (Object object : goodsShoppingList) {
            if (object instanceof GoodsShopping) {
                GoodsShopping goodsShopping = (GoodsShopping) object;
                if (goodsShopping.isCheck()) {
                    ids += goodsShopping.getId() + ",";
                }
            } else if (object instanceof DisplayPackInfo) {
                DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;

                if (displayPackInfo.isCheck()) {
                    for (DisplayPackDetail displayPackDetail : displayPackInfo.getDetailList()) {
                        ids += displayPackDetail.getId() + ",";
                    }
                }

            }

        }
        // The string is empty when nothing was checked, or when the only checked pack had no
        // details; in that case no request is sent.
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(0, ids.length() - 1);
            progressUtils.show();
            // The delete is a GET request with the ids in the query string. onSuccess reloads the
            // cart when the response status is true.
            MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingCart/delete", "?ids=" + ids);
        } else {
            Utils.makeEventToast(getApplicationContext(), "请选择要删除的商品", false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After the order screen returns 101, the rows still checked (the same ones salesReport
        // sent) are deleted and the cart is reloaded. deleteGoods reads check flags from the
        // current list synchronously, and that list is replaced only when a fetch response
        // arrives.
        if (requestCode == 100 && resultCode == 101) {
            deleteGoods();
            findCarList();
        }
        // Result 900, under any request code, switches to order-list mode: the back arrow is
        // hidden and back press goes through the exit dialog.
        if (resultCode == 900) {
            findViewById(R.id.nav_btn_back).setVisibility(View.GONE);
            isOrderList = true;
        }
        // Result 0, which equals Activity.RESULT_CANCELED, reloads the cart without deleting
        // anything.
        if (requestCode == 100 && resultCode == 0) {
            findCarList();
        }
        // Quantity-entry result. The row at mPos, saved by onItemClik, gets the new quantity and
        // is checked, and the change is posted. If the num extra is missing, it defaults to 1.0.
        if (requestCode == ORDERCHANGENUM_CODE && intent != null) {
            double num = intent.getDoubleExtra("num", 1.0);
            final Object object = goodsShoppingList.get(mPos);
            if (object instanceof GoodsShopping) {
                final GoodsShopping goodsShopping = (GoodsShopping) object;
                // new BigDecimal(double) keeps the exact binary value, so 3.0 becomes 3, while a
                // fraction such as 0.1 becomes a long expansion.
                goodsShopping.setQty(new BigDecimal(num));
                goodsShopping.setCheck(true);
                carItemAdapter.notifyDataSetChanged();
                // Only a trimmed copy is posted, holding the ids, unit, price, qty and attachment,
                // rather than the row itself with its nested Goods.
                List<GoodsShopping> goodsShoppings = new ArrayList<GoodsShopping>();
                GoodsShopping goodsShopping1 = new GoodsShopping();
                goodsShopping1.setId(goodsShopping.getId());
                goodsShopping1.setPartRecordId(goodsShopping.getPartRecordId());
                goodsShopping1.setUnitId(goodsShopping.getGoods().getUnitId());
                goodsShopping1.setUnitName(goodsShopping.getGoods().getUnitName());
                goodsShopping1.setUnitPrice(goodsShopping.getUnitPrice());
                goodsShopping1.setQty(goodsShopping.getQty());
                goodsShopping1.setAttachment(goodsShopping.getAttachment());
                goodsShoppings.add(goodsShopping1);
                Log.i("goodsShoppings", JSON.toJSONString(goodsShoppings));
                MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
            } else if (object instanceof DisplayPackInfo) {
                final DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
                // The old pack quantity is saved before it is overwritten, so each member can be
                // rescaled by new over old.
                BigDecimal currentPackQty = displayPackInfo.getQty();
                displayPackInfo.setQty(new BigDecimal(num));
                displayPackInfo.setCheck(true);
                carItemAdapter.notifyDataSetChanged();
                List<GoodsShopping> goodsShoppings = new ArrayList<GoodsShopping>();
                for (DisplayPackDetail detail : displayPackInfo.getDetailList()) {
                    // Each detail id has to be present in goodsShoppingMap, which onSuccess fills
                    // for every pack member.
                    GoodsShopping goodsShopping = goodsShoppingMap.get(detail.getId());
                    goodsShopping.setGoodsPackQty(displayPackInfo.getQty());
                    // The detail row and the map entry are both scaled by newPack / oldPack with
                    // 16-digit DECIMAL64 precision. Example: old pack 2, new pack 3, member qty 4
                    // becomes 4 × 3 / 2 = 6. An old pack quantity of zero makes divide throw
                    // ArithmeticException.
                    detail.setQty((detail.getQty()).multiply(displayPackInfo.getQty()).divide(currentPackQty, MathContext.DECIMAL64));
                    goodsShopping.setQty((goodsShopping.getQty()).multiply(displayPackInfo.getQty()).divide(currentPackQty, MathContext.DECIMAL64));
                    goodsShoppingMap.put(detail.getId(), goodsShopping);
                    goodsShoppings.add(goodsShopping);
                }
                // Goods is cleared on the map entries themselves before serialising, so it stays
                // null on those objects for later posts too.
                for (GoodsShopping goodsShopping : goodsShoppings) {
                    goodsShopping.setGoods(null);
                }
                Log.i("goodsShoppings", JSON.toJSONString(goodsShoppings));
                MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
            }
            // Recomputes the total over all checked rows, including the one just changed.
            initSum();
        }
    }

    /**
     * Recomputes tier prices and the footer total. Single items and packs count only when checked
     * and priced.
     */
    private void initSum() {
        BigDecimal sumPrice = BigDecimal.ZERO;
        for (Object object : goodsShoppingList) {
            if (object instanceof GoodsShopping) {
                GoodsShopping goodsShopping = (GoodsShopping) object;
                if (goodsShopping.getUnitPrice() != null && goodsShopping.isCheck()) {
                    // sum ends up holding the quantity of the last counted row; the total itself
                    // comes only from sumPrice.
                    sum = goodsShopping.getQty();
                    List<QuantityPriceStrategy> qpsList = goodsShopping.getQuantityPriceStrategies();
                    if (qpsList != null && qpsList.size() > 0) {
                        // Same tier rule as the select-all listener: the last strategy whose
                        // threshold the quantity reaches sets currentPrice.
                        for (QuantityPriceStrategy qps : qpsList) {
                            if (goodsShopping.getQty().compareTo(qps.getQty()) >= 0) {
                                if (qps.getDefaultPrice() != null && qps.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    goodsShopping.setCurrentPrice(qps.getDefaultPrice());
                                    continue;
                                }
                                if (qps.getNormalPrice() != null && qps.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    goodsShopping.setCurrentPrice(qps.getNormalPrice());
                                    continue;
                                }
                                goodsShopping.setCurrentPrice(goodsShopping.getUnitPrice());
                            }
                        }
                    } else {
                        goodsShopping.setCurrentPrice(goodsShopping.getUnitPrice());
                    }
                    sumPrice = sumPrice.add(goodsShopping.getCurrentPrice().multiply(goodsShopping.getQty()));
                }
            } else if (object instanceof DisplayPackInfo) {
                DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
                if (displayPackInfo.getPrice() != null && displayPackInfo.isCheck()) {
                    sum = displayPackInfo.getQty();
                    List<QuantityPriceStrategy> qpsList = displayPackInfo.getQuantityPriceStrategies();
                    if (qpsList != null && qpsList.size() > 0) {
                        for (QuantityPriceStrategy qps : qpsList) {
                            if (displayPackInfo.getQty().compareTo(qps.getQty()) >= 0) {
                                if (qps.getDefaultPrice() != null && qps.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    displayPackInfo.setCurrentPrice(qps.getDefaultPrice());
                                    continue;
                                }
                                if (qps.getNormalPrice() != null && qps.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    displayPackInfo.setCurrentPrice(qps.getNormalPrice());
                                    continue;
                                }
                                displayPackInfo.setCurrentPrice(displayPackInfo.getPrice());
                            }
                        }
                    } else {
                        displayPackInfo.setCurrentPrice(displayPackInfo.getPrice());
                    }
                    sumPrice = sumPrice.add(displayPackInfo.getCurrentPrice().multiply(displayPackInfo.getQty()));

                }
            }
        }
        // Always writes the formatted total, so a cart with nothing checked shows the formatter's
        // output for zero rather than the literal 0.0 that select-all writes.
        sumTV.setText(Utils.getBigDecimalToString2(sumPrice) + "");
    }

    @Override
    public void onSuccess(String method, Object object) throws JSONException, Exception {
        // Responses are told apart by the request path string, and each branch handles one
        // endpoint. The loading dialog is cancelled at the end whatever the path was.
        if (method.equals("/eidpws/vip/shoppingCart/find")) {

            // The flat cart comes back as a list of entries, and the rows list is rebuilt from
            // scratch here.
            List<GoodsShopping> goodsShoppings_temp = FastJsonUtils.getBeanList(object.toString(), GoodsShopping.class);
            goodsShoppingList = new ArrayList<Object>();
            for (int i = 0, size = goodsShoppings_temp.size(); i < size; i++) {
                goodsShopping = goodsShoppings_temp.get(i);
                // An entry with an empty pack id is a single row and goes straight into both the
                // list and the map.
                if (TextUtils.isEmpty(goodsShopping.getGoodsPackId())) {
                    goodsShoppingList.add(goodsShopping);
                    goodsShoppingMap.put(goodsShopping.getId(), goodsShopping);
                } else {
                    // consecutive entries with the same pack id are grouped into one pack
                    BigDecimal price = BigDecimal.ZERO;
                    // The first entry of a group supplies the pack id, the name and the pack
                    // quantity, so getGoodsPack must be non-null for any entry that has a pack id.
                    displayPackInfo = new DisplayPackInfo();
                    displayPackInfo.setId(goodsShopping.getGoodsPackId());
                    displayPackInfo.setPackName(goodsShopping.getGoodsPack().getPackName());
                    displayPackInfo.setQty(goodsShopping.getGoodsPackQty());
                    List<DisplayPackDetail> datailList = new ArrayList<DisplayPackDetail>();
                    // The inner loop advances the shared index i over consecutive entries with
                    // this pack id and stops at the first different one or at the end. Entries
                    // with the same id that are separated by another entry become two separate
                    // packs.
                    do {
                        GoodsShopping goodsshopping1 = goodsShoppings_temp.get(i);
                        if (goodsShopping.getGoodsPackId().equals(goodsshopping1.getGoodsPackId())) {

                            displayPackDetail = new DisplayPackDetail();
                            displayPackDetail.setId(goodsshopping1.getId());
                            displayPackDetail.setUnitId(goodsshopping1.getUnitId());
                            displayPackDetail.setPartRecId(goodsshopping1.getPartRecordId());
                            displayPackDetail.setPartName(goodsshopping1.getGoods().getPartName());
                            displayPackDetail.setPrice(goodsshopping1.getUnitPrice());
                            displayPackDetail.setQty(goodsshopping1.getQty());
                            displayPackDetail.setUnitName(goodsshopping1.getUnitName());
                            displayPackDetail.setThumbnail(goodsshopping1.getAttachment());
                            datailList.add(displayPackDetail);
                            if (goodsshopping1.getUnitPrice() != null) {
                                // The pack subtotal adds unit price times qty for priced members
                                // only. Unpriced members are still listed as details.
                                price = price.add(goodsshopping1.getUnitPrice().multiply(goodsshopping1.getQty()));
                            }
                            // Pack members go into the map as well, so later pack quantity changes
                            // can find and post them.
                            goodsShoppingMap.put(goodsshopping1.getId(), goodsshopping1);
                            i++;
                        } else {
                            break;
                        }
                    } while (i < size);
                    // The pack price is the amount for one pack, which is the subtotal divided by
                    // the pack quantity. Example: members 5 × 4 and 10 × 2 with pack qty 2 give
                    // (20 + 20) / 2 = 20.
                    displayPackInfo.setPrice(price.divide(displayPackInfo.getQty(), MathContext.DECIMAL64));
                    displayPackInfo.setDetailList(datailList);
                    goodsShoppingList.add(displayPackInfo);
                    // i already points past the group, so it steps back by one to cancel the outer
                    // i++. Example: entries A, B(p1), C(p1), D(p2); at i = 1 the group takes B and
                    // C, i stops at 3 and goes back to 2, and the outer loop resumes with D at 3.
                    i--;
                }
            }
            // An empty cart shows the empty-state view and hides the edit button and the cart
            // area. A non-empty cart shows them again.
            if (goodsShoppingList == null || goodsShoppingList.size() == 0) {
                findViewById(R.id.info_rl).setVisibility(View.VISIBLE);
                carItemAdapter.refresh(new ArrayList<Object>());
                right_tv.setVisibility(View.GONE);
                findViewById(R.id.car_rl).setVisibility(View.GONE);
            } else {
                carItemAdapter.refresh(goodsShoppingList);
                right_tv.setVisibility(View.VISIBLE);
                findViewById(R.id.car_rl).setVisibility(View.VISIBLE);
            }

        }
        // A successful delete reloads the cart; a false status leaves the list as it is.
        if ("/eidpws/vip/shoppingCart/delete".equals(method) || "/eidpws/vip/shoppingCart/".equals(method)) {
            JSONObject jsonObject = new JSONObject(object.toString());
            if (jsonObject.getBoolean("status")) {
                findCarList();
            }
        }

        // For create, the local quantities were already changed before posting, so only the
        // response status is read here.
        if ("/eidpws/vip/shoppingCart/create".equals(method)) {
            JSONObject jsonObject = new JSONObject(object.toString());
            jsonObject.getBoolean("status");
        }
        if (progressUtils != null) {
            progressUtils.cancel();
        }

    }

    @Override
    public void onError(String method, int statusCode, String errorInfo) {
        // Cancels the loading dialog and shows the server's error text as a toast. Local quantity
        // changes made before a failed create are kept.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        System.out.println("======method：" + method);
        System.out.println("======errorInfo：" + errorInfo);
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }

    /**
     * Called by the adapter after a row's check box changes. The row's check flag is read from the
     * list, not from the arguments. The tier rule matches initSum.
     */
    @Override
    public void onCBChecked(Boolean checked, String id) {
        BigDecimal sumPrice = BigDecimal.ZERO;
        // Only rows that are both checked and priced are repriced and added to the total, exactly
        // as in initSum.
        for (Object object : goodsShoppingList) {
            if (object instanceof GoodsShopping) {
                GoodsShopping goodsShopping = (GoodsShopping) object;
                if (goodsShopping.getUnitPrice() != null && goodsShopping.isCheck()) {
                    List<QuantityPriceStrategy> qpsList = goodsShopping.getQuantityPriceStrategies();
                    if (qpsList != null && qpsList.size() > 0) {
                        for (QuantityPriceStrategy qps : qpsList) {
                            if (goodsShopping.getQty().compareTo(qps.getQty()) >= 0) {
                                if (qps.getDefaultPrice() != null && qps.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    goodsShopping.setCurrentPrice(qps.getDefaultPrice());
                                    continue;
                                }
                                if (qps.getNormalPrice() != null && qps.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    goodsShopping.setCurrentPrice(qps.getNormalPrice());
                                    continue;
                                }
                                goodsShopping.setCurrentPrice(goodsShopping.getUnitPrice());
                            }
                        }
                    } else {
                        goodsShopping.setCurrentPrice(goodsShopping.getUnitPrice());
                    }
                    sumPrice = sumPrice.add(goodsShopping.getCurrentPrice().multiply(goodsShopping.getQty()));
                }
            } else if (object instanceof DisplayPackInfo) {
                DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
                if (displayPackInfo.getPrice() != null && displayPackInfo.isCheck()) {
                    List<QuantityPriceStrategy> qpsList = displayPackInfo.getQuantityPriceStrategies();
                    if (qpsList != null && qpsList.size() > 0) {
                        for (QuantityPriceStrategy qps : qpsList) {
                            if (displayPackInfo.getQty().compareTo(qps.getQty()) >= 0) {
                                if (qps.getDefaultPrice() != null && qps.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    displayPackInfo.setCurrentPrice(qps.getDefaultPrice());
                                    continue;
                                }
                                if (qps.getNormalPrice() != null && qps.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                                    displayPackInfo.setCurrentPrice(qps.getNormalPrice());
                                    continue;
                                }
                                displayPackInfo.setCurrentPrice(displayPackInfo.getPrice());
                            }
                        }
                    } else {
                        displayPackInfo.setCurrentPrice(displayPackInfo.getPrice());
                    }
                    sumPrice = sumPrice.add(displayPackInfo.getCurrentPrice().multiply(displayPackInfo.getQty()));
                }
            }
        }
        // With nothing checked this writes the formatted zero total.
        sumTV.setText(Utils.getBigDecimalToString2(sumPrice) + "");
    }

    @Override
    public void addNum(int position) {
        // position comes from the adapter and indexes goodsShoppingList directly.
        final Object object = goodsShoppingList.get(position);
        if (object instanceof GoodsShopping) {
            final GoodsShopping goodsShopping = (GoodsShopping) object;
            // Adding one always checks the row, so the changed item is counted in the total that
            // initSum computes at the end.
            goodsShopping.setQty(goodsShopping.getQty().add(BigDecimal.ONE));
            goodsShopping.setCheck(true);
            carItemAdapter.notifyDataSetChanged();
            List<GoodsShopping> goodsShoppings = new ArrayList<GoodsShopping>();
            // Unlike subtractNum and the quantity screen, this posts the row object itself, with
            // its nested Goods.
            goodsShoppings.add(goodsShopping);
            Log.i("goodsShoppings", JSON.toJSONString(goodsShoppings));
            MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
        } else if (object instanceof DisplayPackInfo) {
            final DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
            // A pack increment scales its members by (old + 1) / old. Example: pack 1 to 2 doubles
            // each member quantity, and pack 2 to 3 multiplies each by 1.5.
            BigDecimal currentPackQty = displayPackInfo.getQty();
            displayPackInfo.setQty(displayPackInfo.getQty().add(BigDecimal.ONE));
            displayPackInfo.setCheck(true);
            carItemAdapter.notifyDataSetChanged();
            List<GoodsShopping> goodsShoppings = new ArrayList<GoodsShopping>();
            for (DisplayPackDetail detail : displayPackInfo.getDetailList()) {
                GoodsShopping goodsShopping = goodsShoppingMap.get(detail.getId());
                goodsShopping.setGoodsPackQty(displayPackInfo.getQty());
                detail.setQty((detail.getQty()).multiply(displayPackInfo.getQty()).divide(currentPackQty, MathContext.DECIMAL64));
                goodsShopping.setQty((goodsShopping.getQty()).multiply(displayPackInfo.getQty()).divide(currentPackQty, MathContext.DECIMAL64));
                goodsShoppingMap.put(detail.getId(), goodsShopping);
                goodsShoppings.add(goodsShopping);
            }
            // Goods is nulled on the shared map entries before serialising, and it stays null on
            // them afterwards.
            for (GoodsShopping goodsShopping : goodsShoppings) {
                goodsShopping.setGoods(null);
            }
            Log.i("goodsShoppings", JSON.toJSONString(goodsShoppings));
            MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
        }
        initSum();
    }

    @Override
    public void subtractNum(int position) {
        BigDecimal sumPrice = BigDecimal.ZERO;
        final Object object = goodsShoppingList.get(position);
        if (object instanceof GoodsShopping) {
            final GoodsShopping goodsShopping = (GoodsShopping) object;
            // A quantity equal to one by compareTo, so 1.00 counts too, returns early with no
            // change, no request and no total update. Only that exact value stops the decrement.
            if(goodsShopping.getQty().compareTo(BigDecimal.ONE) == 0) {
                return;
            }
            goodsShopping.setQty(goodsShopping.getQty().subtract(BigDecimal.ONE));
            goodsShopping.setCheck(true);

            carItemAdapter.notifyDataSetChanged();
            List<GoodsShopping> goodsShoppings = new ArrayList<GoodsShopping>();
            // Posts a trimmed copy, in the same way as the quantity-screen path.
            GoodsShopping goodsShopping1 = new GoodsShopping();
            goodsShopping1.setId(goodsShopping.getId());
            goodsShopping1.setPartRecordId(goodsShopping.getPartRecordId());
            goodsShopping1.setUnitId(goodsShopping.getGoods().getUnitId());
            goodsShopping1.setUnitName(goodsShopping.getGoods().getUnitName());
            goodsShopping1.setUnitPrice(goodsShopping.getUnitPrice());
            goodsShopping1.setQty(goodsShopping.getQty());
            goodsShopping1.setAttachment(goodsShopping.getAttachment());
            goodsShoppings.add(goodsShopping1);
            Log.i("goodsShoppings", JSON.toJSONString(goodsShoppings));
            MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
        } else if (object instanceof DisplayPackInfo) {
            final DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
            // The same stop-at-one rule applies to the pack quantity before any member is
            // rescaled.
            if(displayPackInfo.getQty().compareTo(BigDecimal.ONE) == 0) {
                return;
            }
            // A pack decrement scales its members by (old − 1) / old. Example: pack 3 to 2 turns
            // member qty 6 into 6 × 2 / 3 = 4.
            BigDecimal currentPackQty = displayPackInfo.getQty();
            displayPackInfo.setQty(displayPackInfo.getQty().subtract(BigDecimal.ONE));
            displayPackInfo.setCheck(true);
            carItemAdapter.notifyDataSetChanged();
            List<GoodsShopping> goodsShoppings = new ArrayList<GoodsShopping>();
            for (DisplayPackDetail detail : displayPackInfo.getDetailList()) {
                GoodsShopping goodsShopping = goodsShoppingMap.get(detail.getId());
                goodsShopping.setGoodsPackQty(displayPackInfo.getQty());
                detail.setQty((detail.getQty()).multiply(displayPackInfo.getQty()).divide(currentPackQty, MathContext.DECIMAL64));
                goodsShopping.setQty((goodsShopping.getQty()).multiply(displayPackInfo.getQty()).divide(currentPackQty, MathContext.DECIMAL64));
                goodsShoppingMap.put(detail.getId(), goodsShopping);
                goodsShoppings.add(goodsShopping);
            }
            for (GoodsShopping goodsShopping : goodsShoppings) {
                goodsShopping.setGoods(null);
            }
            Log.i("goodsShoppings", JSON.toJSONString(goodsShoppings));
            MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(goodsShoppings), "/eidpws/vip/shoppingCart/create");
        }
        initSum();
    }

    /**
     * Position of the row whose quantity screen is open. onActivityResult reads it back and uses
     * it to index whatever goodsShoppingList holds when the result arrives.
     */
    private int mPos = 0;

    @Override
    public void onItemClik(int position) {
        mPos = position;
        // The quantity screen's result comes back under ORDERCHANGENUM_CODE with the new value in
        // the num extra.
        Intent intent = new Intent(this, OrderChangeNumActivity.class);
        startActivityForResult(intent, ORDERCHANGENUM_CODE);
    }

    @Override
    public void onClick(View viewLeft, View viewRight, int id, int type) {
        // Deletes one row by position straight away, without using check flags. A single row sends
        // its own id, and a pack sends all of its detail ids joined by commas. The dialog shown
        // here is cancelled when onSuccess or onError runs.
        progressUtils.show();
        final  Object object = goodsShoppingList.get(id);
        if (object instanceof GoodsShopping) {
            final GoodsShopping goodsShopping = (GoodsShopping) object;

            String ids = goodsShopping.getId();
            MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingCart/delete", "?ids=" + ids);

        } else if (object instanceof DisplayPackInfo) {
            final DisplayPackInfo displayPackInfo = (DisplayPackInfo) object;
            String ids = "";
            for (DisplayPackDetail detail : displayPackInfo.getDetailList()) {
                ids += detail.getId() + ",";
            }
            // A pack with no details builds an empty string, and no request is sent.
            if (!TextUtils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);

                MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingCart/delete", "?ids=" + ids);
            }

        }
    }

    @Override
    public void onClick(View view, int id) {
        // Only single rows open the detail screen, keyed by part record id with request code 908.
        // Tapping a pack does nothing here.
        final Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
        if (goodsShoppingList.get(id) instanceof GoodsShopping) {
            intent.putExtra("id", ((GoodsShopping) goodsShoppingList.get(id)).getPartRecordId());
            startActivityForResult(intent, 908);
            overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
        }
    }

    @Override
    public void onBackPressed() {
        String from = getIntent().getStringExtra("from");
        // When opened from main, or after result 900 set order-list mode, back asks for
        // confirmation; otherwise the normal back behaviour runs.
        if ("main".equals(from) || isOrderList) {
            diaogBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 返回提示框
     */
    private void diaogBack() {
        // The confirm button dismisses the dialog and calls finishAll on the application object.
        // The cancel button only dismisses the dialog and leaves this screen open.
        PromptDialog.Builder builder = new PromptDialog.Builder(
                this);
        builder.setMessage(getString(R.string.exit));
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        MyApplication.myApp.finishAll();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
