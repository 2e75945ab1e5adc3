/*
 * First step of SMS verification, run in one of two modes chosen by the verifyStage extra:
 * RESETPWD for a forgotten password and LOGIN for a device check. getSms checks the tenant code
 * and phone number, asks the server to send a code and, on success, runs a 60-second countdown on
 * the send button. When the code view reports a complete code, checkVerifyCode posts it to a check
 * path keyed by the phone in RESETPWD mode or by the device id in LOGIN mode. onSuccess tells the
 * replies apart by rebuilding each path from the current phone, esn and verifyCode, so those
 * fields must not change while a request is pending. A passed check opens ChangePwdStep2Activity,
 * or in LOGIN mode without needChangePassword just closes.
 */
package com.valtario.product.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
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
import com.valtario.product.view.VerificationCodeView;

/**
 * 改变密码第一步
 */
public class ChangePwdStep1Activity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    private EditText phone_et;//手机号
    private Button getSms_btn;//获取验证码
    private VerificationCodeView verificationCode_et;//验证码
    private ImageView nav_btn_back;
    private TextView title;
    /**
     * Drives the countdown; onDestroy removes all its callbacks so no tick touches the button
     * after the screen is gone.
     */
    private Handler handler = new Handler();
    /**
     * Set only in getSms; it is also part of the paths used to match replies, so it stays empty
     * until a send has been attempted.
     */
    private String phone = "";
    public final static String verifyStage = "ChangePwdStep1Activity_verifyStage";
    /* 验证码类型:
       1、LOGIN:登录时需要设备校验
       2、RESETPWD:重置密码 */
    private String stage = "";
    private String esn = "";
    private EditText tenantId_et;//企业代码
    private String tenantId = "";//租户号
    private String verifyCode = "";     //验证码
    /**
     * Every path that enables the button again resets this to 60.
     */
    private int timeSecond = 60;//倒计时秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_pwd_step1_activity);
        stage = getIntent().getStringExtra(verifyStage);
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Reading the device id needs phone-state permission; without it SecurityException is
            // caught and the literal text "null" is used as the id.
            esn = tm.getDeviceId();
        } catch (SecurityException e) {
            esn = "null";// 无权限读取设备号时与登录页相同
        }
        initView();
        setListener();
    }

    private void setListener() {
        verificationCode_et.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onComplete(String content) {
                // The code view calls this once the code is complete, so there is no separate
                // submit button.
                checkVerifyCode(content);
            }
        });
    }

    private void checkVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        StringBuilder stringBuilder = new StringBuilder();
        // The stage goes to the server as a query value in both modes.
        stringBuilder.append("?stage=" + stage);
        progressUtils = new ProgressDialog(this);
        progressUtils.show();
        if ("RESETPWD".equals(stage)) {
            // In RESETPWD mode the path is keyed by phone, which is empty if getSms never reached
            // its phone check.
            MarketAPI.postRequest(getApplicationContext(), ChangePwdStep1Activity.this, "",
                    "/eidpws/vip/user/{id}/{verifyCode}/check".replace("{id}", phone).replace("{verifyCode}", this.verifyCode), stringBuilder.toString());
        } else if ("LOGIN".equals(stage)) {
            MarketAPI.postRequest(getApplicationContext(), ChangePwdStep1Activity.this, "",
                    "/eidpws/vip/user/{id}/{verifyCode}/check".replace("{id}", esn).replace("{verifyCode}", this.verifyCode), stringBuilder.toString());
        } else {
            Utils.makeEventToast(getApplicationContext(), "应用异常,请退出后重新打开", false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getSms_btn:
                getSms();
                // Runs even when getSms returned early on a validation failure.
                verificationCode_et.requestFocus();
                verificationCode_et.setFocusable(true);
                break;
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    private void getSms(){
        // Checks run in order: tenant code present, phone present, phone format valid. The first
        // failure shows a toast and returns before the button is disabled.
        tenantId = tenantId_et.getText().toString().trim();
        if (TextUtils.isEmpty(tenantId)) {
            Utils.makeEventToast(getApplicationContext(), "企业代码不能为空", false);
            return;
        }
        phone = phone_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.makeEventToast(getApplicationContext(), "手机号码不能为空", false);
            return;
        }
        if (!Utils.checkPhoneNumber(phone)) {
            Utils.makeEventToast(getApplicationContext(), "请输入正确的手机号码", false);
            return;
        }
        // Disabled before sending so repeated taps cannot send again; only a failure reply or the
        // end of the countdown enables it again.
        getSms_btn.setEnabled(false);
        getSms_btn.setBackground(getResources().getDrawable(R.drawable.btn_bg_sel));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("?tenantId=" + Utils.encodeQueryValue(tenantId));
        if(!"RESETPWD".equals(stage))
            stringBuilder.append("&esn=" + esn);
        progressUtils = new ProgressDialog(this);
        progressUtils.show();
        MarketAPI.getRequest(getApplicationContext(), ChangePwdStep1Activity.this,
                "/eidpws/vip/user/{mobilePhone}/sendVerifyCode".replace("{mobilePhone}", phone), stringBuilder.toString());
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (result == null) return;
        // The reply is identified by rebuilding the send path from the current phone.
        if ("/eidpws/vip/user/{mobilePhone}/sendVerifyCode".replace("{mobilePhone}", phone).equals(url)) {
            JSONObject json = JSON.parseObject(result.toString());
            boolean status = json.getBoolean("status");
            if (status) {
                //请求成功
                Utils.makeEventToast(getApplicationContext(), "发送成功", false);
                // A delay of 0 starts the countdown at once, so the first label shows 60s.
                handler.postDelayed(new GetSMSBtnRunnable(), 0);
            } else {
                // A false status puts the button back in its initial state straight away, with no
                // countdown.
                getSms_btn.setText("发送验证码");
                getSms_btn.setEnabled(true);
                getSms_btn.setBackground(getResources().getDrawable(R.drawable.bottom_btn_login));
                timeSecond = 60;
            }
        } else if ("/eidpws/vip/user/{id}/{verifyCode}/check".replace("{id}", phone).replace("{verifyCode}", verifyCode).equals(url)) {
            JSONObject json = JSON.parseObject(result.toString());
            //请求成功
            Utils.makeEventToast(getApplicationContext(), json.getString("msg"), false);
            boolean status = json.getBoolean("status");
            if (status) {
                Intent intent = new Intent();
                intent.setClass(this, ChangePwdStep2Activity.class);
                intent.putExtra("id", phone);
                intent.putExtra("tenantId", tenantId);
                startActivity(intent);
                finish();
            }
        } else if ("/eidpws/vip/user/{id}/{verifyCode}/check".replace("{id}", esn).replace("{verifyCode}", verifyCode).equals(url)) {
            JSONObject json = JSON.parseObject(result.toString());
            //请求成功
            Utils.makeEventToast(getApplicationContext(), json.getString("msg"), false);
            boolean status = json.getBoolean("status");
            if (!status)
                return;
            // In LOGIN mode a passed check goes on to set a new password only when the caller
            // asked for it; otherwise the user is told to log in again.
            if (getIntent().getBooleanExtra("needChangePassword", false)) {
                Intent intent = new Intent();
                intent.setClass(this, ChangePwdStep2Activity.class);
                intent.putExtra("id", phone);
                intent.putExtra("tenantId", tenantId);
                startActivity(intent);
                finish();
            } else {
                Utils.makeEventToast(getApplicationContext(), "设备校验成功,请重新登录", false);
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
        // Only a failed send enables the button again; a failed check leaves the button and code
        // view as they are.
        if ("/eidpws/vip/user/{mobilePhone}/sendVerifyCode".replace("{mobilePhone}", phone).equals(url)) {
            getSms_btn.setText("发送验证码");
            getSms_btn.setEnabled(true);
            getSms_btn.setBackground(getResources().getDrawable(R.drawable.bottom_btn_login));
            timeSecond = 60;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        tenantId_et = (EditText) findViewById(R.id.tenantId_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        getSms_btn = (Button) findViewById(R.id.getSms_btn);
        verificationCode_et = (VerificationCodeView) findViewById(R.id.verificationCode_et);
        getSms_btn.setOnClickListener(this);
        nav_btn_back = (ImageView) findViewById(R.id.nav_btn_back);
        nav_btn_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        if ("RESETPWD".equals(stage)) {
            title.setText("忘记密码");
        } else {
            title.setText("验证设备");
        }
        // Fields are pre-filled from the caller; a missing extra leaves the field blank.
        tenantId_et.setText(getIntent().getStringExtra("tenantId"));
        phone_et.setText(getIntent().getStringExtra("phone"));
    }

    /**
     * 验证码按钮倒计时
     */
    class GetSMSBtnRunnable implements Runnable {
        @Override
        public void run() {
            getSms_btn.setText("已发送(" + (timeSecond) + "s)");
            timeSecond--;
            if (timeSecond >= 0) {
                handler.postDelayed(new GetSMSBtnRunnable(), 1000);
            } else {
                getSms_btn.setText("发送验证码");
                getSms_btn.setEnabled(true);
                getSms_btn.setBackground(getResources().getDrawable(R.drawable.bottom_btn_login));
                timeSecond = 60;
            }
        }
    }
}
