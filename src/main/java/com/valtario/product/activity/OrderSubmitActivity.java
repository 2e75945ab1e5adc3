/*
 * Lets the user review and submit a partner order, either from a cart, stock or pack list of
 * PartnerOrderPart items or from one DisplayProduct, with optional pictures attached. The chosen
 * item list is stored as the only element of `lists`, and the adapter and every quantity or total
 * routine read index 0 of it. Each network reply arrives in onSuccess or onError, matched on its
 * action path, so a saved address, a chosen delivery type or a changed quantity each lead to a new
 * freight request and an updated total. Submitting builds a PartnerOrder and posts it. When the
 * server accepts it, local pictures are uploaded and saved as one attachment record, bought cart
 * rows may be deleted, and the user moves to a completion screen or the order list. A saveOrder
 * error with code 3005 asks for confirmation and resubmits with isCheck set to "1".
 */
package com.valtario.product.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.adapter.OrderAdapter;
import com.valtario.product.bean.Address;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.FreightBean;
import com.valtario.product.bean.FreightDetailsBean;
import com.valtario.product.bean.Goods;
import com.valtario.product.bean.OnlineStoreIndex;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.bean.QuantityPriceStrategy;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.DateSelectUtil;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.LightSwitchView;
import com.valtario.product.view.SubListView;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSubmitActivity extends BaseActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener,
		OrderAdapter.OnsetDate, ImageGridAdapter.IOnItemClick {
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
	 * by these values.
	 */
	private static final int DISTRIBUTION_MODE_REQUEST = 100;
	private static final int BUYER_RESULTCODE = 101; // 提交返回
	private static final int UPDATE_ADDRESS = 102;// 选地址返回
	private static final int ORDERPARTSN_CODE = 103;// 扫码返回
	private SubListView commodity_lv;
	private EditText result_et;
	private TextView buynum_tv, total_tv;
	private TextView buyer_tv;
	private TextView type_tv;
	private LightSwitchView needInstall_swit;
	private Address address;
	private RelativeLayout address_rl;
	private Date arriveDate; // 配送时间
	private String distributionDate;// 转成字符串
	private Date nowDate;
	private TextView title;
	private ImageView nav_btn_back;
	private OrderAdapter orderAdapter;
	/**
	 * Detail-mode item list; getDate fills it with exactly one product.
	 */
	private List<DisplayProduct> displayProductlist = new ArrayList<DisplayProduct>();
	private List<PartnerOrderPart> partnerOrderParts = new ArrayList<PartnerOrderPart>();
	/**
	 * Index 0 holds whichever item list is active (parts or products); OrderAdapter, countTotal,
	 * addNum and subtractNum all read lists.get(0).
	 */
	private List<Object> lists = new ArrayList<Object>();
	private EditText date;
	private String tag;
	private TextView calcFreight_text; // 运费
	private SimpleDateFormat dateFormat;
	private TextView good_money_text;// 商品金额
	private static final int ORDERCHANGENUM_CODE = 104;
	private String orderType = "70";// 订单类型
	private String deliveryTypeId = "L";// 配送方式
	/**
	 * status is copied from the saveOrder reply; once true, the submit button refuses to send
	 * again.
	 */
	private Boolean status = false, noQtyStock = false;
	private String msg;
	private PartnerOrder partnerOrder;
	private DisplayProduct displayProduct;
	private List<Address> addressList;
	private Dialog progressUtils;
	/**
	 * Read from the intent only in cart mode; when true, serial-number parts start at quantity 0
	 * and the plus and minus buttons cannot change them.
	 */
	private boolean flag = false;
	private int mPosition;
	private ArrayList<HashMap<String, String>> itemList;
	private Intent intent = null;
	/**
	 * Only the camera branch of onActivityResult assigns this.
	 */
	private String picPath = null;// 相机的图片路径
	/**
	 * Picture grid rows, each a map with "type" ("local" or "addPicture") and "url"; the
	 * "addPicture" placeholder is kept as the last row so the grid shows an add tile.
	 */
	private ArrayList<HashMap<String, String>> pathLists = new ArrayList<HashMap<String, String>>();
	/**
	 * Shared index: the scan button uses it for the row being scanned, and deleteImgClick uses it
	 * for the picture to delete.
	 */
	private int pos = -1;
	private GridView gridView;
	private ImageGridAdapter imgAdapter;
	/**
	 * Maps file name to local path for pictures still waiting to upload; successful uploads are
	 * removed from it by file key.
	 */
	private HashMap<String, String> imageHp = new HashMap<String, String>();
	private static final int SELECTPHOTO_REQUESTCODE = 600;
	/**
	 * URLs listed here are skipped by both requestImage and saveImage.
	 */
	ArrayList<HashMap<String, String>> hmList = new ArrayList<HashMap<String, String>>();
	private HashMap<String, String> addMap;
	private boolean hasAddPicture = false;
	private EditText ed_distribution_mode;
	private String customerId;
	/**
	 * Empty until a saveOrder reply supplies the order number, which becomes the attachment's
	 * relNo.
	 */
	private String orderNo = "";
	/**
	 * Sent as the isCheck query parameter; it becomes "1" once the user confirms the 3005 prompt
	 * and keeps that value for later submits.
	 */
	private String isCheck = "0";
	private boolean isCarList;
	private String id;
	private List<String> ids;
	private String purchasePriceSumString;
	private double purchasePriceSum;
	private String freight;
	private String buyerBalance;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order);
		// Order matters: getDate sets tag, flag, customerId and lists, which findAddress, initView
		// (adapter) and countTotal then use. TAG must be one of the two known senders, or lists
		// stays empty and lists.get(0) has nothing to return.
		getDate();
		findAddress();
		initView();
		initData();
		countTotal();
	}

	private void getDate() {
		customerId = sp.getString("relCustomerId", null);
		tag = getIntent().getStringExtra("TAG");
		// Calls equals on the TAG extra, so the intent must carry it.
		if (tag.equals("ProductCarListActivity")) {
			partnerOrderParts = (ArrayList<PartnerOrderPart>) getIntent()
					.getSerializableExtra("partnerOrderParts");
			flag = getIntent().getBooleanExtra("flag", false);
			ids = (List<String>) getIntent().getSerializableExtra("ids");
			isCarList = getIntent().getBooleanExtra("isCarList", false);

			// With flag set, parts that track serial numbers start at 0 and get their real count
			// from the scan screen; every other part starts at 1.
			if (flag) {
				for (int i = 0; i < partnerOrderParts.size(); i++) {
					PartnerOrderPart partnerOrderPart = partnerOrderParts
							.get(i);
					if (partnerOrderPart.getGoods().getEnableSn().equals("Y")) {
						partnerOrderPart.setQtyPlan(new BigDecimal(0));
					} else {
						partnerOrderPart.setQtyPlan(new BigDecimal(1));
					}
				}
			}
			// The whole list goes in as one element, not its items.
			lists.add(0, partnerOrderParts);
		} else if (tag.equals("ProductDetailActivity")) {
			displayProduct = (DisplayProduct) getIntent().getSerializableExtra(
					("displayProduct"));
			displayProductlist.add(displayProduct);
			lists.add(0, displayProductlist);
		}
		address = (Address) getIntent().getSerializableExtra("address");
	}

	private void initView() {
		title = ((TextView) findViewById(R.id.title));
		title.setText("下单");
		address_rl = (RelativeLayout) findViewById(R.id.address_rl);
		address_rl.setOnClickListener(this);
		commodity_lv = (SubListView) findViewById(R.id.commodity_lv);

		result_et = (EditText) findViewById(R.id.result_et);
		// These are looked up here as well as in setAddress, so chackData can read them before any
		// address reply arrives.
		receiverNameTV = (TextView) findViewById(R.id.receiverName_address_tv);
		receiverPhoneTV = (TextView) findViewById(R.id.receiverPhone_tv);
		receiverAddressTV = (TextView) findViewById(R.id.receiverAddress_tv);

		date = (EditText) findViewById(R.id.date);
		// 配送方式
		ed_distribution_mode = (EditText) findViewById(R.id.ed_distribution_mode);
		ed_distribution_mode.setOnClickListener(this);
		buynum_tv = (TextView) findViewById(R.id.buynum_tv);
		total_tv = (TextView) findViewById(R.id.total_tv);
		buyer_tv = (TextView) findViewById(R.id.buyer_tv);
		good_money_text = (TextView) findViewById(R.id.good_money_text);
		needInstall_swit = (LightSwitchView) findViewById(R.id.needInstall_swit);
		needInstall_swit.setOpened(false);
		needInstall_swit.setOnClickListener(this);
		buyer_tv.setOnClickListener(this);
		new DateSelectUtil(this, date);
		// The watcher is registered before the default date is written below, so that write
		// already sets arriveDate; dateFormat must exist first, which it does because the watcher
		// runs only on text changes.
		dataChangedListener();
		// 系统时间
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Formatting today and parsing it back drops the time of day, so 14:30 today becomes today
		// at 00:00.
		String nowDateStr = dateFormat.format(new Date());
		try {
			nowDate = dateFormat.parse(nowDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		nav_btn_back = (ImageView) findViewById(R.id.nav_btn_back);
		nav_btn_back.setOnClickListener(this);
		// Defaults the delivery date to tomorrow; this fires the TextWatcher.
		date.setText(Utils.getTomorrowDate());
		orderAdapter = new OrderAdapter(this, this, lists, tag, flag);
		commodity_lv.setAdapter(orderAdapter);
		calcFreight_text = (TextView) findViewById(R.id.calcFreight_text);

		gridView = (GridView) findViewById(R.id.allPic);
		// pathLists is still empty when onCreate reaches here, so the loop finds no placeholder
		// and addMap gets built.
		if (pathLists != null && pathLists.size() > 0) {
			for (int i = 0; i < pathLists.size(); i++) {
				if (pathLists.get(i).get("type").equals("addPicture")) {
					hasAddPicture = true;
					break;
				}
			}
		}
		if (!hasAddPicture) {
			addMap = new HashMap<String, String>();
			addMap.put("type", "addPicture");
			addMap.put("url", "addPicture");
		}
		if (pathLists == null) {
			pathLists = new ArrayList<HashMap<String, String>>();
		}
		imgAdapter = new ImageGridAdapter(this, pathLists, this, true);
		gridView.setAdapter(imgAdapter);
		// The placeholder is appended after the adapter is set and then announced with
		// notifyDataSetChanged.
		pathLists.add(addMap);
		imgAdapter.notifyDataSetChanged();
		findViewById(R.id.right_ic).setVisibility(View.GONE);
	}

	/**
	 * Asks the server for freight on the current items, address and delivery type; the reply is
	 * handled in onSuccess, which fills the freight text and the total.
	 */
	public void getCalcFreight() {
		// Without an address nothing is sent. The countTotal call in onCreate reaches here before
		// the address reply, so freight is first requested from setAddress.
		if (address == null) {
			return;
		}
		// The loading dialog is closed again at the start of onSuccess or onError.
		progressUtils = Utils.createLoadingDialog(OrderSubmitActivity.this);
		progressUtils.show();
		FreightBean freightBean = new FreightBean();
		freightBean.setBuyerId(customerId);// 用户id
		freightBean.setDeliveryType(deliveryTypeId);// 配送方式
		freightBean.setOrderDate(Utils.getFormatDate(new Date(), "yyyy-MM-dd"));// 下单日期
		freightBean.setReceiverPhone(address.getPhone());// 收货电话
		freightBean.setProvince(address.getProvince());
		freightBean.setCity(address.getCity());
		freightBean.setRegion(address.getRegion());
		freightBean.setAddress(address.getAddress());

		List<FreightDetailsBean> detailDTOList = new ArrayList<FreightDetailsBean>();
		if (tag.equals("ProductCarListActivity")) {
			for (int i = 0; i < partnerOrderParts.size(); i++) {
				FreightDetailsBean detailBean = new FreightDetailsBean();
				PartnerOrderPart part = partnerOrderParts.get(i);
				detailBean.setGoodsPackId(part.getGoodsPackId());// 套餐id
				detailBean.setPartRecId(part.getPartRecId());// 商品ID
				detailBean.setPartName(part.getGoods().getPartName());// 商品名称
				detailBean.setUnitId(part.getUnitId());// 商品单位ID
				// intValue truncates: quantity 2 and unit price 19.90 send unitPrice 19 and
				// priceSum 38.
				detailBean.setQtyPlan(part.getQtyPlan().intValue());// 商品数量
				detailBean.setUnitPrice(part.getUnitPrice().intValue());// 商品单价
				detailBean.setPriceSum(part.getQtyPlan().intValue()
						* part.getUnitPrice().intValue());// priceSum=qty*价格
				detailDTOList.add(detailBean);
			}
		} else {
			// In detail mode the list holds the single product from getDate.
			for (int i = 0; i < displayProductlist.size(); i++) {
				FreightDetailsBean detailBean = new FreightDetailsBean();
				DisplayProduct product = displayProductlist.get(i);
				detailBean.setPartRecId(product.getId());// 商品ID
				detailBean.setPartName(product.getProductName());// 商品名称
				detailBean.setUnitId(product.getUnitId());// 商品单位ID
				detailBean.setQtyPlan(product.getQtySales().intValue());// 商品数量
				detailBean.setUnitPrice(product.getPrice().intValue());// 商品单价
				detailBean.setPriceSum(product.getQtySales().intValue()
						* product.getPrice().intValue());// priceSum=qty*单价
				detailDTOList.add(detailBean);
			}
		}
		freightBean.setDetailDTOList(detailDTOList);
		MarketAPI.postRequest(getApplicationContext(), this,
				JSON.toJSONString(freightBean),
				"/eidpws/vip/partnerOrder/calcFreight");
	}

	// 初始化配送方式
	private void initData() {
		String[] mItems = getResources().getStringArray(R.array.deliveryType);
		String[] mItemsid = getResources()
				.getStringArray(R.array.deliveryType_id);
		itemList = new ArrayList<HashMap<String, String>>();
		// Delivery names and ids come from two resource arrays paired by index, so the name array
		// must be at least as long as the id array.
		for (int i = 0, length = mItemsid.length; i < length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("id", mItemsid[i]);
			map.put("name", mItems[i]);
			itemList.add(map);
		}
		//默认物流
		if(TextUtils.isEmpty(sp.getString("defaultDeliveryType", ""))){
			ed_distribution_mode.setText("物流");
		}
		//获取默认配送方式
		MarketAPI.getRequest(getApplication(), this, 
				"/eidpws/vip/salesChannel/" + sp.getString("channelId", "") + "/index");
	}

	// 监听配送日期
	private void dataChangedListener() {
		date.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the typed date as text and as a Date; unparsable text such as the empty
				// string set for type "N" only prints the exception, and arriveDate keeps its old
				// value.
				distributionDate = date.getText().toString().trim();
				try {
					arriveDate = dateFormat.parse(distributionDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens the address picker with the list from findAddress; the chosen address comes back
		// through UPDATE_ADDRESS.
		case R.id.address_rl:
			intent = new Intent(getApplicationContext(),
					AddressModifyActivity.class);
			intent.putExtra("addressList", (Serializable) addressList);
			startActivityForResult(intent, UPDATE_ADDRESS);
			break;
		case R.id.nav_btn_back:
			this.finish();
			break;
		case R.id.buyer_tv: {
			// Drops rapid repeat taps so one click sends only one order.
			if(Utils.isFastClick()){
				return;
			}

			// chackData returns true when something is missing; it has already shown the message.
			if (chackData()) {
				return;
			}
			// A save that succeeded leaves status true, so a second tap is refused here.
			if (status) {
				Utils.makeEventToast(getApplicationContext(), "订单不能重复提交",
						false);
				return;
			}
			// tag picks the request builder: one product or a list of parts.
			if (tag.equals("ProductDetailActivity")) {
				saveDetailOrderPost();
			} else if (tag.equals("ProductCarListActivity")) {
				saveCarOrderPost();
			}
		}
			break;
		case R.id.ed_distribution_mode: {
			// The delivery choice comes back through DISTRIBUTION_MODE_REQUEST as an "id" and
			// "name" pair.
			intent = new Intent(getApplicationContext(), SelectActivity.class);
			intent.putExtra("list", itemList);
			startActivityForResult(intent, DISTRIBUTION_MODE_REQUEST);

		}
			break;
		default:
			break;
		}
	}

	// 检查数据
	private boolean chackData() {
		// A delivery date is required only when the delivery type is not "N".
		if (Utils.isEmpty(date.getText().toString())
				&& !"N".equals(deliveryTypeId)) {// 配送时间
			Utils.makeEventToast(getApplicationContext(), "请选择配送时间", false);
			return true;
		}
		// Checks the receiver text on screen, not the address object.
		String name = receiverNameTV.getText().toString();
		String phone = receiverPhoneTV.getText().toString();
		String addr = receiverAddressTV.getText().toString();

		if (Utils.isEmpty(name) || Utils.isEmpty(phone) || Utils.isEmpty(addr)) {
			Utils.makeEventToast(getApplicationContext(), "请完善收货信息", false);
			return true;
		}
		return false;
	}

	// 查询地址
	private void findAddress() {
		progressUtils = Utils.createLoadingDialog(OrderSubmitActivity.this);
		progressUtils.show();
		// The reply fills addressList; onSuccess takes the first entry as the address and passes
		// it to setAddress.
		MarketAPI.getRequest(getApplicationContext(), this,
				"/eidpws/vip/partnerOrder/findAddress", "?customerId="
						+ customerId);
	}

	private void saveDetailOrderPost() {
		if (displayProductlist != null && displayProductlist.size() > 0) {
			// For delivery types other than "N", compareDate must accept the chosen date against
			// today before anything is sent.
			if (!"N".equals(deliveryTypeId)
					&& !TextUtils.isEmpty(date.getText().toString())) {
				if (!Utils.compareDate(date.getText().toString(),
						Utils.getCurrentDate())) {
					Utils.makeEventToast(getApplicationContext(), "请选择正确的配送日期！",
							false);
					return;
				}
			}
			progressUtils = Utils
					.createLoadingDialog(OrderSubmitActivity.this);
			progressUtils.show();
			// With no address, an empty Address stands in, so receiver fields go out as whatever
			// its getters return.
			if (address == null) {
				address = new Address();
			}
			partnerOrder = new PartnerOrder();
			// orderNo is empty on the first submit.
			partnerOrder.setId(orderNo);// 订单号
			partnerOrder.setDeliveryType(deliveryTypeId);// 配送方式
			partnerOrder.setBuyerId(customerId);// 买家
			partnerOrder
					.setNeedInstall(needInstall_swit.isOpened() ? "Y" : "N"); // 是否需要安装
			partnerOrder.setOrderDate(nowDate);// 下单日期
			try {
				// An empty date (type "N") fails to parse and only prints the exception, leaving
				// the requested arrival date unset.
				partnerOrder.setRequestArriveDate(dateFormat.parse(date
						.getText().toString()));// 配送时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
			partnerOrder.setOrderType(orderType);
			partnerOrder.setReceiverName(address.getLinkman());// 收货人
			partnerOrder.setReceiverPhone(address.getPhone());// 收货电话
			partnerOrder.setReceiverTel(address.getTelNo());// 内线电话
			partnerOrder.setReceiverAddress(address.getAddrLine());// 收货地址
			partnerOrder.setRemark(result_et.getText().toString().trim());// 备注
			// 运费
			if (TextUtils.isEmpty(calcFreight_text.getText().toString())) {
				partnerOrder.setFreight(BigDecimal.ZERO);
			} else {
				partnerOrder.setFreight(new BigDecimal(calcFreight_text
						.getText().toString()));
			}
			// 商品植入到订单里
			for (int i = 0; i < displayProductlist.size(); i++) {
				PartnerOrderPart partnerOrderPart = new PartnerOrderPart();
				partnerOrderPart.setPartRecId(displayProduct.getId());// 商品id
				partnerOrderPart.setQtyPlan(displayProduct.getQtySales()); // 数量
				partnerOrderPart.setStdPrice(new BigDecimal(0)); // 标准价格

				partnerOrderPart.setUnitId(displayProduct.getUnitId()); // 计量单位Id
				partnerOrderPart.setUnitName(displayProduct.getUnitName());
				partnerOrderPart.setUnitPrice(displayProduct.getPrice()); // 最终价格
				Goods goods = new Goods();
				DisplayProduct product = displayProductlist.get(i);
				goods.setEnableSn("N");
				goods.setId(product.getId());
				goods.setPartName(product.getProductName());// 商品名称
				goods.setPnModel(product.getPnModel());// 物品号
				goods.setUnitId(product.getUnitId());
				goods.setUnitName(product.getUnitName());
				partnerOrderPart.setGoods(goods);
				partnerOrder.getPartnerOrderParts().add(i, partnerOrderPart);
			}
			String jsonData = JSON.toJSONString(partnerOrder);
			Log.i("orderdebug", "商品jsonData:" + jsonData);
			progressUtils.show();
			// The upload service starts only while pictures are still waiting in imageHp.
			if (imageHp != null && imageHp.size() > 0) {
				startService(new Intent(getApplicationContext(),
						ImageUploadService.class));
			}


			// The reply comes back under the saveOrder action; a 3005 error there leads to the
			// confirm-and-resubmit dialog in onError.
			MarketAPI.postRequest(getApplicationContext(), this, jsonData,
					"/eidpws/vip/partnerOrder/saveOrder", "?isCheck=" + isCheck);
			Log.i("orderdebug", "商品jsonData请求:" + "/eidpws/vip/partnerOrder/saveOrder?isCheck=" + isCheck);
		} else {
			Utils.makeEventToast(getApplicationContext(), "没有商品咯！", false);
		}
	}

	private void saveCarOrderPost() {
		if (partnerOrderParts != null && partnerOrderParts.size() > 0) {
			partnerOrder = new PartnerOrder();
			partnerOrder.setDeliveryType(deliveryTypeId);// 配送方式
			partnerOrder.setBuyerId(customerId);// 买家
			partnerOrder
					.setNeedInstall(needInstall_swit.isOpened() ? "Y" : "N"); // 是否需要安装
			partnerOrder.setOrderDate(nowDate);// 下单日期
			try {
				partnerOrder.setRequestArriveDate(dateFormat.parse(date
						.getText().toString()));// 配送时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
			partnerOrder.setOrderType(orderType);
			partnerOrder.setReceiverName(address.getLinkman());// 收货人
			partnerOrder.setReceiverPhone(address.getPhone());// 收货电话
			partnerOrder.setReceiverTel(address.getTelNo());// 内线电话
			partnerOrder.setReceiverAddress(address.getAddrLine());// 收货地址
			partnerOrder.setRemark(result_et.getText().toString().trim());// 备注
			// 运费
			if (TextUtils.isEmpty(calcFreight_text.getText().toString())) {
				partnerOrder.setFreight(BigDecimal.ZERO);
			} else {
				partnerOrder.setFreight(new BigDecimal(calcFreight_text
						.getText().toString()));
			}
			// 商品植入到订单里
			for (int i = 0; i < partnerOrderParts.size(); i++) {
				PartnerOrderPart part = partnerOrderParts.get(i);
				part.setStdPrice(new BigDecimal(0)); // 标准价格
				part.setParentObj(partnerOrder);
				partnerOrder.getPartnerOrderParts().add(i, part);
			}
			String jsonData = JSON.toJSONString(partnerOrder);
			Log.i("orderdebug", "购物车,库存，套餐jsonData:" + jsonData);
			progressUtils = Utils
					.createLoadingDialog(OrderSubmitActivity.this);
			progressUtils.show();
			// The upload service starts only while pictures are still waiting in imageHp.
			if (imageHp != null && imageHp.size() > 0) {
				startService(new Intent(getApplicationContext(),
						ImageUploadService.class));
			}
			MarketAPI.postRequest(getApplicationContext(), this, jsonData,
					"/eidpws/vip/partnerOrder/saveOrder", "?isCheck=" + isCheck);
			Log.i("orderdebug", "请求:" + "/eidpws/vip/partnerOrder/saveOrder?isCheck=" + isCheck);
		} else {
			Utils.makeEventToast(getApplicationContext(), "没有商品咯！", false);
		}
	}

	private TextView receiverNameTV, receiverPhoneTV, receiverAddressTV;


	/**
	 * Shows the receiver, then always calls getCalcFreight, which returns at once when address is
	 * null.
	 */
	private void setAddress(Address address) {
		receiverNameTV = (TextView) findViewById(R.id.receiverName_address_tv);
		receiverPhoneTV = (TextView) findViewById(R.id.receiverPhone_tv);
		receiverAddressTV = (TextView) findViewById(R.id.receiverAddress_tv);
		type_tv = (TextView) findViewById(R.id.type_tv);
		if (address != null) {
			receiverNameTV.setText(address.getLinkman());
			// Phone display: only mobile "123" shows "123", only landline shows the landline, and
			// both show "123/456".
			if (Utils.isEmpty(address.getTelNo())
					&& !Utils.isEmpty(address.getPhone())) {
				receiverPhoneTV.setText(address.getPhone());// 手机
			}
			if (Utils.isEmpty(address.getPhone())
					&& !Utils.isEmpty(address.getTelNo())) {
				receiverPhoneTV.setText(address.getTelNo());// 固话
			}
			if (!Utils.isEmpty(address.getPhone())
					&& !Utils.isEmpty(address.getTelNo())) {
				receiverPhoneTV.setText(address.getPhone() + "/"
						+ address.getTelNo());// 如果都有就全部显示出来
			}
			receiverAddressTV.setText(address.getAddrLine());// 地址
			// type_tv is hidden only when an address exists.
			type_tv.setVisibility(View.GONE);
		}
		getCalcFreight();
	}





	/**
	 * Builds one CommonAttachment for all local pictures of this order: comma-joined file names
	 * and comma-joined upload paths, leaving out the placeholder, empty URLs and any URL listed in
	 * hmList.
	 */
	private void saveImage(int imgNum) {
		CommonAttachment attachment = new CommonAttachment();
		attachment.setRelNo(orderNo);
		attachment.setRelType(BusinessCode.PARTNER_ORDER);
		attachment.setType("");
		// Every caller in this class passes imageHp.size() at a moment imageHp is empty, so the
		// sort value is "0".
		attachment.setSort(imgNum + "");// 排序值
		String fileNames = "";
		String url = "";
		List<String> urls = new ArrayList<String>();
		for (int i = 0; i < hmList.size(); i++) {
			urls.add(hmList.get(i).get("url"));
		}
		// The two loops differ only in the hmList filter, which applies when hmList has entries.
		if (hmList.size() > 0) {
			for (HashMap<String, String> hashMap : pathLists) {
				if (!"addPicture".equals(hashMap.get("type"))
						&& !urls.contains(hashMap.get("url"))
						&& !Utils.isEmpty(hashMap.get("url"))) {
					fileNames += FileManager.getFileManager().getFileName(
							hashMap.get("url"))
							+ ",";
					url += FileManager.getFileManager().getUploadPath("common",
							hashMap.get("url"), sp.getString("tenant", ""))
							+ ",";
				}
			}
		} else {
			for (HashMap<String, String> hashMap : pathLists) {
				if (!"addPicture".equals(hashMap.get("type"))
						&& !Utils.isEmpty(hashMap.get("url"))) {
					fileNames += FileManager.getFileManager().getFileName(
							hashMap.get("url"))
							+ ",";
					url += FileManager.getFileManager()
							.getUploadPath("common", hashMap.get("url"),
									sp.getString("tenant", "")) + ",";
				}
			}
		}
		// Drops the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
		if (fileNames.length() > 0) {
			fileNames = fileNames.substring(0, fileNames.length() - 1);
		}
		if (url.length() > 0) {
			url = url.substring(0, url.length() - 1);
		}
		attachment.setFileName(fileNames);
		attachment.setUrl(url);
		attachment.setRemark("");
		String jsonData = JSON.toJSONString(attachment);
		Log.i("orderdebug", "图片的数据" + jsonData);
		// With no pictures, nothing is posted.
		if (Utils.isEmpty(fileNames) || Utils.isEmpty(url)) {
			return;
		}
		MarketAPI.postRequest(getApplicationContext(), this, jsonData,
				"/eidpws/vip/commonAttachment/save");
	}

	private void imgUpload() {
		// Sends every imageHp entry; the upload branch of onSuccess removes each key that comes
		// back successful.
		MarketAPI.UploadAttach(getApplicationContext(), this, imageHp, "common");
	}

	@Override
	public void onSuccess(String action, Object jsonObject) throws Exception {
		// Each reply first closes the loading dialog. The branches below are separate ifs, matched
		// on the action path, so one call can reach more than one of them.
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Clears the pending uploads, then saves the attachment record.
		if (action.equals("SUCCESS_FILE_VALUE")) {
			imageHp.clear();
			saveImage(imageHp.size());
		}
		// 运费
		if (action.equals("/eidpws/vip/partnerOrder/calcFreight")) {
			// Total = goods amount on screen + freight, for example "100.00" + "12.5" shows 112.5.
			// The freight request is sent before countTotal writes the amount, but this reply runs
			// later and reads whatever amount is then on screen.
			JSONObject obj = new JSONObject(jsonObject.toString());
			String data = obj.getString("data");// 运费
			calcFreight_text.setText(data);
			BigDecimal purchasePriceSum_bigDecimal = BigDecimal.ZERO;// 商品金额
			BigDecimal freight_bigDecimal = BigDecimal.ZERO;// 运费
			if (!TextUtils.isEmpty(good_money_text.getText().toString())) {
				purchasePriceSum_bigDecimal = new BigDecimal(good_money_text
						.getText().toString());
			}
			if (!TextUtils.isEmpty(data)) {
				freight_bigDecimal = new BigDecimal(data);
			}
			BigDecimal bigDecimal = purchasePriceSum_bigDecimal
					.add(freight_bigDecimal);
			total_tv.setText(String.valueOf(bigDecimal.doubleValue()));
		}
		// 地址数据
		if (action.trim().equals("/eidpws/vip/partnerOrder/findAddress".trim())) {
			System.out.println("============地址数据=====" + jsonObject.toString());
			if (jsonObject != null) {
				addressList = FastJsonUtils.getBeanList(jsonObject.toString(),
						Address.class);

				// The first saved address becomes the default; an empty list gives null.
				address = addressList.isEmpty() ? null : addressList.get(0);
				setAddress(address);
			}
		}
		// 商品提交数据
		if (action.trim().equals("/eidpws/vip/partnerOrder/saveOrder")) {
			System.out.println("============成功提交返回数据=====" + jsonObject.toString());
			JSONObject json = new JSONObject(jsonObject.toString());
			msg = json.getString("msg");
			status = json.getBoolean("status");
			// On acceptance, picture upload starts and the order's amounts are kept for the next
			// screen.
			if (status) {
				requestImage();
				orderNo = json.getJSONObject("other").getString("orderNo");
				purchasePriceSum = json.getJSONObject("other").getDouble(
						"purchasePriceSum");
				purchasePriceSumString = json.getJSONObject("other").getString(
						"purchasePriceSum");
				String paymentStatus = json.getJSONObject("other").getString("paymentStatus");
				freight = json.getJSONObject("other").getString("freight");
				buyerBalance = json.getJSONObject("other").getString("buyerBalance");
				Utils.makeEventToast(getApplicationContext(), msg, false);
				if (tag.equals("ProductCarListActivity")) {
					// paymentStatus "10" leads to the completion screen, through a cart delete
					// when the items came from the cart; any other status opens the order list.
					if(paymentStatus.equals("10")){
						if(isCarList){
							String shoppingIds = "";
							// Joins the ids with commas and trims the last one, so ["a","b"] gives
							// "a,b".
							for(int i=0; i < ids.size(); i++){
								shoppingIds += ids.get(i)+",";
							}
							Log.i("cartdebug", "删除购物车商品:"+shoppingIds.substring(0,shoppingIds.length()-1));
							// The delete reply reaches the shoppingCart/delete branch below, which
							// opens the completion screen.
							MarketAPI.getRequest(getApplicationContext(), this,
									"/eidpws/vip/shoppingCart/delete", "?ids="+shoppingIds.substring(0,shoppingIds.length()-1));
						}else{
							// No cart rows to remove (pack, stock list): on to the confirmation at once.
							onSuccess("/eidpws/vip/shoppingCart/delete", "{\"status\":true}");
						}
					}else{
						intent = new Intent(OrderSubmitActivity.this,
								PartnerOrderListActivity.class);
						intent.putExtra("flag", true);
						startActivity(intent);
						finish();
					}
				} else if (tag.equals("ProductDetailActivity")) {
					if(paymentStatus.equals("10")){
						intent = new Intent(this, OrderCompletionActivity.class);
						partnerOrder.setId(orderNo);
						// The "addPicture" placeholder is removed so the next screen gets only
						// real pictures; only the first one found is removed.
						if (pathLists != null && pathLists.size() > 0) {
							for (int i = 0; i < pathLists.size(); i++) {
								if (pathLists.get(i).get("type").equals("addPicture")) {
									pathLists.remove(i);
									break;
								}
							}
						}
						intent.putExtra("pathList", pathLists);
						intent.putExtra("status", status);
						intent.putExtra("flag", flag);
						intent.putExtra("msg", msg);
						intent.putExtra("purchasePriceSum", purchasePriceSum);
						intent.putExtra("purchasePriceSumString", purchasePriceSumString);
						intent.putExtra("freight", freight);
						intent.putExtra("buyerBalance", buyerBalance);
						intent.putExtra("partnerOrder", partnerOrder);
						startActivityForResult(intent, BUYER_RESULTCODE);
						this.finish();
					}else{
						intent = new Intent(OrderSubmitActivity.this,
								PartnerOrderListActivity.class);
						intent.putExtra("flag", true);
						startActivity(intent);
						finish();
					}
				}
			} else {
				// status stays false, so the user can tap submit again.
				Utils.makeEventToast(getApplicationContext(), msg, false);
			}

		}
		if (action.trim().equals("/eidpws/vip/shoppingCart/delete")) {
			JSONObject json = new JSONObject(jsonObject.toString());
			// The completion screen opens only when the delete reply reports status true.
			if (json.getBoolean("status")) {
				intent = new Intent(this, OrderCompletionActivity.class);
				partnerOrder.setId(orderNo);
				if (pathLists != null && pathLists.size() > 0) {
					for (int i = 0; i < pathLists.size(); i++) {
						if (pathLists.get(i).get("type").equals("addPicture")) {
							pathLists.remove(i);
							break;
						}
					}
				}
				intent.putExtra("pathList", pathLists);
				intent.putExtra("status", status);
				intent.putExtra("flag", flag);
				intent.putExtra("msg", msg);
				intent.putExtra("purchasePriceSum", purchasePriceSum);
				intent.putExtra("purchasePriceSumString", purchasePriceSumString);
				intent.putExtra("partnerOrder", partnerOrder);
				intent.putExtra("freight", freight);
				intent.putExtra("buyerBalance", buyerBalance);
				startActivityForResult(intent, BUYER_RESULTCODE);
				this.finish();
			}

		}

		if ("/eidpws/vip/commonAttachment/save".equals(action)) {
			Log.i("orderdebug", "保存上传数据成功" + jsonObject.toString());
		}
		if ("/eidpws/vip/common/upload".equals(action)) {
			Log.i("orderdebug", "上传成功" + jsonObject.toString());
			// The reply is a JSON array of objects with "fileKey" and "uploadResult".
			JSONArray rootArray = new JSONArray(jsonObject.toString());

			for (int i = 0; i < rootArray.length(); i++) {
				JSONObject childJsonObject = rootArray.getJSONObject(i);
				String fileKey = childJsonObject.getString("fileKey");
				boolean uploadResult = childJsonObject.getBoolean("uploadResult");
				// Successful uploads are removed by their fileKey. The attachment record is saved
				// only when nothing is left.
				if (uploadResult) {
					imageHp.remove(fileKey);
				}
			}
			// The attachment is saved only when every picture uploaded; otherwise the failed
			// entries stay in imageHp and a failure message is shown.
			if (imageHp.size() <= 0) {
				saveImage(imageHp.size());
			}else{
				Utils.makeEventToast(getApplicationContext(), "图片上传失败", false);
			}
		}
		// The action path is rebuilt from the stored channelId so it matches the request sent in
		// initData.
		if(("/eidpws/vip/salesChannel/"+sp.getString("channelId", "")+"/index").equals(action)){
			OnlineStoreIndex indexBean = FastJsonUtils.getSingleBean(jsonObject.toString(), OnlineStoreIndex.class);
			// Storing the default means initData skips the default label on the next visit.
			sp.edit().putString("defaultDeliveryType",indexBean.getDefaultDeliveryType()).commit();//把默认配送方式保存起来
			if(!TextUtils.isEmpty(indexBean.getDefaultDeliveryType())){
				deliveryTypeId = indexBean.getDefaultDeliveryType();
				// Only an id found in the delivery list updates the label and requests freight
				// again.
				for(HashMap<String, String> mItems:itemList){
					String id = mItems.get("id");
					if(id.equals(deliveryTypeId)){
						ed_distribution_mode.setText(mItems.get("name"));
						getCalcFreight();
					}
				}
			}
		}
	}

	@Override
	public void onError(String action, int statusCode, String errorMsg) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Error 3005 on saveOrder means the server wants a confirmation; any other error is just
		// shown as a message.
		if (("/eidpws/vip/partnerOrder/saveOrder").equals(action)
				&& statusCode == 3005) {
			// Skips the dialog when the activity is finishing, since a dialog cannot attach to a
			// closing window.
			if (!isFinishing()) {
				new PromptDialog.Builder(this)
						.setTitle(getString(R.string.prompt))
						.setMessage(errorMsg)
						.setPositiveButton(getString(R.string.sure),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Resubmits with isCheck "1" through the same builder the
										// first submit used.
										isCheck = "1";
										if (tag.equals("ProductDetailActivity")) {
											saveDetailOrderPost();
										} else if (tag.equals("ProductCarListActivity")) {
											saveCarOrderPost();
										}
										dialog.dismiss();
									}
								})
						.setNegativeButton(getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create().show();
			}
		} else {
			Utils.makeEventToast(getApplicationContext(), errorMsg, false);
		}
	}

	@Override
	public void addNum(int pos) {
		// When flag is set, rows whose goods have EnableSn "Y" get their quantity from scanning
		// only. flag is read only in cart mode, so detail mode never reaches the partnerOrderParts
		// lookup.
		if (flag && partnerOrderParts.get(pos).getGoods().getEnableSn().equals("Y")) {
			Utils.makeEventToast(getApplicationContext(), "不允许修改数量", false);
			return;
		}
		Object obj = lists.get(0);
		List<Object> list = (List<Object>) obj;
		Object object = list.get(pos);
		// The adapter's row type decides which quantity field changes: qtySales for a product,
		// qtyPlan for a part.
		if (object instanceof DisplayProduct) {
			DisplayProduct product = (DisplayProduct) object;
			product.setQtySales(product.getQtySales().add(BigDecimal.ONE));
			orderAdapter.notifyDataSetChanged();
		} else if (object instanceof PartnerOrderPart) {
			PartnerOrderPart part = (PartnerOrderPart) object;
			part.setQtyPlan(part.getQtyPlan().add(BigDecimal.ONE));
			orderAdapter.notifyDataSetChanged();
		}
		countTotal();
	}

	@Override
	public void subtractNum(int pos) {
		if (flag && partnerOrderParts.get(pos).getGoods().getEnableSn().equals("Y")) {
			Utils.makeEventToast(getApplicationContext(), "不允许修改数量", false);
			return;
		}

		Object obj = lists.get(0);
		List<Object> list = (List<Object>) obj;
		Object object = list.get(pos);
		if (object instanceof DisplayProduct) {
			DisplayProduct product = (DisplayProduct) object;
			// Decreases by one while the value is above 1; 1 or less is set to 1, so 3 gives 2, 1
			// stays 1 and 0 becomes 1.
			int bigDecimalToZero = product.getQtySales().compareTo(
					BigDecimal.ONE);
			if (bigDecimalToZero == 1) {
				if (product.getQtySales() == BigDecimal.ONE) {
					return;
				}
				product.setQtySales(product.getQtySales().subtract(
						BigDecimal.ONE));
			} else if (bigDecimalToZero == 0 || bigDecimalToZero == -1) {
				product.setQtySales(BigDecimal.ONE);
			}
			orderAdapter.notifyDataSetChanged();
		} else if (object instanceof PartnerOrderPart) {
			PartnerOrderPart part = (PartnerOrderPart) object;
			int bigDecimalToZero = part.getQtyPlan().compareTo(
					BigDecimal.ONE);
			if (bigDecimalToZero == 1) {
				if (part.getQtyPlan() == BigDecimal.ONE) {
					return;
				}
				part.setQtyPlan(part.getQtyPlan().subtract(BigDecimal.ONE));
			} else if (bigDecimalToZero == 0 || bigDecimalToZero == -1) {
				part.setQtyPlan(BigDecimal.ONE);
			}
			orderAdapter.notifyDataSetChanged();
		}
		countTotal();
	}

	@Override
	public void onClick(View v, final int position) {
		// Remembered for the quantity reply from OrderChangeNumActivity, which sets the quantity
		// at this row.
		mPosition = position;
		switch (v.getId()) {
		case R.id.product_num_ed:// 货品数量
		{
			startActivityForResult(new Intent(this,
					OrderChangeNumActivity.class), ORDERCHANGENUM_CODE);
		}
			break;
		case R.id.del_iv: {
			PromptDialog.Builder builder = new PromptDialog.Builder(this);
			if (tag.equals("ProductDetailActivity")) {
				builder.setMessage(getString(R.string.delete_confirm) + "["
						+ displayProductlist.get(position).getProductName()
						+ "]吗？");
			} else if (tag.equals("ProductCarListActivity")) {
				builder.setMessage(getString(R.string.delete_confirm) + "["
						+ partnerOrderParts.get(position).getGoods()
								.getPartName() + "]吗？");
			}
			builder.setTitle(R.string.prompt);
			builder.setPositiveButton(R.string.sure,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The list at lists.get(0) is used as is in either mode, and the row
							// is removed from it directly.
							partnerOrderParts = (List<PartnerOrderPart>) lists
									.get(0);
							// The row is removed from the list at index 0, which the adapter and
							// countTotal read.
							partnerOrderParts.remove(position);
							lists.add(0, partnerOrderParts);
							orderAdapter.update(lists);
							orderAdapter.notifyDataSetChanged();
							countTotal();
						}

					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
			break;
		case R.id.scan_iv:
			pos = position;
			// The scan screen returns the part with its serial numbers under ORDERPARTSN_CODE, and
			// the row's quantity becomes that count.
			Intent intent = new Intent(this, PartnerOrderPartSNActivity.class);
			intent.putExtra("partnerOrderPart", partnerOrderParts.get(position));
			startActivityForResult(intent, ORDERPARTSN_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Sums quantity and amount over the active list, setting each item's current price from its
	 * quantity tiers; it also starts a freight request, whose reply later adds freight to this
	 * amount.
	 */
	private void countTotal() {
		getCalcFreight();
		Object obj = lists.get(0);
		List<Object> list = (List<Object>) obj;
		BigDecimal quantity_bigDecimal = BigDecimal.ZERO;// 数量
		BigDecimal notTax_bigDecimal = BigDecimal.ZERO;// 金额

		for (Object object : list) {
			if (object instanceof DisplayProduct) {
				DisplayProduct product = (DisplayProduct) object;
				// Items with no base price are left out of both the count and the amount.
				if (product.getPrice() != null) {
					quantity_bigDecimal = quantity_bigDecimal.add(product
							.getQtySales());
					List<QuantityPriceStrategy> quantityPriceStrategies = product
							.getQuantityPriceStrategies();
					if (quantityPriceStrategies != null
							&& quantityPriceStrategies.size() > 0) {
						// Every tier whose qty is at or below the item quantity overwrites the
						// price, so the last matching tier in list order wins: tiers 10→9.5 then
						// 50→9 with quantity 60 give 9. Within a tier a positive defaultPrice
						// comes first, then a positive normalPrice, then the base price. If no
						// tier matches, the current price keeps its earlier value.
						for (QuantityPriceStrategy s : quantityPriceStrategies) {
							if (product.getQtySales().compareTo(s.getQty()) >= 0) {
								if (s.getDefaultPrice() != null
										&& s.getDefaultPrice().compareTo(
												BigDecimal.ZERO) == 1) {
									product.setCurrentPrice(s.getDefaultPrice());
								} else if (s.getNormalPrice() != null
										&& s.getNormalPrice().compareTo(
												BigDecimal.ZERO) == 1) {
									product.setCurrentPrice(s.getNormalPrice());
								} else {
									product.setCurrentPrice(product.getPrice());
								}

							}
						}
					} else {
						product.setCurrentPrice(product.getPrice());
					}
					notTax_bigDecimal = notTax_bigDecimal.add(product
							.getCurrentPrice().multiply(product.getQtySales()));
				}
			} else if (object instanceof PartnerOrderPart) {
				PartnerOrderPart part = (PartnerOrderPart) object;
				if (part.getUnitPrice() != null) {
					quantity_bigDecimal = quantity_bigDecimal.add(part
							.getQtyPlan());
					List<QuantityPriceStrategy> quantityPriceStrategies = part
							.getQuantityPriceStrategies();
					if (quantityPriceStrategies != null
							&& quantityPriceStrategies.size() > 0) {
						// Same tier rule as for products, with qtyPlan and unitPrice.
						for (QuantityPriceStrategy s : quantityPriceStrategies) {
							if (part.getQtyPlan().compareTo(s.getQty()) >= 0) {
								if (s.getDefaultPrice() != null
										&& s.getDefaultPrice().compareTo(
												BigDecimal.ZERO) == 1) {
									part.setCurrentPrice(s.getDefaultPrice());
								} else if (s.getNormalPrice() != null
										&& s.getNormalPrice().compareTo(
												BigDecimal.ZERO) == 1) {
									part.setCurrentPrice(s.getNormalPrice());
								} else {
									part.setCurrentPrice(part.getUnitPrice());
								}

							}
						}
					} else {
						part.setCurrentPrice(part.getUnitPrice());
					}
					notTax_bigDecimal = notTax_bigDecimal.add(part
							.getCurrentPrice().multiply(part.getQtyPlan()));
				}
			}
		}
		// buynum_tv and good_money_text show the sums through two different Utils formatters.
		buynum_tv.setText(Utils.getBigDecimalToString1(quantity_bigDecimal));
		String noTax = Utils.getBigDecimalToString2(notTax_bigDecimal);
		good_money_text.setText("" + noTax);
	}

	private ImageView scan_iv;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every branch needs a returned Intent, so a child that finishes without data changes
		// nothing here.
		if (data != null) {
			// Passes the completion screen's result on to this screen's caller.
			if (requestCode == BUYER_RESULTCODE) {
				setResult(BUYER_RESULTCODE);
				finish();
			}
			// 回传配送方式
			if (requestCode == DISTRIBUTION_MODE_REQUEST && data != null) { // 配送方式
				Bundle bundle = data.getExtras();
				deliveryTypeId = bundle.getString("id");
				ed_distribution_mode.setText(bundle.getString("name"));
				// Type "N" clears and hides the delivery date, so chackData and
				// saveDetailOrderPost skip the date; other types restore tomorrow's date.
				if ("N".equals(deliveryTypeId)) {
					date.setText("");
					findViewById(R.id.distribution_time_rl)
							.setVisibility(View.GONE);
				} else {
					date.setText(Utils.getTomorrowDate());
					findViewById(R.id.distribution_time_rl)
							.setVisibility(View.VISIBLE);
				}
				getCalcFreight();
			}
			// Matches the address picker by request code or by a result code of UPDATE_ADDRESS.
			if (requestCode == UPDATE_ADDRESS || resultCode == UPDATE_ADDRESS) {
				address = (Address) data.getSerializableExtra("address");
				setAddress(address);
			}

			if (requestCode == ORDERPARTSN_CODE) {
				PartnerOrderPart partnerOrderPart = (PartnerOrderPart) data.getSerializableExtra("partnerOrderPart");
				// pos is checked against the current part list, since rows can be deleted while
				// the scan screen is open.
				if (pos != -1 && pos < partnerOrderParts.size()) {
					if(partnerOrderPart.getPartnerOrderSns()==null)
						return;
					// The part's quantity becomes the number of scanned serial numbers: three SNs
					// give quantity 3.
					partnerOrderPart.setQtyPlan(new BigDecimal(partnerOrderPart.getPartnerOrderSns().size()));
					partnerOrderParts.set(pos, partnerOrderPart);
					orderAdapter.notifyDataSetChanged();
					countTotal();
				}
			}
			if (requestCode == ORDERCHANGENUM_CODE && data != null) {
				// A reply without "num" counts as 1.
				double num = data.getDoubleExtra("num", 1);
				if (tag.equals("ProductCarListActivity")) {
					List<Object> object = (List<Object>) lists.get(0);
					// Casts through List<?> to take the same list object from lists, so the edit
					// shows in the adapter.
					partnerOrderParts = (List<PartnerOrderPart>) (List<?>) object;
					partnerOrderParts.get(mPosition).setQtyPlan(
							new BigDecimal(num));
				} else if (tag.equals("ProductDetailActivity")) {
					List<Object> object = (List<Object>) lists.get(0);
					displayProductlist = (List<DisplayProduct>) (List<?>) object;
					displayProductlist.get(mPosition).setQtySales(
							new BigDecimal(num));
				}
				orderAdapter.notifyDataSetChanged();
				countTotal();
			}
			//图片处理
			if (requestCode == SELECTPHOTO_REQUESTCODE) {
				if (resultCode == RESULT_OK) {
					List<String> tempFiles = data.getStringArrayListExtra("tempFiles");
					// The trailing placeholder comes off first; new pictures are added and the
					// placeholder goes back on, so it stays last.
					pathLists.remove(pathLists.size() - 1);
					for (int i = 0; i < tempFiles.size(); i++) {
						String photoPath = FileManager.getFileManager()
								.createSaleReportDir();
						String empId = sp.getString("empId", "");
						String nowDay = Utils.formatDate();
						// Each picked file is copied into the report directory as
						// empId_date_index.jpg and compressed in place; the copy's path becomes
						// the grid entry.
						String picName = empId + "_" + nowDay + "_" + (i + 1)
								+ ".jpg";
						photoPath += picName;
						File PhotoFile = new File(tempFiles.get(i));
						File leavePhotoFile = new File(photoPath);
						Utils.copyfile(PhotoFile, leavePhotoFile, true);
						Utils.compreeFileAndBitmap(photoPath);
						HashMap<String, String> hMap = new HashMap<String, String>();
						hMap.put("type", "local");
						hMap.put("url", photoPath);
						pathLists.add(hMap);
					}
					if (pathLists.size() < 10000) {
						pathLists.add(addMap);
					}
					imgAdapter.notifyDataSetChanged();
				} else if (resultCode == 0) {
					picPath = data.getStringExtra("photo_path");
					pathLists.remove(pathLists.size() - 1);
					HashMap<String, String> hMap = new HashMap<String, String>();
					hMap.put("type", "local");
					hMap.put("url", picPath);
					pathLists.add(hMap);
					if (pathLists.size() < 10000) {
						pathLists.add(addMap);
					}
					imgAdapter.notifyDataSetChanged();

				}
			}
		}
	}

	/**
	 * Refills imageHp as file name to path from pathLists, then either uploads or goes straight to
	 * saveImage. Two pictures with the same file name end up as one map entry.
	 */
	private void requestImage() {
		// 图片
		imageHp.clear();
		int size = pathLists.size();
		List<String> urls = new ArrayList<String>();
		for (int j = 0; j < hmList.size(); j++) {
			urls.add(hmList.get(j).get("url"));
		}
		if (hmList.size() > 0) {
			for (int j = 0; j < size; j++) {
				try {
					String url = pathLists.get(j).get("url");
					if (!"addPicture".equals(pathLists.get(j).get("type"))
							&& !urls.contains(url) && !Utils.isEmpty(url)) {
						imageHp.put(FileManager.getFileManager().getFileName(
								pathLists.get(j).get("url")), pathLists.get(j)
								.get("url"));
					}
				} catch (Exception e) {
					// An exception ends the scan at that entry; entries after it are not added.
					e.printStackTrace();
					break;
				}
			}
		} else {
			for (int j = 0; j < size; j++) {
				try {
					if (!"addPicture".equals(pathLists.get(j).get("type"))
							&& !Utils.isEmpty(pathLists.get(j).get("type"))) {
						imageHp.put(FileManager.getFileManager().getFileName(
								pathLists.get(j).get("url")), pathLists.get(j)
								.get("url"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
		Log.i("orderdebug", "图片" + imageHp.toString());
		// With no pending pictures, saveImage finds no files and posts nothing.
		if (imageHp != null && imageHp.size() > 0) {

			imgUpload();
		} else {
			saveImage(imageHp.size());
		}
	}

	@Override
	public void imgClick(int position) {
		// The placeholder tile opens the photo picker; a picture opens the viewer with the whole
		// list and its position.
		if ("addPicture".equals(pathLists.get(position).get("type"))) {
			Intent intent1 = new Intent(getApplicationContext(),
					SelectPhotoItemActivity.class);
			intent1.putExtra("num", pathLists.size() + 1);
			intent1.putExtra("from", "noLimit");
			startActivityForResult(intent1, SELECTPHOTO_REQUESTCODE);
		} else {
			Intent intent2 = new Intent(getApplicationContext(),
					ShowImageActivity.class);
			intent2.putExtra("picpath", pathLists.get(position).get("url"));
			intent2.putExtra("type", pathLists.get(position).get("type"));
			intent2.putExtra("position", position);
			intent2.putExtra("pathLists", pathLists);
			startActivity(intent2);
		}

	}

	@Override
	public void deleteImgClick(int pos) {
		// The dialog reads this field when confirmed, not the value passed in here.
		this.pos = pos;
		PromptDialog.Builder builder = new PromptDialog.Builder(this);
		builder.setMessage(R.string.delete_image);
		builder.setTitle(R.string.prompt);
		builder.setPositiveButton(R.string.sure,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						pathLists.remove(OrderSubmitActivity.this.pos);
						if (OrderSubmitActivity.this.pos == 9999) {
							pathLists.add(addMap);
						}
						imgAdapter.notifyDataSetChanged();

					}

				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
