/*
 * Collects a full registration on one screen and submits it as a chain of requests. The supplier
 * is chosen in SelectActivity from a list fetched from findTenantList. getCode asks for an SMS
 * code for the phone, tagged with the chosen tenant and a device identifier. On submit,
 * verification checks every field and then posts the code for checking. A positive check triggers
 * regsiter, which posts the form as JSON, and a successful registration returns the phone number
 * with result code 100. Every reply comes back through onSuccess, which rebuilds each request path
 * from the current fields to tell which reply it has.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.bean.DictItem;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.CheckType;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.CountDownButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegistNewActivity  extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

	private TextView select_company;
	
	private EditText enter_company,info,name,secre,phone,secre_again,verificationcode;
	
	private CountDownButton send_btn;
	/**
	 * Device id from TelephonyManager, or "" when unavailable; getESN replaces "" with the phone
	 * number on first use.
	 */
	private String esn ="";
	private String phoneNumber="";
	/**
	 * Set only from SelectActivity's result; while empty it blocks both getCode and verification.
	 */
	String companyId="";
	String companyName="";
	private String verificationcodeNumber;
	/**
	 * Supplier list built from the findTenantList reply, each entry a map with "id" and "name"
	 * keys, reused by later taps on select_company.
	 */
	private ArrayList<HashMap<String, String>> itemList;
	private Bundle savedInstanceState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState=savedInstanceState;
		setContentView(R.layout.regist_new_activity);
		TelephonyManager tm;
		tm  = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE, or when the device id is null or empty, esn becomes "" and
		// getESN falls back to the phone number.
		try {
			esn = tm.getDeviceId();
		} catch (SecurityException e) {
			esn = "";
		}
		if(TextUtils.isEmpty(esn)){
			esn ="";
		}
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.title)).setText("用户注册");
		select_company = (TextView)findViewById(R.id.select_company);
		
		enter_company = (EditText)findViewById(R.id.enter_company);
		info = (EditText)findViewById(R.id.info);
		name = (EditText)findViewById(R.id.name);
		secre = (EditText)findViewById(R.id.secre);
		secre_again = (EditText)findViewById(R.id.secre_again);
		phone = (EditText)findViewById(R.id.phone);
		verificationcode = (EditText)findViewById(R.id.verificationcode);
		send_btn = (CountDownButton)findViewById(R.id.send_btn);
		
		select_company.setOnClickListener(this);
		findViewById(R.id.regist).setOnClickListener(this);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.tologin).setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}
	
	public void getCompany(){
		// Shows a loading dialog that onSuccess or onError dismisses; the reply itself opens
		// SelectActivity.
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		MarketAPI.getRequest(this, this, "/eidpws/vip/user/findTenantList");
	}
	
	
	
	/**
	 * Returns the cached device id. If it is empty, the phone field's current text becomes the id
	 * and is cached, so later calls keep returning that number even if the field changes.
	 */
	public String getESN() {
		if(TextUtils.isEmpty(esn)){
			// These toasts only warn and check the value stored before the field is read below;
			// they do not stop the fallback.
			if(TextUtils.isEmpty(phoneNumber)){
				Utils.makeEventToast(this, "请先输入手机号！", false);
			}
			if (!Utils.isEmpty(phoneNumber)) {
				if (!CheckType.isMobileNO(phoneNumber)) {
					Utils.makeEventToast(getApplicationContext(),
							getString(R.string.phoneNo_notright), false);
				}
			}
			phoneNumber = phone.getText().toString().trim();
			
			// With no device id and phone field "P", esn becomes "P", which then appears in both
			// the sendRegisterVerifyCode query and the check path.
			esn = phoneNumber;
			return esn;
		}else {
			return esn;
		}
	}
	
	public void verification(){
		// Checks run in order: code, supplier, name, phone presence and format, company name,
		// licence number, both passwords, length, then equality. The first failure shows a toast
		// and returns before any request.
		verificationcodeNumber = verificationcode.getText().toString().trim();
		if (TextUtils.isEmpty(verificationcodeNumber)) {
			Utils.makeEventToast(this, "请先输入验证码！", false);
			return;
		}
		
		phoneNumber = phone.getText().toString().trim();
		if(TextUtils.isEmpty(companyId)){
			Utils.makeEventToast(this, "请选择供应商！", false);
			return;
		}
		if(TextUtils.isEmpty(name.getText().toString())){
			Utils.makeEventToast(this, "请填写姓名！", false);
			return;
		}
		
		if(TextUtils.isEmpty(phoneNumber)){
			Utils.makeEventToast(this, "请先输入手机号！", false);
			return;
		}
		if (!Utils.isEmpty(phoneNumber)) {
			if (!CheckType.isMobileNO(phoneNumber)) {
				Utils.makeEventToast(getApplicationContext(),
						getString(R.string.phoneNo_notright), false);
				return;
			}
		}
		
		if(TextUtils.isEmpty(enter_company.getText().toString())){
			Utils.makeEventToast(this, "请填写企业名称！", false);
			return;
		}
		
		if(TextUtils.isEmpty(info.getText().toString())){
			Utils.makeEventToast(this, "请填写营业执照号！", false);
			return;
		}
		
		if(TextUtils.isEmpty(secre.getText().toString())){
			Utils.makeEventToast(this, "请填密码！", false);
			return;
		}
		
		if(TextUtils.isEmpty(secre_again.getText().toString())){
			Utils.makeEventToast(this, "请再次填密码！", false);
			return;
		}
		// Length must be at least 6: "abcde" (5) is refused, "abcdef" passes.
		if(secre.getText().toString().length()<=5){
			Utils.makeEventToast(this, "密码需要大于等于六位！", false);
			return;
		}
		if(!secre.getText().toString().equals(secre_again.getText().toString())){
			Utils.makeEventToast(this, "请填写一致的密码！", false);
			return;
		}
		
		
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		// Posts an empty body to a path such as "/eidpws/vip/user/E/C/check?stage=Register" for id
		// E and code C. getESN runs only after phoneNumber has been refreshed and validated above.
		MarketAPI.postRequest(this, this, "", "/eidpws/vip/user/{id}/{verifyCode}/check"
				.replace("{id}", getESN()).replace("{verifyCode}", verificationcodeNumber)+"?stage=Register");
	}
	
	public void getCode(){
		phoneNumber = phone.getText().toString().trim();
		// A supplier must be chosen before a code is requested, because its id is sent as
		// tenantId.
		if(TextUtils.isEmpty(companyId)){
			Utils.makeEventToast(this, "请选择供应商！", false);
			return;
		}
		if(TextUtils.isEmpty(phoneNumber)){
			Utils.makeEventToast(this, "请先输入手机号！", false);
			return;
		}
		if (!Utils.isEmpty(phoneNumber)) {
			if (!CheckType.isMobileNO(phoneNumber)) {
				Utils.makeEventToast(getApplicationContext(),
						getString(R.string.phoneNo_notright), false);
				return;
			}
		}
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		StringBuffer arg = new StringBuffer();
		// The query becomes "?tenantId=T&esn=E"; it is passed separately from the path, and
		// onSuccess matches the reply on the path alone.
		arg.append("?tenantId=").append(companyId).append("&esn=").append(getESN());
		MarketAPI.getRequest(this, this, "/eidpws/vip/user/{mobilePhone}/sendRegisterVerifyCode"
				.replace("{mobilePhone}", phoneNumber),arg.toString());
		
	}
	
	public void regsiter(){
		// Called only after a positive check reply. It sends phoneNumber as last read in
		// verification, and the company-name field under "legalPerson".
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		JSONObject json = new JSONObject();
		json.put("tenantId", companyId);
		json.put("fullName", name.getText().toString());
		json.put("phone", phoneNumber);
		json.put("legalPerson",enter_company.getText().toString());
		json.put("businessLicense", info.getText().toString());
		json.put("password", secre.getText().toString());
		MarketAPI.postRequest(this, this,json.toJSONString(), "/eidpws/vip/user/register");
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.nav_btn_back){
			finish();
		}else if(v.getId() == R.id.tologin){
			finish();
		}else if(v.getId() == R.id.select_company){
			// The first tap, or any tap while the cached list is empty, fetches the list;
			// onSuccess then opens SelectActivity itself.
			if(itemList == null || itemList.size() == 0){
				getCompany();
			}else{
				Intent intent = new Intent(this,SelectActivity.class);
				intent.putExtra("list", itemList);
				startActivityForResult(intent, 100);
			}
		}else if(v.getId() == R.id.regist){
			verification();
		}else if(v.getId() == R.id.send_btn){
			getCode();
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A selection closed without result data leaves the previous supplier in place.
		if(data==null)
			return;
		Bundle bundle = data.getExtras();
		// Request code 100 belongs to SelectActivity; its extras carry the chosen entry's "id" and
		// "name".
		if (requestCode == 100) {
			companyId = bundle.getString("id");
			companyName = bundle.getString("name");
			select_company.setText(companyName);
		} 
	}
	
	@Override
	public void onSuccess(String url,Object object) throws Exception {
		if(progressUtils != null){
			progressUtils.cancel();
		}
		// Replies are matched by exact path, and the last three branches rebuild it from
		// phoneNumber, esn and verificationcodeNumber. If those change between request and reply,
		// the reply matches no branch and is ignored.
		if(url.equals("/eidpws/vip/user/findTenantList")){
			List<DictItem> list = FastJsonUtils.getBeanList(object.toString(), DictItem.class);
			// A null parsed list still yields an empty itemList, and SelectActivity opens with no
			// entries.
			itemList = new ArrayList<HashMap<String,String>>();
			if(list != null){
				for(DictItem t:list){
					HashMap<String,String> map = new HashMap<String, String>();
					map.put("id",t.getId());
					map.put("name", t.getText());
					itemList.add(map);
				}
			}
			
			Intent intent = new Intent(getApplicationContext(),SelectActivity.class);
			intent.putExtra("list",itemList);
			startActivityForResult(intent, 100);
			
		}else if(url.equals("/eidpws/vip/user/{mobilePhone}/sendRegisterVerifyCode"
				.replace("{mobilePhone}", phoneNumber))){
			JSONObject js = JSONObject.parseObject(object.toString());
			Utils.makeEventToast(getApplicationContext(), js.getString("msg"), false);
			if(js.getBoolean("status")){
				// On success the button is started and given a length of 1000 * 60 = 60000 with
				// the "seconds to re-request" label.
				send_btn.start();
				send_btn.setTextAfter("秒重新获取").setTextBefore("获取验证码").setLenght(1000 * 60);
				send_btn.onCreate(savedInstanceState);
			}
		}else if(url.equals("/eidpws/vip/user/{id}/{verifyCode}/check"
				.replace("{id}", getESN()).replace("{verifyCode}", verificationcodeNumber)+"?stage=Register")){
			JSONObject js = JSONObject.parseObject(object.toString());
			// Only a true status continues to regsiter; a false check shows no message here.
			if(js.getBoolean("status")){
				regsiter();
			}
		}else if(url.equals("/eidpws/vip/user/register")){
			JSONObject js = JSONObject.parseObject(object.toString());
			Utils.makeEventToast(getApplicationContext(), js.getString("msg"), false);
			// A successful registration hands the phone number back to the caller with result code
			// 100.
			if(js.getBoolean("status")){
				Intent intent = new Intent();
				intent.putExtra("phoneNo",phoneNumber);
				setResult(100,intent);
				finish();
			}
		}
	}

	@Override
	public void onError(String url,int status,String object) {
		if(progressUtils != null){
			progressUtils.cancel();
		}
		// A failed request on any path is reported only as a toast of the given message.
		Utils.makeEventToast(getApplicationContext(), object, false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown is stopped after the base class's own teardown.
		send_btn.onDestroy();
	}

}
