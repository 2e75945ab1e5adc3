/*
 * Shows one product's detail screen and lets the user add it to the cart, order it, favourite it
 * or message about it. initView reads the product id from the launching Intent and fires the
 * detail, like-goods, stock-setting and cart requests through MarketAPI. Replies arrive in
 * onSuccess or onError, which tell them apart by comparing the request url. The detail reply fills
 * the shared `product` and `relationsGoods` fields, and setSlide then builds the photo pager,
 * stock and price labels, parameter rows, HTML description and pack previews. The cart and buy
 * buttons read `product`, `stockStr` and `relationsGoods`, so what they do depends on which
 * replies have already arrived.
 */
package com.valtario.product.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.nim.demo.session.SessionHelper;
import com.netease.nim.demo.session.extension.OrderAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.valtario.product.R;
import com.valtario.product.adapter.ProductDetailRelationAdapter;
import com.valtario.product.bean.DisplayPackDetail;
import com.valtario.product.bean.DisplayPackInfo;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.Goods;
import com.valtario.product.bean.GoodsShopping;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.bean.ProductDetail;
import com.valtario.product.bean.ProductParam;
import com.valtario.product.bean.QuantityPriceStrategy;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.JavascriptInterface;
import com.valtario.product.utils.MyWebViewClient;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.MyGridView;
import com.valtario.product.view.PhotoLayout;
import com.valtario.product.view.ProductLikeView;
import com.valtario.product.view.PullToRefreshView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for its own API replies, view clicks, pager page changes and pull-to-refresh callbacks.
 */
public class ProductDetailActivity extends FragmentActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener, ViewPager.OnPageChangeListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{

	private ViewPager viewPager;
	private WebView webView;
	/**
	 * Holds one inflated photo page per album entry. setSlide builds the list and MyAdapter serves
	 * it, so it stays null until a detail reply carries photos.
	 */
	private List<RelativeLayout> imageViews;
	private TextView pageTV, sum_tv,properties_tv,quantityPriceStrategy_tv,relationGoods_tv;
	private CheckBox collectCB;
	private EditText productNumET;
	/**
	 * Index of the pager page last selected. The album click handler reads it so
	 * ProductAlbumActivity opens on the photo being shown.
	 */
	private int position = 0;
	/**
	 * Raw body of the ALLOW_NEGATIVE_STOCK setting reply. "N" makes cart and buy check stock first
	 * and "Y" skips the check. Any other value, including the empty initial value before the reply
	 * arrives, makes both buttons do nothing.
	 */
	private String stockStr = "";
	private LinearLayout pack_ll;
	private ListView productHomeGridView;
	private PullToRefreshView product_detail_pdppr;
	/**
	 * goodsShoppings holds just the main item, and goodsShoppings2 holds the main item followed by
	 * the related items. addCart builds both, and the prompt's buttons choose which one is posted.
	 */
	private List<GoodsShopping>  goodsShoppings,goodsShoppings2;
	private LinearLayout productParamsLL;
	/**
	 * Product parsed from the detail reply. It stays null until that reply arrives.
	 */
	private DisplayProduct product;
	/**
	 * Product id from the Intent extra "id". It is embedded in the detail and like-goods URLs and
	 * in the url onSuccess matches for the detail reply.
	 */
	private String id;
	/**
	 * Loading dialog, shown before requests and cancelled by onSuccess, onError and setSlide.
	 */
	private Dialog progressUtils;
	private ImageView goTopIV;
    protected SharedPreferences sp;
	private TextView productCodeTv;
	/**
	 * Related products, taken from the detail reply or a findRelations reply. When the list is
	 * non-empty, addCart and salesReport ask whether to include these products.
	 */
	private List<DisplayProduct> relationsGoods;
	/**
	 * Order lines built by salesReport and handed to OrderSubmitActivity.
	 */
	private ArrayList<PartnerOrderPart> partnerOrderParts;
	/**
	 * Message-status observer registered when a customer-service message is sent. It is
	 * unregistered before being replaced and in onDestroy.
	 */
	private Observer<IMMessage> messageStatusObserver;

	/**
	 * Puts the given value under "id", which initView reads as the product id for every request.
	 */
	public static void start(Context context, String orderNo) {
		Intent intent = new Intent();
		intent.putExtra("id", orderNo);
		intent.setClass(context, ProductDetailActivity.class);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_activity);
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int height = dm.heightPixels;
    	final FrameLayout frameLayout= (FrameLayout) findViewById(R.id.top_framelayout);
    	android.view.ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
    	// Gives the top frame three fifths of the screen height, so a 1920 px screen gets 1152 px.
    	// The params object is changed in place.
    	layoutParams.height = height*3/5;
		// Stored values read across this screen are channelId, tenant, empId, maxStockQty and
		// noShowDiscount.
		sp = getSharedPreferences("product_sp", MODE_MULTI_PROCESS);
		initView();
	}

	private void initView(){
		pageTV = (TextView) findViewById(R.id.page_tv);
		sum_tv = (TextView) findViewById(R.id.sum_tv);
		this.properties_tv = (TextView) findViewById(R.id.properties_tv);
		this.productNumET = (EditText) findViewById(R.id.product_num_et);
		this.productCodeTv = (TextView) findViewById(R.id.productCode_tv);
		quantityPriceStrategy_tv = (TextView)findViewById(R.id.quantityPriceStrategy_tv);
		relationGoods_tv = (TextView)findViewById(R.id.relationGoods_tv);
		relationGoods_tv.setOnClickListener(this);
		this.collectCB = (CheckBox) findViewById(R.id.collect_cb);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("商品详情");
		findViewById(R.id.load_pic_tv).setOnClickListener(this);
		findViewById(R.id.car_tv).setOnClickListener(this);
		ImageView rightView = (ImageView) findViewById(R.id.right);
		rightView.setImageResource(R.drawable.nav_index_btn_sel);
		rightView.setVisibility(View.VISIBLE);
		rightView.setOnClickListener(this);
		findViewById(R.id.cart_rl).setOnClickListener(this);
		// The id must be read before the requests below, because their URLs embed it.
		id = getIntent().getStringExtra("id");
		this.product_detail_pdppr = (PullToRefreshView) findViewById(R.id.product_detail_pdppr);
		product_detail_pdppr.isHidde(false);
		this.product_detail_pdppr.setOnHeaderRefreshListener(this);
		this.product_detail_pdppr.setOnFooterRefreshListener(this);
		progressUtils = Utils.createLoadingDialog(this);
		// The dialog stays up until the first reply, success or error, cancels it.
		progressUtils.show();
		if(!TextUtils.isEmpty(id)){
			// With channelId "7" and id "42", this requests
			// "/eidpws/vip/salesChannel/7/42/detail". onSuccess rebuilds the same string to
			// recognise the reply, so the two must stay in step. With an empty id nothing is
			// requested and product stays null.
			MarketAPI.getRequest(this.getApplicationContext(), this, "/eidpws/vip/salesChannel/"+sp.getString("channelId","")+"/"+id+"/detail");
		}
		findViewById(R.id.subtract_iv).setOnClickListener(this);
		findViewById(R.id.add_iv).setOnClickListener(this);
		findViewById(R.id.detail_tv).setOnClickListener(this);
		this.properties_tv.setOnClickListener(this);
		findViewById(R.id.goods_tv).setOnClickListener(this);
		findViewById(R.id.buyer_tv).setOnClickListener(this);
		this.productParamsLL = (LinearLayout) findViewById(R.id.productParam_ll);
		this.goTopIV = (ImageView) findViewById(R.id.go_top_iv);
		goTopIV.setOnClickListener(this);
		this.productHomeGridView = (ListView) findViewById(R.id.productHomeGridView);
		this.webView = (WebView) findViewById(R.id.webview);
		 WebSettings setting = webView.getSettings();
		 // JavaScript is needed for the description page and for the bridge object registered
		 // below.
		 setting.setJavaScriptEnabled(true);
		 setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  
	     setting.setUseWideViewPort(true);   
	     setting.setLoadWithOverviewMode(true);   
	     setting.setSupportZoom(false);
	     setting.setBuiltInZoomControls(false);
	     setting.setDefaultTextEncodingName("UTF-8");
	     // Page scripts reach the JavascriptInterface object under the name "imagelistner".
	     webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		 webView.setWebViewClient(new MyWebViewClient());
		 // Download links from the description page are handed to other apps instead of being
		 // fetched here.
		 webView.setDownloadListener(new MyWebViewDownLoadListener());
		 // Both requests are sent after the detail request, but their replies can arrive in any
		 // order.
		 findSystemSetting();
		 requestDetall();
	}

	private void requestDetall(){
		if(!TextUtils.isEmpty(id)){
			// The base path and the suffix are passed separately, and onSuccess recognises this
			// reply by the bare base path. That keeps it apart from the detail reply, which is
			// matched by its full path.
			MarketAPI.getRequest(this.getApplicationContext(), this, "/eidpws/vip/salesChannel/",sp.getString("channelId","")+"/"+id+"/likeGoods");
		}
	}
	
	private void findSystemSetting(){
		// The reply body is stored unparsed in stockStr and decides how the cart and buy buttons
		// behave.
		MarketAPI.getRequest(this.getApplicationContext(), this, "/eidpws/vip/auth/findSystemSetting","?setKey=ALLOW_NEGATIVE_STOCK");
	}
	
	protected void onResume() {
		// Refreshes the cart badge every time the screen returns to the foreground, for example
		// after visiting the cart list.
		MarketAPI.getRequest(this.getApplicationContext(), this, "/eidpws/vip/shoppingCart/find");
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.load_pic_tv:
			// This button only ends the footer's refresh state.
			product_detail_pdppr.onFooterRefreshComplete();
			break;
		case R.id.nav_btn_back:
			finish();
			// The close animation is applied right after finish so it plays on leaving the screen.
			overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
			break;
		case R.id.car_tv:
			// Does nothing until the detail reply has set product.
			if (product == null) {
				break;
			}
			// intValue truncates, so a stock of 0.5 counts as 0 and shows the no-stock toast under
			// "N".
			if (stockStr.equals("N")) {
				if(product.getQtyStock().intValue()>0){
					addCart();
				}else{
					Utils.makeEventToast(this, "暂无库存", false);
				}
			}else if (stockStr.equals("Y")) {
				addCart();
			}
			break;
		case R.id.buyer_tv:
			// Uses the same stock rule as the cart button, but leads to salesReport.
			if (stockStr.equals("N")) {
				if(product.getQtyStock().intValue()>0){
					salesReport();
				}else{
					Utils.makeEventToast(this, "暂无库存", false);
				}
			}else if (stockStr.equals("Y")) {
				salesReport();
			}
			break;
		case R.id.cart_rl:
			intent = new Intent(this.getApplicationContext(),
					ProductCarListActivity.class);
			startActivity(intent);
			break;
		case R.id.subtract_iv:
			// Decrements only while the value is above 1, so "3" becomes "2" and "1" stays "1".
			if (!TextUtils.isEmpty(productNumET.getText().toString())
					&& new BigDecimal(productNumET.getText().toString())
							.compareTo(BigDecimal.ONE) > 0)
				productNumET.setText(Utils.getBigDecimalToString(new BigDecimal(
						productNumET.getText().toString())
						.subtract(BigDecimal.ONE)));
			break;
		case R.id.add_iv:
			// Adds one to the field. An empty field is left unchanged.
			if (!TextUtils.isEmpty(productNumET.getText().toString())) {
				productNumET.setText(Utils.getBigDecimalToString(new BigDecimal(
						productNumET.getText().toString()).add(BigDecimal.ONE)));
			}
			break;
		case R.id.detail_tv:
			// The detail and goods tabs swap between the description area and the pull-to-refresh
			// goods area, and move the indicator line to match.
			findViewById(R.id.details_rl).setVisibility(View.VISIBLE);
			product_detail_pdppr.setVisibility(View.GONE);
			findViewById(R.id.details_line).setVisibility(View.VISIBLE);
			findViewById(R.id.goods_line).setVisibility(View.GONE);
			break;
		case R.id.goods_tv:
			findViewById(R.id.details_rl).setVisibility(View.GONE);
			product_detail_pdppr.setVisibility(View.VISIBLE);
			findViewById(R.id.details_line).setVisibility(View.GONE);
			findViewById(R.id.goods_line).setVisibility(View.VISIBLE);
			break;
		case R.id.properties_tv:
			// Toggles the parameter list and swaps the arrow. setBounds is required because
			// setCompoundDrawables draws nothing for a drawable with empty bounds.
			if (findViewById(R.id.productParam_ll).getVisibility()==View.VISIBLE) {
				findViewById(R.id.productParam_ll).setVisibility(View.GONE);
				
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_right);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				properties_tv.setCompoundDrawables(null, null, drawable, null);
			}else {
				findViewById(R.id.productParam_ll).setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				properties_tv.setCompoundDrawables(null, null, drawable, null);
			}
			break;
		case R.id.relationGoods_tv:			
			// The left rectangle drawable is kept in both states. Only the right arrow changes
			// with the grid's visibility.
			Drawable drawable = getResources().getDrawable(R.drawable.rectangle2);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			if(findViewById(R.id.relationGoods_gv).getVisibility()==View.VISIBLE){
				findViewById(R.id.relationGoods_gv).setVisibility(View.GONE);
				Drawable drawable2 = getResources().getDrawable(R.drawable.arrow_right);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				relationGoods_tv.setCompoundDrawables(drawable, null, drawable2, null);
			}else {
				findViewById(R.id.relationGoods_gv).setVisibility(View.VISIBLE);
				Drawable drawable2 = getResources().getDrawable(R.drawable.arrow_down);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(),
						drawable2.getMinimumHeight());
				relationGoods_tv.setCompoundDrawables(drawable, null, drawable2, null);
			}
			
			break;
		case R.id.right:			
			// Hands result code 908 to the caller before closing. onActivityResult in this class
			// also finishes when a screen it started returns 908.
			setResult(908);
			finish();
			break;
		case R.id.more_tv:
			Intent intent2 = new Intent(this.getApplicationContext(),
					PackListActivity.class);
			// The listener for more_tv is set in setSlide, and only when pack infos exist.
			intent2.putExtra("displayPackInfos", product.getPackInfos());
			startActivity(intent2);
			break;
		case R.id.call_customer_rl://联系客服
			Utils.makeEventToast(this, "联系客服", false);
			// The message is built and sent only when NIMClient's status reports shouldReLogin().
			if (NIMClient.getStatus().shouldReLogin()){
				// The attachment carries the product number. The receiving account is tenant + "_"
				// + empId, for example "t1_e9".
				OrderAttachment attachment = new OrderAttachment("SO","销售订单",product.getProductNo(),"","SALESORDER");
				IMMessage msg = MessageBuilder.createCustomMessage(sp.getString("tenant","")+"_"+sp.getString("empId",""), SessionTypeEnum.P2P, JSON.toJSONString(attachment),attachment);
				// Removes any earlier observer first, so repeated taps do not leave several
				// observers registered.
				stopObservingMessageStatus();
				messageStatusObserver = new Observer<IMMessage>() {
					@Override
					public void onEvent(IMMessage iMMessage) {
					}
				};
				// Passing true registers the observer, whose callback does nothing.
				NIMClient.getService(MsgServiceObserve.class)
						.observeMsgStatus(messageStatusObserver, true);
				//发送消息
				NIMClient.getService(MsgService.class).sendMessage(msg, false);
				// Opens the peer-to-peer chat with the same account and the message just sent.
				SessionHelper.startP2PSession(this, sp.getString("tenant","")+"_"+sp.getString("empId",""),msg);
			}
			break;
		default:
			break;
		}
	}

	private void addCart() {
		// The main item's quantity comes from the field and falls back to 1 when the field is
		// empty.
		goodsShoppings = new ArrayList<GoodsShopping>();
		GoodsShopping goodsShopping = new GoodsShopping();
		goodsShopping.setQty(TextUtils.isEmpty(productNumET.getText().toString()) ? BigDecimal.ONE : new BigDecimal(productNumET.getText().toString()));
		goodsShopping.setPartRecordId(product.getId());
		goodsShopping.setUnitPrice(product.getPrice());
		goodsShopping.setAttachment(product.getThumbnail());
		goodsShoppings.add(goodsShopping);
		// With related goods, each related product is added at quantity 1 after the main item, and
		// a prompt chooses between the full list and the main item alone.
		if (relationsGoods!=null&&relationsGoods.size()>0) {
			goodsShoppings2 = new ArrayList<GoodsShopping>();
			goodsShoppings2.add(goodsShopping);
			String name = "";
			for (DisplayProduct displayProduct : relationsGoods) {
				name +=displayProduct.getProductName()+",";
				GoodsShopping goodsShopping2 = new GoodsShopping();
				goodsShopping2.setQty(BigDecimal.ONE);
				goodsShopping2.setPartRecordId(displayProduct.getId());
				goodsShopping2.setUnitPrice(displayProduct.getPrice());
				goodsShopping2.setAttachment(displayProduct.getThumbnail());
				goodsShoppings2.add(goodsShopping2);
			}
			// Drops the trailing comma, turning "A,B," into "A,B". The non-empty list guarantees
			// there is at least one comma.
			name = name.substring(0,name.length()-1);
			PromptDialog.Builder builder = new PromptDialog.Builder(this);
			builder.setMessage("该产品有关联产品"+name+",是否要一起添加？");
			builder.setPositiveButton("添加",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {		
							dialog.dismiss();	
							// Both buttons post to the same endpoint. onSuccess answers a
							// successful create by refreshing the cart badge.
							progressUtils.show();
							MarketAPI.postRequest(getApplicationContext(),
									ProductDetailActivity.this, JSON
											.toJSONString(goodsShoppings2),
									"/eidpws/vip/shoppingCart/create");
						}
					});
			builder.setNegativeButton("不添加",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							progressUtils.show();
							MarketAPI.postRequest(getApplicationContext(),
									ProductDetailActivity.this, JSON
											.toJSONString(goodsShoppings),
									"/eidpws/vip/shoppingCart/create");
						}
					});
			builder.create().show();
			
			
		}else {
			// Without related goods, the single main item is posted straight away.
			progressUtils.show();
			MarketAPI.postRequest(getApplicationContext(), this, JSON
				.toJSONString(goodsShoppings),
				"/eidpws/vip/shoppingCart/create");
		}

		
	}

	private void salesReport() {
		// Builds order lines at quantity 1 for the main product and for each related product,
		// carrying unit, prices, thumbnail and quantity-price tiers.
		if (relationsGoods!=null&&relationsGoods.size()>0) {
			partnerOrderParts = new ArrayList<>();
			PartnerOrderPart part = new PartnerOrderPart();
			Goods goods = new Goods();
			goods.setId(product.getId());
			goods.setPartName(product.getProductName());
			goods.setUnitId(product.getUnitId());
			goods.setUnitName(product.getUnitName());
			part.setPartRecId(product.getId());
			part.setGoods(goods);
			part.setUnitId(product.getUnitId());
			part.setUnitName(product.getUnitName());
			part.setUnitPrice(product.getPrice());
			part.setQtyPlan(BigDecimal.ONE);
			part.setAttachment(product.getThumbnail());
			part.setCurrentPrice(product.getCurrentPrice());
			part.setQuantityPriceStrategies(product.getQuantityPriceStrategies());
			partnerOrderParts.add(part);
			String name = "";
			for (DisplayProduct displayProduct : relationsGoods) {
				name +=displayProduct.getProductName()+",";
				PartnerOrderPart part2 = new PartnerOrderPart();
				Goods goods2 = new Goods();
				goods2.setId(displayProduct.getId());
				goods2.setPartName(displayProduct.getProductName());
				goods2.setUnitId(displayProduct.getUnitId());
				goods2.setUnitName(displayProduct.getUnitName());
				part2.setPartRecId(displayProduct.getId());
				part2.setGoods(goods2);
				part2.setUnitId(displayProduct.getUnitId());
				part2.setUnitName(displayProduct.getUnitName());
				part2.setUnitPrice(displayProduct.getPrice());
				part2.setQtyPlan(BigDecimal.ONE);
				part2.setAttachment(displayProduct.getThumbnail());
				part2.setCurrentPrice(displayProduct.getCurrentPrice());
				part2.setQuantityPriceStrategies(displayProduct.getQuantityPriceStrategies());
				partnerOrderParts.add(part2);
			}
			name = name.substring(0,name.length()-1);
			PromptDialog.Builder builder = new PromptDialog.Builder(this);
			builder.setMessage("该产品有关联产品"+name+",是否要一起添加？");
			builder.setPositiveButton("添加",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {		
							dialog.dismiss();
							Intent intent = new Intent(
									getApplicationContext(),
									OrderSubmitActivity.class);
							// Accepting sends the full list of order lines with TAG
							// "ProductCarListActivity". This launch uses startActivity, so no
							// result comes back here.
							intent.putExtra("partnerOrderParts", partnerOrderParts);
							intent.putExtra("TAG", "ProductCarListActivity");
							startActivity(intent);
						}
					});
			builder.setNegativeButton("不添加",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									getApplicationContext(),
									OrderSubmitActivity.class);
							// Declining sends the product itself with qtySales forced to 1. The
							// quantity field is not read.
							product.setQtySales(BigDecimal.ONE);
							intent.putExtra("displayProduct", product);
							intent.putExtra("TAG", "ProductDetailActivity");
							startActivity(intent);
						}
					});
			builder.create().show();			
			
		}else {
			Intent intent = new Intent(
					this.getApplicationContext(),
					OrderSubmitActivity.class);
			product.setQtySales(BigDecimal.ONE);
			intent.putExtra("displayProduct", product);
			intent.putExtra("TAG", "ProductDetailActivity");
			// This is the only launch that uses request code 100, so the 100/100 branch in
			// onActivityResult applies to it alone.
			startActivityForResult(intent, 100);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 908 result from any screen started here closes this one too.
		if(908==resultCode){
			finish();
		}
		// After an order is submitted, switches MainActivity to its cart tab, shows the cart list
		// there and closes this screen. MainActivity.getInstance must refer to a live instance.
		if(requestCode==100&&resultCode==100){
			overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
			((RadioButton) MainActivity.getInstance.findViewById(R.id.car_rb)).setChecked(true);
			Intent intent = new Intent(getApplicationContext(),ProductCarListActivity.class);
			intent.putExtra("from", "main");
			MainActivity.getInstance.replaceView(intent, ProductCarListActivity.class.getName(), true);
			finish();
		}
	}
	/**
	 * The checkbox has already toggled when this runs. Checked adds a favourite and unchecked
	 * deletes one, and onError puts the box back if the request fails.
	 */
	public void compareProduct(View view) {
		if (collectCB.isChecked()) {
			MarketAPI.getRequest(this.getApplicationContext(), this,
					"/eidpws/vip/shoppingFavorite/add", "?partId="
							+ product.getId());
		} else {
			MarketAPI.getRequest(this.getApplicationContext(), this,
					"/eidpws/vip/shoppingFavorite/delete", "?partId="
							+ product.getId());
		}
	}

	/**
	 * 图片轮循设置
	 */
	private void setSlide() {
		// Pages are built only for a non-empty album. Otherwise no adapter is set and the page
		// counters keep their layout text.
		if (product.getPhotoAlbum() != null
				&& product.getPhotoAlbum().size() > 0) {
			imageViews = new ArrayList<RelativeLayout>();
			for (int i = 0; i < product.getPhotoAlbum().size(); i++) {
				ProductDetail albums = product.getPhotoAlbum().get(i);
				RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater
						.from(this).inflate(R.layout.main_top_img, null);
				ImageView imageView = ((ImageView) relativeLayout
						.findViewById(R.id.gallery_image));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageView.setAdjustViewBounds(true);
				Utils.showImage(albums.getAccessory(), imageView, R.drawable.empty_photo,this, true);
				imageViews.add(relativeLayout);
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getApplicationContext(),ProductAlbumActivity.class);
						// The list is cast to ArrayList so it can travel as a Serializable extra.
						// position is read at click time, so the album opens on the page currently
						// shown.
						intent.putExtra("albums", (ArrayList<ProductDetail>)product.getPhotoAlbum());
						intent.putExtra("position", position);
						startActivity(intent);
						overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
					}
				});
				// With 4 photos the counter reads "1" and "/4".
				pageTV.setText("1");
				sum_tv.setText("/" + product.getPhotoAlbum().size());
			}
			viewPager = (ViewPager) findViewById(R.id.album_vp);
			viewPager.setAdapter(new MyAdapter());
			viewPager.setOnPageChangeListener(this);
		}
		TextView nameTextView = (TextView) findViewById(R.id.product_name_tv);
		nameTextView.setText(product.getProductName());
		TextView modelTextView = (TextView) findViewById(R.id.product_model_tv);
		// maxStockQty picks the stock display. -1 shows the exact stock, and 0 (also the default)
		// shows a bold in-stock or out-of-stock label. A positive threshold of 10 shows the
		// in-stock label for a stock of 25 and the exact figure for a stock of 8. Other negative
		// values leave the text unchanged.
		if (sp.getInt("maxStockQty", 0) == -1) {
			modelTextView.setText("库存："
					+ Utils.getBigDecimalToString(product.getQtyStock()));

		} else if (sp.getInt("maxStockQty", 0) == 0) {
			modelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			if (product.getQtyStock().compareTo(BigDecimal.ZERO) > 0) {
				modelTextView.setText("有货");
				modelTextView.setTextColor(getResources().getColor(R.color.title_bg));
			} else {
				modelTextView.setText("无货");
				modelTextView.setTextColor(getResources().getColor(R.color.title_bg));
			}

		} else if (sp.getInt("maxStockQty", 0) > 0) {
			if (product.getQtyStock().compareTo(
					new BigDecimal(sp.getInt("maxStockQty", 0))) > 0) {
				modelTextView.setText("有货");
				modelTextView.setTextColor(getResources().getColor(R.color.title_bg));
				modelTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			} else {
				modelTextView.setText("库存："
						+ Utils.getBigDecimalToString(product.getQtyStock()));

			}
		}
		// onClick has no case for this view, so a tap falls to default.
		nameTextView.setOnClickListener(this);
		TextView normalPriceTextView = (TextView) findViewById(R.id.product_normalPrice_tv);
		normalPriceTextView.setText("建议零售价：" + Utils.getBigDecimalToString2(product.getNormalPrice())
				);
		// When noShowDiscount is true the price is shown. Otherwise the price view is hidden.
		if(sp.getBoolean("noShowDiscount",false)) {
			TextView priceTextView = (TextView) findViewById(R.id.product_price_tv);
			priceTextView.setText(" "
					+ Utils.getBigDecimalToString2(product.getPrice()));
		}else {
			findViewById(R.id.product_price_tv).setVisibility(View.GONE);
		}
		// Only the value "Y" checks the favourite box.
		if (!TextUtils.isEmpty(product.getIsFavorite())
				&& product.getIsFavorite().equals("Y")) {

			collectCB.setChecked(true);

		} else {
			collectCB.setChecked(false);

		}
		// A null barcode is treated as empty, which hides the row.
		String productCode=product.getProductCode()==null?"":product.getProductCode();
		if (!Utils.isEmpty(productCode)) {
			this.productCodeTv.setVisibility(View.VISIBLE);
			this.productCodeTv.setText("产品条码：" + productCode);
		} else {
			this.productCodeTv.setVisibility(View.GONE);
		}	
		
		if (product.getQuantityPriceStrategies()!=null&&product.getQuantityPriceStrategies().size()>0) {
			List<QuantityPriceStrategy> quantityPriceStrategies = product.getQuantityPriceStrategies();
			StringBuilder builder=new StringBuilder();
		    for (QuantityPriceStrategy quantityPriceStrategy : quantityPriceStrategies) {
		    	// Only tiers with a quantity above zero are listed. A tier's price is its
		    	// defaultPrice if positive, else its normalPrice if positive, else the product
		    	// price. A tier of 10 items at default price 9.5 appends "满10件9.5元;".
		    	if (1 == quantityPriceStrategy.getQty().compareTo(BigDecimal.ZERO)) {
		    		builder.append("满" + quantityPriceStrategy.getQty() + "件");
		    		if (quantityPriceStrategy.getDefaultPrice()!=null&&1 == quantityPriceStrategy.getDefaultPrice().compareTo(BigDecimal.ZERO)) {
		    			builder.append(quantityPriceStrategy.getDefaultPrice());
		    			
		    		}else if (quantityPriceStrategy.getNormalPrice()!=null&&1 == quantityPriceStrategy.getNormalPrice().compareTo(BigDecimal.ZERO)) {
		    			builder.append(quantityPriceStrategy.getNormalPrice());
		    		}else {
		    			builder.append(product.getPrice());
		    		}
		    		builder.append("元;");

		    	}
			}
			// Cuts the final ";". If no tier had a positive quantity, the label is hidden.
			if (builder.length() > 0) {
				quantityPriceStrategy_tv.setText(builder.toString().substring(0, builder.toString().length()-1));
			} else {
				quantityPriceStrategy_tv.setVisibility(View.GONE);
			}
		}else {
			quantityPriceStrategy_tv.setVisibility(View.GONE);
		}
		
		TextView productVersionTV = (TextView) findViewById(R.id.product_version_tv);
		productVersionTV.setText(product.getPnModel());
		TextView productTypeTV = (TextView) findViewById(R.id.product_type_tv);
		productTypeTV.setText(product.getCategoryName());
		((TextView) findViewById(R.id.unitName_tv)).setText(product.getUnitName());
		// Appends one key/value row per parameter to the container's existing children.
		if (product.getProperties()!=null) {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.productParam_parts_ll);
			int size = product.getProperties().size();
			for (int i = 0; i < size; i++) {
				ProductParam productParam = product.getProperties().get(i);
				View productParam_item = LayoutInflater.from(this).inflate(R.layout.product_param_item_activity, null);
				TextView key_tv = (TextView)productParam_item.findViewById(R.id.key_tv);
				key_tv.setText(productParam.getParamName());
				TextView value_tv = (TextView)productParam_item.findViewById(R.id.value_tv);
				value_tv.setText(productParam.getParamValue());
				linearLayout.addView(productParam_item);
			}
		}
		// The description is loaded before the loading dialog is cancelled.
		this.assignmentView();
		if(progressUtils!=null){
			progressUtils.cancel();
		}
	   pack_ll = (LinearLayout) findViewById(R.id.pack_ll);

		List<DisplayPackInfo>packInfos=product.getPackInfos();
		if (packInfos!=null && packInfos.size()>0) {

			// Only the first pack's details are shown. The last detail is built with false and the
			// others with true.
			List<DisplayPackDetail> detailList=packInfos.get(0).getDetailList();
			int size =detailList.size();
			for (int j = 0; j < size; j++) {
				if (j < size -1) {
					PhotoLayout photoLayout= new PhotoLayout(this,true,detailList.get(j));
					pack_ll.addView(photoLayout);
				}else if (j == size -1) {
					PhotoLayout photoLayout= new PhotoLayout(this,false,detailList.get(j));
					pack_ll.addView(photoLayout);
				}
			}


			// The more button's listener is attached here, which keeps its click path in onClick
			// from running without pack infos.
			findViewById(R.id.more_tv).setVisibility(View.VISIBLE);
			findViewById(R.id.more_tv).setOnClickListener(this);
		}else {//隐藏
			findViewById(R.id.more_tv).setVisibility(View.GONE);
			findViewById(R.id.goodspack_ll).setVisibility(View.GONE);
		}
	}
	private void assignmentView() {
		// An empty description shows the info view. Otherwise the HTML is wrapped and loaded into
		// the WebView.
		if (TextUtils.isEmpty(product.getDetailContent())) {
			findViewById(R.id.info).setVisibility(View.VISIBLE);
		} else {

			// Rewrites relative "/upload" links to API_BASE_URL and "/cos" links to
			// API_CHECK_FILE, so src="/upload/a.jpg" becomes src="<API_BASE_URL>/upload/a.jpg".
			// The style rule caps image width at the screen width.
			String data = "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />"
							+ "<style type=\"text/css\">html,body{width:100%;padding:0;margin:0} img{max-width:100%; height:auto;}</style>"
							+ product.getDetailContent().replace("src=\"/upload", " src=\"" + MarketAPI.API_BASE_URL + "/upload")
																		.replace("href=\"/upload", "href=\"" + MarketAPI.API_BASE_URL + "/upload")
																		.replace("src=\"/cos", " src=\"" + MarketAPI.API_CHECK_FILE)
																		.replace("href=\"/cos", "href=\"" + MarketAPI.API_CHECK_FILE)
							+ "</head></html>";
			// With a null base URL, links not rewritten above stay relative to about:blank.
			webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}
	}
	@Override
	public void onSuccess(String url, Object result) throws JSONException,
			Exception {

		// Any reply ends the loading dialog.
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		// This string must match the one built in initView, or the detail reply goes unhandled.
		if (("/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/" + id
				+ "/detail").equals(url)) {
			product = FastJsonUtils.getSingleBean(result.toString(),
					DisplayProduct.class);
			// Setting relationsGoods here is what makes addCart and salesReport offer the related
			// products.
			if (product.getRelationGoods()!=null&&product.getRelationGoods().size()>0) {//关联商品
				relationsGoods = product.getRelationGoods();
				if (relationsGoods!=null&&relationsGoods.size()>0) {
					MyGridView myGridView= (MyGridView) findViewById(R.id.relationGoods_gv);
					myGridView.setAdapter(new ProductDetailRelationAdapter(
							this, relationsGoods));
					myGridView.setVisibility(View.VISIBLE);
				}				
			}
            // When the server sends no tiers, the list passed in the Intent extra
            // "QuantityPriceStrategies" is used instead. That extra may be absent, and setSlide
            // checks for null.
            if (product.getQuantityPriceStrategies()!=null&&product.getQuantityPriceStrategies().size()>0) {

			}else {
				product.setQuantityPriceStrategies((List<QuantityPriceStrategy>) getIntent().getSerializableExtra("QuantityPriceStrategies"));
			}
			setSlide();
		} else if(("/eidpws/vip/salesChannel/"+id+"/findRelations").equals(url)){
			relationsGoods = FastJsonUtils.getBeanList(result.toString(), DisplayProduct.class);
		}else if ("/eidpws/vip/salesChannel/".equals(url)) {
			// The like-goods reply is shown in ProductLikeView, with a page number of 6.
			List<DisplayProduct> productStepDatas = (ArrayList<DisplayProduct>) FastJsonUtils
					.getBeanList(result.toString(), DisplayProduct.class);
			ProductLikeView productLikeView = (ProductLikeView) findViewById(R.id.pnv_nav_product);
			productLikeView.setFragmentManager(getSupportFragmentManager());
			productLikeView.setPageNumber(6);
			productLikeView.setData(productStepDatas);
		}else if ("/eidpws/vip/shoppingFavorite/delete".equals(url)
				|| "/eidpws/vip/shoppingFavorite/add".equals(url)
				||"/eidpws/vip/shoppingCart/create".equals(url)) {
			// Favourite and cart replies carry a "msg" field that is shown as a toast. A
			// successful cart create also refreshes the badge.
			JSONObject jSONObject = new JSONObject(result.toString());
			Utils.makeEventToast(this.getApplicationContext(), jSONObject.getString("msg"), true);
			if ("/eidpws/vip/shoppingCart/create".equals(url)) {
				MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/shoppingCart/find");
			}
		}else if (url.equals("/eidpws/vip/shoppingCart/find")) {
			// This local list hides the field of the same name. The badge counts cart entries, not
			// quantities, so three entries show "3".
			List<GoodsShopping> goodsShoppings = (List<GoodsShopping>)FastJsonUtils.getBeanList(result.toString(),GoodsShopping.class);
			if(goodsShoppings==null || goodsShoppings.size()==0){
				findViewById(R.id.cartNum_tv).setVisibility(View.GONE);
			}else{
				TextView cartNum_tv = (TextView) findViewById(R.id.cartNum_tv);
				cartNum_tv.setText(goodsShoppings.size()+"");
				findViewById(R.id.cartNum_tv).setVisibility(View.VISIBLE);
			}
		}else if (url.equals("/eidpws/vip/auth/findSystemSetting")) {
			// Kept as the raw body for the stock checks in onClick.
			stockStr = result.toString();
		}
	}

	@Override
	public void onError(String url, int status, String message) {
		// The checkbox has already toggled, so a failed delete re-checks it and a failed add
		// unchecks it.
		if(progressUtils!=null){
			progressUtils.cancel();
		}
		if("/eidpws/vip/shoppingFavorite/delete".equals(url)){
			collectCB.setChecked(true);
		} else if("/eidpws/vip/shoppingFavorite/add".equals(url)) {
			collectCB.setChecked(false);
		}
		Utils.makeEventToast(getApplicationContext(), message, false);
	}

	/**
	 * ViewPager的监听器
	 * 当ViewPager中页面的状态发生改变时调用
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * 当前页面被滚动时调用
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 页面被选中时调用，更新当前页码
	 */
	@Override
	public void onPageSelected(int arg0) {
		// Selecting page index 2 shows "3" and remembers 2 for the album screen.
		position = arg0;
		pageTV.setText((arg0 + 1) + "");
		sum_tv.setText("/" + product.getPhotoAlbum().size());
	}

	/**
	 * Serves the prebuilt photo pages. isViewFromObject can compare by identity because
	 * instantiateItem returns the page view itself as the key.
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * 获得页面的总数
		 */
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * 获得相应位置上的Entry view==object
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Holds because instantiateItem returns the same object it adds to the pager.
			return arg0 == arg1;
		}

		/**
		 * 从ViewGroup中移出当前View
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		/**
		 * 往ViewGroup中添加View
		 */
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(imageViews.get(arg1));
			// The page view itself is returned as the key object.
			return imageViews.get(arg1);
		}

	}

	/**
	 * Inflates a fresh picture item for every position without reusing convertView, and hides its
	 * delete icon.
	 */
	class ImageGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<String> list;

		public ImageGridAdapter(Context context) {
			super();
			mInflater = LayoutInflater.from(context);
		}

		public ImageGridAdapter(Context context, List<String> list) {
			super();
			this.list = list;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Needs the two-argument constructor, because the one-argument constructor leaves list
			// unset.
			return list.size();
		}

		@Override
		public Object getItem(int positon) {
			// Returns the position itself as the item.
			return positon;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HolderView holder = new HolderView();
			View itemView = mInflater.inflate(R.layout.picture_item, null);
			holder.pictureIV = (ImageView) itemView
					.findViewById(R.id.picture_iv);
			holder.deleteIV = (ImageView) itemView
					.findViewById(R.id.delete_iv);
			holder.deleteIV.setVisibility(View.GONE);
			ImageView icon = holder.pictureIV;
			String iconUrl = MarketAPI.API_BASE_URL
					+ list.get(position);
			// The image is loaded from the raw list entry.
			Utils.showImage(list.get(position),icon, R.drawable.empty_photo, parent.getContext(), false);
			icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			icon.setAdjustViewBounds(true);

			return itemView;
		}

		public final class HolderView {
			public ImageView pictureIV;
			public ImageView deleteIV;
		}
	}

	private class MyWebViewDownLoadListener implements
			DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			
			
			// Opens the download URL with ACTION_VIEW so another app handles the file.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}

	}
	@Override
	protected void onDestroy() {
		// Unregisters the message observer before the activity is torn down.
		stopObservingMessageStatus();
		super.onDestroy();
	}

	private void stopObservingMessageStatus() {
		// Passing false unregisters the observer. The field keeps its reference.
		if (messageStatusObserver != null) {
			NIMClient.getService(MsgServiceObserve.class)
					.observeMsgStatus(messageStatusObserver, false);
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down only ends the refresh animation. Nothing is reloaded.
		product_detail_pdppr.onHeaderRefreshComplete();
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pulling up only ends the footer refresh state, as the load_pic_tv button does.
		product_detail_pdppr.onFooterRefreshComplete();
	}
}
