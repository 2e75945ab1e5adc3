/*
 * Runs phone-number registration in two server round trips. sendCode validates the number and asks
 * the server to send a code; onSuccess handles the reply, starts the send button's countdown and
 * enables the next button. nextVerifyCode validates the number and the code and asks the server to
 * check them. A positive reply opens RegistNextActivity. When that returns, onActivityResult
 * passes the number back to this screen's caller and closes this screen. Both replies arrive
 * through onSuccess, which tells them apart by request path.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.bean.StatusModel;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.CheckType;
import com.valtario.product.utils.DialogFactory;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.utils.VibratorUtil;
import com.valtario.product.view.CountDownButton;
import com.valtario.product.view.LimtEditextLayout;

/**
 * 手机注册
 */

public class RegistActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

    private EditText phoneNo;
    private CountDownButton sendBtn;
    private TextView nextBtn;
    /**
     * msg and status hold the message and flag of the most recent sendCode or verifyCode reply;
     * each reply overwrites them.
     */
    private String msg = "";
    private Boolean status = false;
    private String phoneNumber, code;
    private LimtEditextLayout limtEditext;
    /**
     * Kept from onCreate so onSuccess can start the send button's countdown with it.
     */
    private Bundle savedInstanceState;
    private TextView sendDescription;
    /**
     * Request code for RegistNextActivity; onActivityResult reacts only to this value.
     */
    private final int REGIST_NEXT_REQUESTCODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_regist);
        initView();
    }

    private void initView() {
        limtEditext = (LimtEditextLayout) findViewById(R.id.limtEditext_lel);
        limtEditext.init(RegistActivity.this);
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.regist));
        phoneNo = (EditText) findViewById(R.id.phone_no);
        nextBtn = (TextView) findViewById(R.id.next_btn);
        // Stays disabled until a sendCode reply reports success, so no code can be checked before
        // one has been requested.
        nextBtn.setEnabled(false);
        sendDescription = (TextView) findViewById(R.id.send_description);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        sendBtn = (CountDownButton) findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                // The back arrow, like the system back key in onBackPressed, shows a prompt dialog
                // instead of finishing the activity directly.
                DialogFactory.newPromptDailog(RegistActivity.this).show();
                break;
            case R.id.send_btn:
                sendCode();
                break;
            case R.id.next_btn:
                nextVerifyCode();
                break;
        }
    }

    private void sendCode() {
        // An empty number, then a number CheckType rejects, each show a toast and stop before any
        // request is sent.
        phoneNumber = phoneNo.getText().toString().trim();
        if (Utils.isEmpty(phoneNumber)) {
            Utils.makeEventToast(getApplicationContext(),
                    getString(R.string.input_phone_number), false);
            return;
        }
        if (!Utils.isEmpty(phoneNumber)) {
            if (!CheckType.isMobileNO(phoneNumber)) {
                Utils.makeEventToast(getApplicationContext(),
                        getString(R.string.phoneNo_notright), false);
                return;
            }
        }
        // onSuccess recognises the reply by this path's prefix and "/sendCode" suffix, so both
        // formats must stay consistent.
        String URLMKEY = "/eidpws/vip/member/" + phoneNumber.trim() + "/sendCode";
        MarketAPI.getRequest(MyApplication.myApp, this, URLMKEY);
    }

    private void nextVerifyCode() {
        phoneNumber = phoneNo.getText().toString().trim();
        // The code comes from the length-limited input; it must be non-empty and at least 4
        // characters, so "123" is refused with the incomplete-code message.
        code = limtEditext.getText().toString().trim();
        if (Utils.isEmpty(phoneNumber)) {
            Utils.makeEventToast(getApplicationContext(),
                    getString(R.string.input_phone_number), false);
            return;
        }
        if (!Utils.isEmpty(phoneNumber)) {
            if (!CheckType.isMobileNO(phoneNumber)) {
                Utils.makeEventToast(getApplicationContext(),
                        getString(R.string.phoneNo_notright), false);
                return;
            }
        }
        if (Utils.isEmpty(code)) {
            Utils.makeEventToast(getApplicationContext(),
                    getString(R.string.input_code), false);
            return;
        }
        if (!Utils.isEmpty(code)) {
            if (code.length() < 4) {
                Utils.makeEventToast(getApplicationContext(),
                        getString(R.string.input_complete_code), false);
                return;
            }
        }
        // onSuccess matches this path by its prefix and "/verifyCode" suffix.
        String URLMKEY = "/eidpws/vip/member/" + phoneNumber + "/" + code + "/verifyCode";
        MarketAPI.getRequest(MyApplication.myApp, this, URLMKEY);
    }

    @Override
    public void onSuccess(String path, Object result) throws Exception {
        // Any loading dialog held by the base class is dismissed before the reply is handled.
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Log.i("RegistActivity", result.toString());
        // An empty body is dropped without a toast and leaves both buttons as they were.
        if (Utils.isEmpty(result.toString())) {
            return;
        }
        if (path.startsWith("/eidpws/vip/member/") && path.endsWith("/sendCode")) {
            StatusModel singleBean = FastJsonUtils.getSingleBean(result.toString(), StatusModel.class);
            if (singleBean != null) {
                msg = singleBean.getMsg();
                status = singleBean.isStatus();
                Utils.makeEventToast(MyApplication.myApp, msg, false);
                // On success the send button gets the label "seconds to re-request" and a length
                // of 1000 * 120 = 120000, and its countdown is started via onCreate with the saved
                // state. A failed send disables next again.
                if (status) {
                    sendBtn.setTextAfter("秒重新获取").setTextBefore("发送验证码").setLenght(1000 * 120);
                    sendBtn.onCreate(savedInstanceState);
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        }
        if (path.startsWith("/eidpws/vip/member/") && path.endsWith("/verifyCode")) {
            StatusModel singleBean = FastJsonUtils.getSingleBean(result.toString(), StatusModel.class);
            if (singleBean != null) {
                msg = singleBean.getMsg();
                status = singleBean.isStatus();
                Utils.makeEventToast(MyApplication.myApp, msg, false);
                // Whatever the outcome, the countdown is stopped and the send button is re-enabled
                // with its initial label so a new code can be requested.
                sendBtn.setEnabled(true);
                sendBtn.onDestroy();
                sendBtn.setText("发送验证码");
                if (status) {//验证码成功
                    // The verified number is the one in the reply's path, not the field's latest value.
                    phoneNumber = path.split("/")[4];
                    Intent intent = new Intent(RegistActivity.this, RegistNextActivity.class);
                    intent.putExtra("phoneNo", phoneNumber);
                    startActivityForResult(intent, REGIST_NEXT_REQUESTCODE);
                } else {//验证码校验失败
                    // A rejected code clears the input and vibrates the device with 500 passed to
                    // VibratorUtil, prompting a new entry.
                    limtEditext.setText("");
                    VibratorUtil.Vibrate(this, 500);
                }
            }
        }
    }

    @Override
    public void onError(String path, int errorCode, String message) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(MyApplication.myApp, message, false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from RegistNextActivity, whatever its resultCode, ends this screen. It passes
        // phoneNumber, as taken from the verified path, to the caller with result code 100.
        if (requestCode == REGIST_NEXT_REQUESTCODE) {
            Intent intent = new Intent();
            intent.putExtra("phoneNo",phoneNumber);
            setResult(100,intent);
            finish();
        }
    }

    /**
     * 返回时弹出提示框
     */
    @Override
    public void onBackPressed() {
        DialogFactory.newPromptDailog(RegistActivity.this).show();
    }

    @Override
    protected void onDestroy() {
        // Stops the send button's countdown before the activity is torn down.
        sendBtn.onDestroy();
        super.onDestroy();
    }

}
