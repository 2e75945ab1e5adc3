/*
 * Shows a small action dialog for the single product passed in the "product" extra, offering
 * add-to-favourites and add-to-cart. Favourites is a GET with the product id; the cart is a POST
 * of a JSON list of cart lines, each with quantity 1 and the product's price and thumbnail. When
 * relationsGoods holds related products, the user is asked whether to add them too, and the POST
 * body is chosen by that answer. A successful favourite or cart response shows the server's "msg"
 * as a toast and closes the screen; errors only show a toast. Tapping the outer layout closes it
 * without any request.
 */
package com.valtario.product.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProductListDialogActivity extends BaseActivity implements
        View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    private Intent intent;
    private DisplayProduct product;
    private static final String TAG = "ProductListDialogActivity";
    private TextView collection_btn;
    private TextView add_car_btn;
    /**
     * Cart lines for the main product only; posted when there are no related products or the user
     * declines to add them.
     */
    private List<GoodsShopping> goodsShoppings;
    /**
     * Related products, filled only by a findRelations response in onSuccess; when null or empty,
     * add-to-cart posts the main product alone.
     */
    private List<DisplayProduct> relationsGoods;
    /**
     * Cart lines for the main product followed by each related product, posted when the user
     * accepts.
     */
    private List<GoodsShopping> goodsShoppings2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_list);
        initData();
        initView();
    }

    private void initData() {
        intent = getIntent();
        product = (DisplayProduct) intent.getSerializableExtra("product");
    }

    private void initView() {
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
        // Insets the content by a tenth of the screen on each side, so taps in that margin reach
        // rl and close the dialog. Example: a width of 1080 gives 108 px left and right.
        rl.setPadding(width / 10, height / 10, width / 10, height / 10);
        rl.setOnClickListener(this);
        progressUtils = Utils.createLoadingDialog(this);
        TextView titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText("操作");
        collection_btn = (TextView) findViewById(R.id.collection_btn);
        add_car_btn = (TextView) findViewById(R.id.add_car_btn);
        collection_btn.setOnClickListener(this);
        add_car_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl:
                finish();
                break;
            case R.id.collection_btn:// 收藏产品
                // A product without an id gets a failure toast and no request is sent.
                if (product.getId() == null) {
                    Utils.makeEventToast(getApplicationContext(), "收藏失败", false);
                    return;
                }
                addCollection();
                break;
            case R.id.add_car_btn:// 加入购物车
                if (product.getId() == null) {
                    Utils.makeEventToast(getApplicationContext(), "加入购物车失败", false);
                    return;
                }
                addCart();
                break;
        }
    }

    // 收藏
    private void addCollection() {
        progressUtils.show();
        MarketAPI.getRequest(getApplicationContext(),
                ProductListDialogActivity.this,
                "/eidpws/vip/shoppingFavorite/add", "?partId=" + product.getId());
    }

    // 加入购物车
    private void addCart() {
        // Builds the main cart line: quantity 1, with record id, unit price and attachment taken
        // from the product.
        progressUtils.show();
        goodsShoppings = new ArrayList<GoodsShopping>();
        GoodsShopping goodsshopping = new GoodsShopping();
        goodsshopping.setQty(BigDecimal.ONE);
        goodsshopping.setPartRecordId(product.getId());
        goodsshopping.setUnitPrice(product.getPrice());
        goodsshopping.setAttachment(product.getThumbnail());
        goodsShoppings.add(goodsshopping);
        if (relationsGoods != null && relationsGoods.size() > 0) {
            goodsShoppings2 = new ArrayList<GoodsShopping>();
            goodsShoppings2.add(goodsshopping);
            // Joins related product names with commas and drops the last one, e.g. "A,B," becomes
            // "A,B". The list is known to be non-empty here, so there is always a comma to drop.
            String tmp = "";
            for (DisplayProduct tmpProduct : relationsGoods) {
                tmp = tmp + tmpProduct.getProductName() + ",";
                GoodsShopping shopping = new GoodsShopping();
                shopping.setQty(BigDecimal.ONE);
                shopping.setPartRecordId(tmpProduct.getId());
                shopping.setUnitPrice(tmpProduct.getPrice());
                shopping.setAttachment(tmpProduct.getThumbnail());
                goodsShoppings2.add(shopping);
            }
            tmp = tmp.substring(0, tmp.length() - 1);
            String message = "该产品有关联产品" + tmp + ",是否要一起添加？";
            // The positive button posts main plus related lines, and the negative one posts the
            // main line only. The answer decides the body, and both go to the same cart endpoint.
            new PromptDialog.Builder(ProductListDialogActivity.this)
                    .setMessage(message)
                    .setPositiveButton("添加",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    progressUtils.show();
                                    MarketAPI
                                            .postRequest(
                                                    getApplicationContext(),
                                                    ProductListDialogActivity.this,
                                                    JSON.toJSONString(goodsShoppings2),
                                                    "/eidpws/vip/shoppingCart/create");
                                }
                            }).setNegativeButton("不添加",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            progressUtils.show();
                            MarketAPI
                                    .postRequest(
                                            getApplicationContext(),
                                            ProductListDialogActivity.this,
                                            JSON.toJSONString(goodsShoppings),
                                            "/eidpws/vip/shoppingCart/create");
                        }
                    }).create().show();
        } else {
            progressUtils.show();
            MarketAPI.postRequest(getApplicationContext(),
                    ProductListDialogActivity.this,
                    JSON.toJSONString(goodsShoppings),
                    "/eidpws/vip/shoppingCart/create");
        }
    }

    @Override
    public void onSuccess(String resultUrl, Object response) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Both endpoints answer with a JSON object whose "msg" is shown before closing. A missing
        // "msg" makes getString throw, so the screen stays open.
        if (resultUrl.equals("/eidpws/vip/shoppingCart/create") || resultUrl.equals("/eidpws/vip/shoppingFavorite/add")) {
            JSONObject jsonObject = new JSONObject(response.toString());
            Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), true);
            finish();
        }
        // Matches the relations path built from this product's id and stores the related products
        // for the next add-to-cart.
        if (("/eidpws/vip/salesChannel/" + product.getId() + "/findRelations")
                .equals(resultUrl)) {
            relationsGoods = FastJsonUtils.getBeanList(response.toString(),
                    DisplayProduct.class);
        }
    }

    @Override
    public void onError(String resultUrl, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // No toast is shown when the application is gone or there is no error text.
        if (ProductListDialogActivity.this.getApplication() == null
                || error == null) {
            return;
        }
        Utils.makeEventToast(ProductListDialogActivity.this.getApplication(),
                error, false);
    }
}
