/*
 * Login screen. It pre-fills the server address, last user name and password from saved
 * preferences, then posts username, password and device id as JSON to the login action. On success
 * it stores the returned user fields, remembers the account, opens MainActivity and closes the
 * other tracked screens. Error code 1079 sends the user to SMS device verification. The
 * registration screens hand a new phone number back through onActivityResult.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.UserNameAdapter;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Constants;
import com.valtario.product.utils.Utils;

import org.feezu.liuli.timeselector.StepActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 登录页：服务器地址、用户名（手机号）、密码；登录成功后保存用户信息并进入主页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener, UserNameAdapter.deleteListenering {

    /**
     * Request codes for the two registration screens; onActivityResult accepts a result from
     * either one.
     */
    private static final int REGIST_NEW_REQUEST = 100;
    private static final int REGIST_REQUEST = 101;
    /* 登录时服务器返回此错误码：设备未校验，需要短信验证设备 */
    private static final int DEVICE_CHECK_CODE = 1079;
    /* 未设置自定义地址时的默认服务器地址 */
    private static final String DEFAULT_API_BASE_URL = MarketAPI.getAPI_BASE_URL();
    /* 用户信息中保存到 product_sp 的字符串字段 */
    private static final String[] USER_KEYS = {"token", "channelId", "empId", "empName", "relCustomerId",
            "relCustomerName", "relLevelName", "tenant", "mobilePhone", "workPhone", "email", "sex",
            "tmpVarchar6", "tmpVarchar7"};

    private EditText address_et;
    private EditText username_et;
    private EditText password_et;
    /* 登录过的账户（与 PushReceiver 清除的文件一致） */
    private SharedPreferences passwordSp;
    /**
     * Kept in step with the comma-joined string under Constants.ALL_USERNAME: saveAccount and
     * delete rewrite that string from this list after each change. It is passed to the adapter in
     * initView.
     */
    private ArrayList<String> names = new ArrayList<String>();
    private UserNameAdapter userNameAdapter;
    private PopupWindow namePopup;
    /**
     * Empty until onCreate fills it; sent as the esn field of every login request.
     */
    private String esn = "";
    /**
     * userName and password hold the values of the last login attempt. saveAccount and the 1079
     * branch read these, not the current text of the fields, after the response arrives.
     */
    private String userName = "";
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Stores USER_NAME and PASSWORD for the last login, one entry per user name mapping to its
        // password, and the joined name list.
        passwordSp = getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        // 与设备校验(ChangePwdStep1Activity, stage=LOGIN)使用同一个设备号：它在路径里拼接，没有设备号时为 "null"
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            esn = String.valueOf(tm.getDeviceId());
        } catch (SecurityException e) {
            esn = "null";// 无权限读取设备号时与没有设备号相同
        }
        initView();
    }

    private void initView() {
        address_et = (EditText) findViewById(R.id.address_et);
        username_et = (EditText) findViewById(R.id.username_et);
        password_et = (EditText) findViewById(R.id.password_et);
        // A saved address overrides MarketAPI's base URL before it is shown, so the field displays
        // the URL the next request will use.
        String address = sp.getString("address", "");
        if (!TextUtils.isEmpty(address)) {
            MarketAPI.setAPI_BASE_URL(address);
        }
        address_et.setText(MarketAPI.getAPI_BASE_URL());
        username_et.setText(passwordSp.getString("USER_NAME", ""));
        password_et.setText(passwordSp.getString("PASSWORD", ""));
        String allName = passwordSp.getString(Constants.ALL_USERNAME, "");
        if (!TextUtils.isEmpty(allName)) {
            // split drops trailing empty strings, e.g. "u1,u2," gives [u1, u2].
            names.addAll(Arrays.asList(allName.split(",")));
        }
        userNameAdapter = new UserNameAdapter(this, names, this);

        findViewById(R.id.username_drop_iv).setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.regist_new_tv).setOnClickListener(this);
        findViewById(R.id.regist_tv).setOnClickListener(this);
        findViewById(R.id.forget_pwd_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            case R.id.username_drop_iv:
                showNames();
                break;
            case R.id.regist_new_tv: //经销商注册
                intent = new Intent(this, RegistNewActivity.class);
                startActivityForResult(intent, REGIST_NEW_REQUEST);
                break;
            case R.id.regist_tv: //会员注册
                intent = new Intent(this, RegistActivity.class);
                startActivityForResult(intent, REGIST_REQUEST);
                break;
            case R.id.forget_pwd_tv: //忘记密码
                intent = new Intent(this, ChangePwdStep1Activity.class);
                // verifyStage selects the flow ChangePwdStep1Activity runs. The user name typed so
                // far is passed as phone.
                intent.putExtra(ChangePwdStep1Activity.verifyStage, "RESETPWD");
                intent.putExtra("phone", username_et.getText().toString().trim());
                startActivity(intent);
                break;
        }
    }

    private void login() {
        userName = username_et.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are sent as typed, unlike the
        // user name.
        password = password_et.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            Utils.makeEventToast(getApplicationContext(), "请输入用户名", false);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Utils.makeEventToast(getApplicationContext(), "请输入密码", false);
            return;
        }
        // 服务器地址：为空时使用默认地址
        String address = address_et.getText().toString().trim();
        // The address is saved before the request, so it is restored on the next launch even if
        // this login fails. Removing it lets initView fall back to MarketAPI's value at that time.
        if (TextUtils.isEmpty(address)) {
            sp.edit().remove("address").commit();
            // DEFAULT_API_BASE_URL was read when this class was first initialized. That happens
            // before any instance exists, so it holds MarketAPI's value from before initView could
            // apply a saved address.
            MarketAPI.setAPI_BASE_URL(DEFAULT_API_BASE_URL);
        } else {
            sp.edit().putString("address", address).commit();
            MarketAPI.setAPI_BASE_URL(address);
        }
        JSONObject json = new JSONObject();
        json.put("username", userName);
        json.put("password", password);
        json.put("esn", esn);
        // A new dialog is created for each attempt; onSuccess and onError cancel it.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        // The response arrives in onSuccess or onError with action ACTION_LOGIN.
        MarketAPI.postRequest(this, this, json.toJSONString(), MarketAPI.ACTION_LOGIN);
    }

    /**
     * 登录过的用户名下拉列表
     */
    private void showNames() {
        // Nothing opens when no names are remembered.
        if (names.size() == 0) {
            return;
        }
        ListView listView = new ListView(this);
        listView.setAdapter(userNameAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = names.get(position);
                username_et.setText(name);
                // Picking a name fills in the password stored under it, or empty text if none was
                // saved.
                password_et.setText(passwordSp.getString(name, ""));
                namePopup.dismiss();
            }
        });
        // The popup is rebuilt on every open, matches the user name field's width, and takes
        // focus.
        namePopup = new PopupWindow(listView, username_et.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        namePopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        namePopup.showAsDropDown(username_et);
    }

    @Override
    public void delete(int position) {
        // The removed name's password entry is dropped and the joined list is rewritten in one
        // commit. USER_NAME and PASSWORD from the last login are left as they were.
        String name = names.remove(position);
        passwordSp.edit().remove(name).putString(Constants.ALL_USERNAME, TextUtils.join(",", names)).commit();
        userNameAdapter.notifyDataSetChanged();
        // namePopup is null only if showNames never built one; an emptied list closes the open
        // popup.
        if (names.size() == 0 && namePopup != null) {
            namePopup.dismiss();
        }
    }

    @Override
    public void onSuccess(String action, Object obj) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (MarketAPI.ACTION_LOGIN.equals(action)) {
            // A response without a data object is treated as a failure, and its msg is shown.
            JSONObject json = JSON.parseObject(obj.toString());
            JSONObject data = json.getJSONObject("data");
            if (data == null) {
                Utils.makeEventToast(getApplicationContext(), json.getString("msg"), false);
                return;
            }
            // User data is committed before MainActivity starts, so screens that read product_sp
            // find the new values.
            saveUser(data);
            saveAccount();
            startActivity(new Intent(this, MainActivity.class));
            // 首次进入显示引导页
            StepActivity.start(this, sp);
            // Closes every screen recorded so far, which includes this one. finish() still follows
            // in case this screen was not recorded.
            MyApplication.myApp.finishAll();
            finish();
        }
    }

    /**
     * 保存登录返回的用户信息，其他页面从 product_sp 读取
     */
    private void saveUser(JSONObject data) {
        SharedPreferences.Editor editor = sp.edit();
        for (String key : USER_KEYS) {
            // Each USER_KEYS field is copied as a string. A field absent from data gives null, and
            // putString with null removes that key from the preferences.
            editor.putString(key, data.getString(key));
        }
        // getBooleanValue gives false when the field is absent.
        editor.putBoolean(Constants.ON_SHOW_DISCOUNT, data.getBooleanValue(Constants.ON_SHOW_DISCOUNT));
        JSONObject head = new JSONObject();
        head.put("tenant", data.getString("tenant"));
        head.put("empId", data.getString("empId"));
        // tenant and empId are also stored together as one JSON string, e.g.
        // {"tenant":"t1","empId":"e1"}.
        editor.putString(Constants.HEADPARAM_LOGIN, head.toJSONString());
        editor.commit();
    }

    /**
     * 记住登录过的用户名和密码
     */
    private void saveAccount() {
        // Each name appears once in the list; a repeat login only updates its password.
        if (!names.contains(userName)) {
            names.add(userName);
        }
        // USER_NAME and PASSWORD pre-fill the fields on the next launch, and the per-name entry
        // feeds the drop-down.
        passwordSp.edit()
                .putString("USER_NAME", userName)
                .putString("PASSWORD", password)
                .putString(userName, password)
                .putString(Constants.ALL_USERNAME, TextUtils.join(",", names))
                .commit();
    }

    @Override
    public void onError(String action, int code, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Every error is shown as a toast first; the 1079 case then also opens device
        // verification.
        Utils.makeEventToast(getApplicationContext(), msg, false);
        if (MarketAPI.ACTION_LOGIN.equals(action) && code == DEVICE_CHECK_CODE) {
            // 新设备：短信校验设备后重新登录
            Intent intent = new Intent(this, ChangePwdStep1Activity.class);
            intent.putExtra(ChangePwdStep1Activity.verifyStage, "LOGIN");
            intent.putExtra("phone", userName);
            // tenant comes from product_sp, that is, from saveUser after an earlier successful
            // login. Without one it is the empty default.
            intent.putExtra("tenantId", sp.getString("tenant", ""));
            intent.putExtra("needChangePassword", false);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 注册成功返回 100 和手机号
        if ((requestCode == REGIST_NEW_REQUEST || requestCode == REGIST_REQUEST) && resultCode == 100 && data != null) {
            username_et.setText(data.getStringExtra("phoneNo"));
            // The password field is emptied, so no remembered password is submitted with the new
            // account name.
            password_et.setText("");
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the login screen closes every tracked screen instead of returning to one below
        // it.
        MyApplication.myApp.finishAll();
        finish();
    }
}
