/*
 * Second step of a password reset: the user types a new password twice, it is checked on the
 * device, and a reset request is sent for the id and tenant passed on by the first step. The
 * server message is shown and the screen closes only when the reply's status is true.
 */
package com.valtario.product.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;

/**
 * 更改密码的第二步
 */
public class ChangePwdStep2Activity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    private EditText pwd_et;//密码
    private EditText pwdConfirm_et;//确认密码
    private Button save_btn;
    private ImageView nav_btn_back;
    private TextView title;
    /**
     * Both come from the first step's extras; id goes into the request path and into the path
     * onSuccess matches against.
     */
    private String id = "";
    private String tenantId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_step2_activity);
        id = getIntent().getStringExtra("id");
        tenantId = getIntent().getStringExtra("tenantId");
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.save_btn:
                // A tap that Utils.isFastClick flags gets a toast and sends no request.
                if (Utils.isFastClick()) {
                    Utils.makeEventToast(getApplicationContext(), "请不要重复点击", false);
                    return;
                }
                resetPwd();
                break;
        }
    }

    private void resetPwd() {
        // Both entries are trimmed, so leading and trailing spaces never become part of the
        // password.
        String pwd = pwd_et.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Utils.makeEventToast(getApplicationContext(), "密码不能为空", false);
            return;
        }
        String pwdConfirm = pwdConfirm_et.getText().toString().trim();
        if (TextUtils.isEmpty(pwdConfirm)) {
            Utils.makeEventToast(getApplicationContext(), "确认密码不能为空", false);
            return;
        }
        if (!pwd.equals(pwdConfirm)) {
            Utils.makeEventToast(getApplicationContext(), "密码输入不一致", false);
            return;
        }
        // Checked only after the two entries match; a length of 5 or less is rejected.
        if (pwd.length() < 6) {
            Utils.makeEventToast(getApplicationContext(), "密码长度小于6位,请重新设置密码", false);
            return;
        }
        // Counts how many of the four Utils character checks pass; at least two are required. If
        // only hasLowerCase passes, counter is 1 and the password is rejected; any two passing
        // checks are enough.
        int counter = 0;
        if(Utils.hasDigit(pwd))
            counter++;
        if(Utils.hasLowerCase(pwd))
            counter++;
        if(Utils.hasUpperCase(pwd))
            counter++;
        if(Utils.hasSpecialChar(pwd))
            counter++;
        if (counter < 2) {
            Utils.makeEventToast(getApplicationContext(), "密码太过于简单,请重新设置密码", false);
            return;
        }
        String tenantId = this.tenantId;
        progressUtils = new ProgressDialog(this);
        progressUtils.show();
        // Tenant and password are both encoded with Utils.encodeQueryValue before going into the
        // query string.
        MarketAPI.getRequest(getApplicationContext(), ChangePwdStep2Activity.this, "/eidpws/vip/user/{id}/resetPassword".replace("{id}", id), "?tenantId=" + Utils.encodeQueryValue(tenantId) + "&password=" + Utils.encodeQueryValue(pwd));
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (result == null) return;
        if ("/eidpws/vip/user/{id}/resetPassword".replace("{id}", id).equals(url)) {
            JSONObject json = JSON.parseObject(result.toString());
            //请求成功
            Utils.makeEventToast(getApplicationContext(), json.getString("msg"), false);
            boolean status = json.getBoolean("status");
            // On a false status the screen stays open so the user can try another password.
            if (status) {
                finish();
            }
        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    private void initView() {
        nav_btn_back = (ImageView) findViewById(R.id.nav_btn_back);
        nav_btn_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("重置密码");
        pwd_et = (EditText)findViewById(R.id.pwd_et);
        pwdConfirm_et = (EditText)findViewById(R.id.pwdConfirm_et);
        save_btn = (Button)findViewById(R.id.save_btn);
        save_btn.setOnClickListener(this);
    }
}
