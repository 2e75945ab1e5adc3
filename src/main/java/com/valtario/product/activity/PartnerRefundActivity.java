/*
 * Builds a refund or exchange request against an existing partner order passed in by the caller.
 * On creation it shows the order's receiver details and fetches the order's parts from the server.
 * The user then picks refund or exchange, adjusts part quantities, scans serial numbers and
 * attaches pictures. Submitting posts a new order linked to the original; if pictures were added,
 * a second request saves attachment records under the returned order number before the screen
 * closes with result 1. Every server response arrives in onSuccess, which branches on the request
 * URL.
 */
package com.valtario.product.activity;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.adapter.ListItemClickHelp;
import com.valtario.product.adapter.PartnerOrderPartAdapter;
import com.valtario.product.bean.BusinessCode;
import com.valtario.product.bean.CommonAttachment;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.service.ImageUploadService;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.SubListView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PartnerRefundActivity
		extends BaseActivity
	implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, PartnerOrderPartAdapter.OnSelectClick,
	ListItemClickHelp,ImageGridAdapter.IOnItemClick {
	private TextView refund_btn,exchange_btn;
	private PartnerOrder partnerOrder;
	private List<PartnerOrderPart> partnerOrderParts;
	/**
	 * Empty until the user taps refund or exchange; request() refuses to submit while it is empty.
	 */
	private String type="";
	private PartnerOrderPartAdapter partnerOrderPartAdapter;
	/**
	 * Index of the part sent to the serial screen, with -1 meaning none. deleteImgClick also
	 * overwrites it with a picture index.
	 */
	private int pos=-1;
	/**
	 * Holds each part's quantity as loaded from the server, keyed by part id; addNum never raises
	 * a quantity above this value.
	 */
	private HashMap<String, BigDecimal> numMap = new HashMap<String, BigDecimal>();
	private GridView gridView;
	/**
	 * Picture grid entries, each a map with "type" and "url"; the add-picture placeholder is kept
	 * as the last entry.
	 */
	private ArrayList<HashMap<String, String>> pathLists;
	private HashMap<String, String> addMap;
	private ImageGridAdapter imgAdapter;
	/**
	 * Request code for the picture picker; its result is handled in onActivityResult.
	 */
	private static final int SELECTPHOTO_REQUESTCODE = 0x258;
	private String picPath =null;
	private EditText remark_et;
	/**
	 * Request code passed to the file chooser started by showFileChooser.
	 */
	static final int FILE_SELECT_CODE = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partnerrefund);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		((TextView)findViewById(R.id.title)).setText("退换货申请");
		// The caller must supply this extra, because initView dereferences it straight away.
		partnerOrder = (PartnerOrder) getIntent().getSerializableExtra("partnerOrder");
		initView();


	}

	private void initView() {
		((TextView) findViewById(R.id.orderNo_tv)).setText(partnerOrder.getId());
		((TextView) findViewById(R.id.orderDate_tv)).setText(Utils.getDate(partnerOrder.getOrderDate(),"yyyy-MM-dd"));
		((TextView) findViewById(R.id.receiverName_tv)).setText(partnerOrder.getReceiverName());
		((TextView) findViewById(R.id.receiverPhone_tv)).setText(partnerOrder.getReceiverPhone());
		((TextView) findViewById(R.id.receiverAddress_tv)).setText(partnerOrder.getReceiverAddress());
		remark_et = (EditText) findViewById(R.id.remark_et);
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		// The order id and path are appended to the base URL. The response comes back to onSuccess
		// under the base URL, and the dialog is dismissed there or in onError.
		MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/partnerOrderPart/",
				partnerOrder.getId()+"/findPartnerOrderPart");
		findViewById(R.id.return_btn).setOnClickListener(this);
		findViewById(R.id.file_rl).setOnClickListener(this);
		refund_btn = (TextView) findViewById(R.id.refund_btn);
		exchange_btn = (TextView) findViewById(R.id.exchange_btn);
		refund_btn.setOnClickListener(this);
		exchange_btn.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.allPic);
		addMap = new HashMap<String, String>();
		addMap.put("type", "addPicture");
		addMap.put("url", "addPicture");
		// On a fresh creation pathLists is still null, so the grid starts with only the
		// add-picture placeholder.
		if (pathLists == null||pathLists.size()==0) {
			pathLists = new ArrayList<HashMap<String, String>>();
			pathLists.add(addMap);
		}
		// The adapter shares pathLists, so every later change to that list must be followed by
		// notifyDataSetChanged.
		imgAdapter = new ImageGridAdapter(this, pathLists, this, true);
		gridView.setAdapter(imgAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.nav_btn_back:
				finish();
				break;
			case R.id.return_btn:
				request();
				break;
			case R.id.refund_btn:
				// Backgrounds are swapped only when the type actually changes; tapping the
				// selected button again does nothing.
				if (!"refund".equals(type)){
					type="refund";
					refund_btn.setBackgroundResource(R.drawable.type_bg_selected);
					exchange_btn.setBackgroundResource(R.drawable.type_bg_normal);
				}
				break;
			case R.id.exchange_btn:
				if (!"exchange".equals(type)){
					type="exchange";
					refund_btn.setBackgroundResource(R.drawable.type_bg_normal);
					exchange_btn.setBackgroundResource(R.drawable.type_bg_selected);
				}
				break;
			case R.id.file_rl:
				showFileChooser();
				break;
		}
	}

	private void request(){
		if (TextUtils.isEmpty(type)){
			Utils.makeEventToast(getApplicationContext(), "请选择申请类型", false);
			return;
		}
		PartnerOrder partnerOrder=new PartnerOrder();
		// Exchange sets both the exchange and refund flags, and refund sets only the refund flag.
		// The original order id becomes relNo, which links the new order to it.
		if ("exchange".equals(type)){
			partnerOrder.setExchangeFlag("Y");
		}
		partnerOrder.setRefundFlag("Y");
		partnerOrder.setRelNo(this.partnerOrder.getId());
		partnerOrder.setRemark(remark_et.getText().toString());
		partnerOrder.setReceiverName(this.partnerOrder.getReceiverName());
		partnerOrder.setReceiverPhone(this.partnerOrder.getReceiverPhone());
		partnerOrder.setReceiverAddress(this.partnerOrder.getReceiverAddress());
		// If the parts have not loaded yet, the method returns without a message and without
		// showing the loading dialog.
		if (partnerOrderParts == null) {
			return;
		}
		// Part ids are blanked on a copy of the list the adapter shows, before the parts are
		// sent.
		List<PartnerOrderPart> sendParts = JSON.parseArray(JSON.toJSONString(partnerOrderParts), PartnerOrderPart.class);
		for (PartnerOrderPart p:sendParts){
			p.setId("");
		}
		partnerOrder.setPartnerOrderParts(sendParts);
		Log.i("REFUND_SAVE",JSON.toJSONString(partnerOrder));
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(partnerOrder),
				"/eidpws/vip/partnerRefund/saveOrder");
	}

	private void showFileChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);

		try {
			// ActivityNotFoundException is thrown when no installed app can handle
			// ACTION_GET_CONTENT.
			startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), FILE_SELECT_CODE);
		} catch (ActivityNotFoundException ex) {
			Utils.makeEventToast(getApplicationContext(), "Please install a File Manager.", false);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 101 is the serial-number screen opened from onClick(View, int).
		if (requestCode == 101 && intent != null) {
			PartnerOrderPart part = (PartnerOrderPart) intent.getSerializableExtra("partnerOrderPart");
			// Ignores the result when no part was chosen or the index is no longer in range.
			if (pos==-1||pos>=partnerOrderParts.size()){
				return;
			}
		if (part.getPartnerOrderSns()==null){
			return;
		}
			// The planned quantity becomes the number of scanned serials; for example, three
			// serials give a quantity of 3.
			part.setQtyPlan(new BigDecimal(part.getPartnerOrderSns().size()));
			partnerOrderParts.set(pos, part);

			partnerOrderPartAdapter.notifyDataSetChanged();
		}
		// Without result data there is nothing to read for the picture picker.
		if (intent == null) {
			return;
		}

		if (requestCode == SELECTPHOTO_REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				ArrayList<String> tempFiles = new ArrayList<String>();
				tempFiles = intent.getStringArrayListExtra("tempFiles");
				// The placeholder is removed first and added back after the loop, which keeps it
				// in the last position.
				pathLists.remove(pathLists.size()-1);
				for (int i = 0; i < tempFiles.size(); i++) {
					String localPath = FileManager.getFileManager().createImgDir();
					localPath = localPath + sp.getString("empId", "");
					String currTime = Utils.formatDate();
					// Each copy is named from the image directory, the employee id, the current
					// time and a 1-based index, so the third picked file ends in "_3.jpg".
					localPath = localPath + "_" + currTime + "_" + (i + 1) + ".jpg";
					Utils.copyfile(new File(tempFiles.get(i)), new File(localPath), true);
					Utils.compreeFileAndBitmap(localPath);
					HashMap<String, String> item = new HashMap<String, String>();
					item.put("type", "local");
					item.put("url", localPath);
					pathLists.add(item);
					// Each picture is queued for upload as soon as it is copied and compressed.
					imgUpload(localPath);
				}
				pathLists.add(addMap);
				imgAdapter.notifyDataSetChanged();
			} else if (resultCode == 0) {
				picPath = intent.getStringExtra("photo_path");
				pathLists.remove(pathLists.size()-1);
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("type", "local");
				item.put("url", picPath);
				pathLists.add(item);
				pathLists.add(addMap);
				imgAdapter.notifyDataSetChanged();
				imgUpload(picPath);
			}
		}
	}
	/**
	 * Records the file name and local path as a row in the image table, then starts
	 * ImageUploadService.
	 */
	private void imgUpload(String picPath) {
		ContentValues values = new ContentValues();
		FileManager fileManager = FileManager.getFileManager();
		String fileName = fileManager.getFileName(picPath);
		values.put("key", fileName);
		values.put("image_path", picPath);
		DatabaseManager.getInstance().insertImageTable(values);
		Intent startYes = new Intent(getApplicationContext(), ImageUploadService.class);
		startService(startYes);
	}
	@Override
	public void onSuccess(String url, Object result) throws Exception {
		if (progressUtils != null) {
			progressUtils.cancel();
		}

		// Response to the submission made in request().
		if ("/eidpws/vip/partnerRefund/saveOrder".equals(url)){
			JSONObject json = new JSONObject(result.toString());
			if (json.getBoolean("status")){
				JSONObject other = json.getJSONObject("other");
				String orderNo = other.getString("orderNo");
				// A size above 1 means at least one picture besides the placeholder.
				if (pathLists != null  && pathLists.size() > 1) {
					Intent startYes = new Intent(getApplicationContext(), ImageUploadService.class);
					startService(startYes);
					CommonAttachment commonAttachment = new CommonAttachment();
					commonAttachment.setRelNo(orderNo);
					commonAttachment.setRelType(BusinessCode.PARTNER_ORDER);
					String lists = "";
					String urllist = "";
					// Builds comma-joined lists of file names and upload paths, skipping the
					// placeholder.
					for (HashMap<String, String> item : pathLists) {
						if (!"addPicture".equals(item.get("type"))) {
							lists += FileManager.getFileManager().getFileName(item.get("url")) + ",";
							urllist += FileManager.getFileManager().getUploadPath("common", item.get("url"), sp.getString("tenant", "")) + ",";
						}
					}
					// Removes the trailing comma, so "a.jpg,b.jpg," becomes "a.jpg,b.jpg".
					lists = lists.substring(0, lists.length() - 1);
					urllist = urllist.substring(0, urllist.length() - 1);
					commonAttachment.setFileName(lists);
					commonAttachment.setUrl(urllist);
					Log.i("REFUND_SAVE",JSON.toJSONString(commonAttachment));
					// The response comes back to this method under the attachment URL handled
					// below.
					MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(commonAttachment),
							"/eidpws/vip/commonAttachment/save");
				}else {
					// With no pictures, the server message is shown and the screen closes.
					Utils.makeEventToast(getApplicationContext(), json.getString("msg"), true);
					setResult(1);
					finish();
				}
			}else {
				// A failed save also shows the server message and closes with result 1.
				Utils.makeEventToast(getApplicationContext(),json.getString("msg"), true);
				setResult(1);
				finish();
			}
		}
		if ("/eidpws/vip/commonAttachment/save".equals(url)){
			JSONObject json = new JSONObject(result.toString());
			if (json.getBoolean("status")){
				Utils.makeEventToast(getApplicationContext(), "提交成功", true);
				setResult(1);
				finish();
			}else{
				// If saving the attachments fails, the screen stays open after the message.
				Utils.makeEventToast(getApplicationContext(),json.getString("msg"), true);
			}
		}
		// Response to the parts request made in initView.
		if ("/eidpws/vip/partnerOrderPart/".equals(url)){
			 partnerOrderParts = FastJsonUtils.getBeanList(result
					.toString(), PartnerOrderPart.class);
			if (partnerOrderParts!=null&&partnerOrderParts.size()>0){

				for (PartnerOrderPart p:partnerOrderParts){
					// Serial lists are cleared, so each part starts unscanned. The loaded quantity
					// is recorded as the upper bound for addNum.
					p.setPartnerOrderSns(null);
					numMap.put(p.getId(), p.getQtyPlan());
				}
				partnerOrder.setPartnerOrderParts(partnerOrderParts);
				// The adapter runs in "edit" mode and calls back into this activity for quantity,
				// delete and scan actions. If no parts are returned, no adapter is set.
				partnerOrderPartAdapter = new PartnerOrderPartAdapter(this, partnerOrderParts,width, this, this, "edit",partnerOrder.getOrderType());
				((SubListView)findViewById(R.id.listview)).setAdapter(partnerOrderPartAdapter);
			}
		}
	}

	@Override
	public void onError(String url, int code, String msg) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		Utils.makeEventToast(getApplicationContext(), msg, true);
	}

	@Override
	public void onClick(View view, int position) {
		// Only the scan icon reacts; it remembers the row so the result for request code 101 can
		// replace that part.
		if (view.getId()==R.id.scan_iv){
			pos=position;
			Intent intent=new Intent(getApplicationContext(),PartnerOrderPartSNActivity.class);
			intent.putExtra("partnerOrderPart",partnerOrderParts.get(position));
			startActivityForResult(intent,101);
		}
	}

	@Override
	public void onClick(View view, View view1, int v, int position) {

	}

	@Override
	public void addNum(int position) {
		if (partnerOrderParts == null || partnerOrderParts.size() == 0) {
			return;
		}
		if (partnerOrderParts.get(position).getQtyPlan()
				.compareTo(numMap.get(partnerOrderParts.get(position).getId())) < 0){
			partnerOrderParts.get(position).setQtyPlan(partnerOrderParts.get(position).getQtyPlan()
					.add(BigDecimal.ONE));
			partnerOrderPartAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void subtractNum(int position) {
		if (partnerOrderParts == null || partnerOrderParts.size() == 0) {
			return;
		}
		if (partnerOrderParts.get(position).getQtyPlan()
				.compareTo(BigDecimal.ONE) > 0){
			partnerOrderParts.get(position).setQtyPlan(partnerOrderParts.get(position).getQtyPlan()
					.subtract(BigDecimal.ONE));
			partnerOrderPartAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void deleteItem(int position) {
		if (partnerOrderParts == null || partnerOrderParts.size() == 0) {
			return;
		}
		if (partnerOrderParts.size() > 1) {
			partnerOrderParts.remove(position);
			partnerOrderPartAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void imgClick(int position) {
		// The placeholder opens the picker and passes the current grid size, placeholder included,
		// as "num". Any other entry opens the image viewer with the whole list.
		if ("addPicture".equals(pathLists.get(position).get("type"))) {
			Intent intents = new Intent(getApplicationContext(),
					SelectPhotoItemActivity.class);
			intents.putExtra("num", pathLists.size());
			startActivityForResult(intents, SELECTPHOTO_REQUESTCODE);
		} else {
			Intent intent = new Intent(getApplicationContext(),
					ShowImageActivity.class);
			intent.putExtra("picpath", pathLists.get(position).get("url"));
			intent.putExtra("type", pathLists.get(position).get("type"));
			intent.putExtra("position", position);
			intent.putExtra("pathLists", pathLists);
			startActivity(intent);
		}
	}

	@Override
	public void deleteImgClick(int pos) {
		this.pos = pos;
		pathLists.remove(this.pos);
		imgAdapter.notifyDataSetChanged();
	}
}
