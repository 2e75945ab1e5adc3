/*
 * Builds the store home screen from one channel index response: a banner pager, up to three
 * featured product tiles, a scrolling hot-products strip, and search and "more" links. onCreate
 * sizes the header and tiles from the screen metrics. initView then wires the listeners, and
 * loadData requests the index for the channelId kept in the product_sp preferences. onSuccess
 * parses an OnlineStoreIndex, fills each section whose data is non-null and writes allowReturn and
 * maxStockQty back to the same preferences. Banner auto-scroll runs through messages posted to
 * HomeHeadHandler: startLoop starts it, and the pager's scroll state pauses and resumes it. Back
 * asks for confirmation before closing every activity registered with the application.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.LoopViewPagerAdapter;
import com.valtario.product.adapter.ProductGridViewAdapter;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.OnlineStoreIndex;
import com.valtario.product.bean.PromotionPolicy;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.HomeHeadHandler;
import com.valtario.product.view.ImgNavView;
import com.valtario.product.view.ProductHomeGridView;
import com.valtario.product.view.ProductLikeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 首页
 */
public class ProductIndexActivity extends FragmentActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
    /**
     * Preferences that supply channelId and noShowDiscount, and that receive allowReturn and
     * maxStockQty once the index loads.
     */
    protected SharedPreferences sp;
    /**
     * Upper bound on how many hot products loadDataHotView passes to the scrolling strip.
     */
    private static final int PRODUCT_HOT_COUNT = 12;
    /**
     * The handler reaches this activity only through a WeakReference. It receives what 1, sent
     * 3000 ms after banners load or scrolling goes idle; what 2, sent when dragging starts; and
     * what 4, carrying the selected page in arg1.
     */
    public HomeHeadHandler handler = new HomeHeadHandler(new WeakReference<>(this));
    private LinearLayout layout_product;
    public ViewPager viewPager;
    public ImgNavView inv_home_head;
    private ProductLikeView navView;
    private ProductHomeGridView homeGridView;
    private OnlineStoreIndex onlineStoreIndex;
    /**
     * Number of banner images. checkedDot reduces pager positions modulo this value, and startLoop
     * only schedules scrolling when it is at least 2; while it is 0, checkedDot returns early.
     */
    private int headPageCount = 0;
    /**
     * Screen width and height in pixels, captured in onCreate and used to size the header and the
     * featured tiles.
     */
    private int width;
    private int height;

    public int page = 1;
    public int rows = 5;
    public static int size = 0;
    private EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_home_activity);
        // Registering with the application lets the exit dialog close this and the other
        // registered activities together through finishAll.
        MyApplication.myApp.addActivity(this);
        sp = getSharedPreferences("product_sp",
                Context.MODE_MULTI_PROCESS);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;
        width = dm.widthPixels;
        FrameLayout topFL = (FrameLayout) findViewById(R.id.top_framelayout);
        // The header frame takes two sevenths of the screen height, 560 px on a 1960 px tall
        // display. The multiply comes before the integer divide so less precision is lost.
        topFL.getLayoutParams().height = (height * 2) / 7;

        ImageView iv_goods = (ImageView) findViewById(R.id.iv_goods);
        // The first featured image is a quarter of the width wide and two fifths of the width
        // tall, 270 by 432 px on a 1080 px wide screen.
        iv_goods.getLayoutParams().width = width / 4;
        iv_goods.getLayoutParams().height = (width * 2) / 5;

        ImageView iv_gold_medal = (ImageView) findViewById(R.id.iv_goldmedal);
        // The second and third featured images are squares one fifth of the width on a side, 216
        // px on a 1080 px screen.
        iv_gold_medal.getLayoutParams().width = width / 5;
        iv_gold_medal.getLayoutParams().height = width / 5;

        ImageView iv_goodmarket = (ImageView) findViewById(R.id.iv_goodmarket);
        iv_goodmarket.getLayoutParams().width = width / 5;
        iv_goodmarket.getLayoutParams().height = width / 5;
        // initView looks up views in the layout, so it must run after setContentView.
        initView();
    }

    private void initView() {
        layout_product = (LinearLayout) findViewById(R.id.ly_home_product);
        viewPager = (ViewPager) findViewById(R.id.vp_head);
        inv_home_head = (ImgNavView) findViewById(R.id.inv_product_head_id);
        navView = (ProductLikeView) findViewById(R.id.pnv_nav_product);
        navView.setFragmentManager(getSupportFragmentManager());
        navView.setPageNumber(3);
        homeGridView = (ProductHomeGridView) findViewById(R.id.productHomeGridView);
        searchEt = (EditText) findViewById(R.id.et_home_product_search);
        // 设置发送按钮
        searchEt.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // 为输入框添加监听
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 如果点击了软键盘上的发送按钮或者按下回车键
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // The send action or an Enter key-down opens the product list with the search
                    // text as the "code" extra, untrimmed unlike the search icon's path. Returning
                    // true consumes the event; any other action returns false.
                    Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
                    intent.putExtra("code", searchEt.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        // The page-change listener keeps the dots and the auto-scroll messages in step with the
        // pager once loadData gives it an adapter.
        setOnPagerChangeListener();
        loadData();
        initViewListener();
        findViewById(R.id.more_tv).setOnClickListener(this);
        findViewById(R.id.sales_more_tv).setOnClickListener(this);
    }

    private void initViewListener() {
        searchEt.setOnClickListener(this);
        findViewById(R.id.iv_nav_btn_back).setOnClickListener(this);
        findViewById(R.id.iv_home_product_search).setOnClickListener(this);
    }

    private void loadData() {
        // The path embeds the stored channelId. onSuccess rebuilds the same string to recognise
        // the response, so the preference must hold the same value when the callback runs.
        MarketAPI.getRequest(getApplication(), this, "/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/index");
    }

    @Override
    public void onSuccess(String apitype, Object object) throws JSONException, Exception {
        String result = (String) object;
        if (("/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/index").equals(apitype)) {
            onlineStoreIndex = FastJsonUtils.getSingleBean(object.toString(), OnlineStoreIndex.class);
            // Each section is filled only when its part of the response is non-null, so an absent
            // section keeps the layout's defaults.
            if (null != onlineStoreIndex.getBanners()) {
                // 首页列表要值
                loadDataHeadViewPager(onlineStoreIndex.getBanners());
            }
            if (null != onlineStoreIndex.getNewParts()) {
                loadDataChoicenessView(onlineStoreIndex.getNewParts());
            }
            if (null != onlineStoreIndex.getHotParts()) {
                loadDataHotView(onlineStoreIndex.getHotParts());
            }
            // Each value is written through its own editor and commit, so two synchronous writes
            // happen, one after the other.
            sp.edit().putBoolean("allowReturn", onlineStoreIndex.isAllowReturn()).commit();
            sp.edit().putInt("maxStockQty", onlineStoreIndex.getMaxStockQty()).commit();

        }

    }

    // 首页上的精选产品
    private void loadDataChoicenessView(final List<DisplayProduct> chList) {
        // 为每个精选产品赋值
        int size = chList.size();
        // Only the first three entries are used, each behind its own size check; with two products
        // the first two tiles are filled and the third keeps its layout defaults.
        if (size >= 1) {
            TextView costPriceTV = (TextView) findViewById(R.id.iv_costprice);
            // Cost price is hidden on every tile. The shown price is getPrice when noShowDiscount
            // is true and getNormalPrice otherwise.
            costPriceTV.setVisibility(View.INVISIBLE);
            if(sp.getBoolean("noShowDiscount",false)){
                ((TextView) findViewById(R.id.tv_currentprice)).setText(""+ Utils.getBigDecimalToString(chList.get(0).getPrice()));
            }else{
                ((TextView) findViewById(R.id.tv_currentprice)).setText(""+ Utils.getBigDecimalToString(chList.get(0).getNormalPrice()));
            }
            ((TextView) findViewById(R.id.tv_name)).setText(chList.get(0).getProductName());
            ImageView iv_goods = (ImageView) findViewById(R.id.iv_goods);
            // The tile image loads the thumbnail, with empty_photo as the placeholder.
            Utils.showImage(chList.get(0).getThumbnail(), iv_goods, R.drawable.empty_photo, this, true);
            View rl_goods = findViewById(R.id.rl_goods);
            // The listener captures the final chList, so a tap opens the detail screen for the
            // product held when the index loaded.
            rl_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("id",chList.get(0).getId());
                    startActivityForResult(intent, 908);
                    overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
                }
            });
        }
        // The second tile follows the same pattern, using entry 1 of the list and the goldmedal
        // views.
        if (size >= 2) {
            TextView tv_goldmedal_price = (TextView) findViewById(R.id.tv_goldmedal_price);
            TextView costPriceTV = (TextView) findViewById(R.id.tv_goldmedal_costprice);
            costPriceTV.setVisibility(View.INVISIBLE);
            if(sp.getBoolean("noShowDiscount",false)){
                tv_goldmedal_price.setText(""+ Utils.getBigDecimalToString(chList.get(1).getPrice()));
            }else{
                tv_goldmedal_price.setText(""+ Utils.getBigDecimalToString(chList.get(1).getNormalPrice()));
            }
            ((TextView) findViewById(R.id.tv_goldmedal_name)).setText(chList.get(1).getProductName());
            ImageView iv_goldmedal = (ImageView) findViewById(R.id.iv_goldmedal);
            Utils.showImage(chList.get(1).getThumbnail(), iv_goldmedal, R.drawable.empty_photo, this, true);
            View rl_2 = findViewById(R.id.rl_2);
            rl_2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("id",chList.get(1).getId());
                    startActivityForResult(intent, 908);
                    overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
                }
            });
        }
        // The third tile uses entry 2 and the goodmarket views.
        if (size >= 3) {
            TextView costPriceTV = (TextView) findViewById(R.id.tv_goodmarket_costprice);
            TextView tv_goodmarket_price = (TextView) findViewById(R.id.tv_goodmarket_price);
            costPriceTV.setVisibility(View.INVISIBLE);
            if(sp.getBoolean("noShowDiscount",false)){
                tv_goodmarket_price.setText(""+ Utils.getBigDecimalToString(chList.get(2).getPrice()));
            }else{
                tv_goodmarket_price.setText(""+ Utils.getBigDecimalToString(chList.get(2).getNormalPrice()));
            }
            ((TextView) findViewById(R.id.tv_goodmarket_name)).setText(chList.get(2).getProductName());
            ImageView iv_goodmarket = (ImageView) findViewById(R.id.iv_goodmarket);
            Utils.showImage(chList.get(2).getThumbnail(), iv_goodmarket, R.drawable.empty_photo, this, true);
            View rl_3 = findViewById(R.id.rl_3);
            rl_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                    intent.putExtra("id",chList.get(2).getId());
                    startActivityForResult(intent, 908);
                    overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
                }
            });
        }

    }

    // 热销滚动框
    private void loadDataHotView(List<DisplayProduct> list) {
        // 设置滚动框数据源
        List<DisplayProduct> demoList = new ArrayList<DisplayProduct>();
        // Copies at most PRODUCT_HOT_COUNT items in order: 20 hot parts yield 12 and 5 yield all
        // 5.
        int mSize = list.size();
        int nSize = PRODUCT_HOT_COUNT;
        if (mSize < PRODUCT_HOT_COUNT) {
            nSize = list.size();
        }
        for (int i = 0; i < nSize; i++) {
            demoList.add(list.get(i));
        }
        navView.setData(demoList);
    }

    private void loadDataLikeProduct(List<DisplayProduct> list) {
        // Grid items get three tenths of the screen width, 324 px on a 1080 px wide screen.
        homeGridView.setAdapter(new ProductGridViewAdapter(list, this, width * 3 / 10));
    }

    /**
     * Makes one ImageView per banner entry. The entry key is the image source passed to
     * Utils.showImage, and the value is kept as the tag: JSON text that names the click target.
     */
    private void loadDataHeadViewPager(Map<String, String> banners) {
        List<ImageView> viewList = new ArrayList<ImageView>();
        for (Map.Entry<String, String> entry : banners.entrySet()) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            // The bundled banner drawable is set before showImage loads the key's image, with
            // empty_photo as the placeholder.
            image.setImageResource(R.drawable.banner);
            Utils.showImage(entry.getKey(), image, R.drawable.empty_photo, this,
                    true);
            image.setTag(entry.getValue());
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A banner without a tag ignores taps.
                    if (v.getTag() == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    JSONObject jo = JSONObject.parseObject(v.getTag().toString());
                    String key = jo.keySet().iterator().next();
                    switch (key) {
                        case "10"://商品
                            intent.setClass(ProductIndexActivity.this,
                                    ProductDetailActivity.class);
                            intent.putExtra("id", jo.getString(key));
                            break;
                        case "20"://网页
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri
                                    .parse("http://" + jo.getString(key)));
                            break;
                        case "30"://促销
                            intent.setClass(ProductIndexActivity.this,
                                    PromotionPolicyDetailsActivity.class);
                            // The promotion screen receives a PromotionPolicy that carries only
                            // the id from the tag.
                            PromotionPolicy promotionPolicy = new PromotionPolicy();
                            promotionPolicy.setId(jo.getString(key));
                            intent.putExtra("promotionPolicy", promotionPolicy);
                            break;
                        // Any other key is treated like "10" and opens the product detail screen
                        // with the value as its id.
                        default:
                            intent.setClass(ProductIndexActivity.this,
                                    ProductDetailActivity.class);
                            intent.putExtra("id", jo.getString(key));
                            break;
                    }
                    // Every branch, the web-view one included, is launched with
                    // startActivityForResult and the same request code.
                    startActivityForResult(intent, 908);
                    overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
                }
            });
            viewList.add(image);

        }
        LoopViewPagerAdapter adapter = new LoopViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);
        // 设置点点个数
        headPageCount = viewList.size();
        // The dot indicator gets one dot per banner.
        inv_home_head.setCount(headPageCount);
        // Auto-scroll starts only after headPageCount is set, because startLoop reads it.
        startLoop();
    }

    // viewPager页面切换监听
    private void setOnPagerChangeListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Passes the selected position to the handler in arg1 with what 4, then moves the
                // dot.
                handler.sendMessage(Message.obtain(handler, 4, arg0, 0));
                // 改变对应位置点点的状态
                checkedDot(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                switch (arg0) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // 拖动中... 停止滚动
                        handler.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // 拖动抬起
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 空闲中, 3秒后开始滚动
                        handler.sendEmptyMessageDelayed(1, 3000);
                        break;
                    default:
                        break;
                }
            }
        });

    }


    // 改变小圆点
    public void checkedDot(int index) {
        if (headPageCount == 0) {
            return;
        }
        // Pager positions are folded onto the banner count: with 3 banners, position 7 selects dot
        // 1.
        index = index % headPageCount;
        inv_home_head.selectIndex(index);
    }

    // 滚动
    public void startLoop() {
        // 超过1页开始滚动
        if (headPageCount >= 2) {
            // The first scroll message is posted 3000 ms after the banners load.
            handler.sendEmptyMessageDelayed(1, 3000);
        }
    }

    @Override
    public void onError(String apitype, int statusCode, String error) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_home_product_search:
                searchEt.setFocusable(true);
                break;
            case R.id.iv_home_product_search:
                Intent intent = new Intent(getApplicationContext(), ProductListActivity.class);
                // The search icon trims the input before passing it as the "code" extra.
                intent.putExtra("code", searchEt.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.iv_nav_btn_back:
                finish();
                break;
            case R.id.more_tv:
                Intent intent1 = new Intent(getApplicationContext(), ProductMoreActivity.class);
                // ProductMoreActivity serves both "more" links; only the title extra differs
                // between them.
                intent1.putExtra("title", "新品推荐");
                startActivity(intent1);
                break;
            case R.id.sales_more_tv:
                Intent intent2 = new Intent(getApplicationContext(), ProductMoreActivity.class);
                intent2.putExtra("title", "热卖推荐");
                startActivity(intent2);

                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back shows a confirmation dialog instead of leaving at once. Confirming dismisses it,
        // finishes this activity and then calls finishAll on the application; cancelling only
        // dismisses it.
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage(getString(R.string.exit));// 弹出框显示内容
        builder.setTitle(getString(R.string.prompt));// 弹出框题目
        builder.setPositiveButton(getString(R.string.sure),
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MyApplication.myApp.getSharedPreferences("product_sp",
                                Context.MODE_MULTI_PROCESS);
                        ProductIndexActivity.this.finish();
                        MyApplication.myApp.finishAll();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
