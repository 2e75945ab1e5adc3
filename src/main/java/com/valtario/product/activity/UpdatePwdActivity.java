/*
 * Lets a logged-in user change their password. The three masked fields are checked locally, then
 * the old and new values go, with the employee id from the shared preferences, to the
 * change-password endpoint. The request runs through MarketAPI with this activity as its listener,
 * so the reply arrives in onSuccess or onError. Each of those first cancels the loading dialog
 * that check opened. On success the user confirms a prompt and is sent to LoginActivity, and the
 * sysPwd extra decides whether the other open activities are closed first.
 */
package com.valtario.product.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwdActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener ,View.OnClickListener {
    private EditText oldpwdEditText;
    private EditText newpwdEditText;
    private EditText newpwd2EditText;


    private String oldpwd = "";
    private String npwd = "";
    private String n2pwd="";
    /**
     * Extra supplied by the caller. Only the exact value "Y" keeps the other activities open after
     * a successful change; a missing extra is null and takes the finishAll path.
     */
    private  String sysPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatepwd);
        sysPwd=getIntent().getStringExtra("sysPwd");
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("修改密码");
        ((TextView)findViewById(R.id.username)).setText(sp.getString("empName","")) ;

        oldpwdEditText = (EditText) findViewById(R.id.oldpwd);
        newpwdEditText = (EditText) findViewById(R.id.newpwd);
        newpwd2EditText = (EditText) findViewById(R.id.newpwd2);
        // The password variation masks the typed characters in all three fields.
        oldpwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newpwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newpwd2EditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        findViewById(R.id.save).setOnClickListener(this);
    }

    /**
     * Validation stops at the first failing rule and shows a single toast, so the order of the
     * checks decides which message the user sees. The request is sent only when every rule passes.
     */
    private void check() {
        oldpwd = oldpwdEditText.getText().toString();
        npwd = newpwdEditText.getText().toString();
        n2pwd = newpwd2EditText.getText().toString();
        if (TextUtils.isEmpty(oldpwd)) {
            Toast.makeText(this, getString(R.string.enter_oldpwd), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(npwd)) {
            Toast.makeText(this, getString(R.string.set_newpwd), Toast.LENGTH_SHORT).show();
            return;
        } else if (npwd.trim().length() <= 5) {
            Toast.makeText(this, getString(R.string.newpwd_too_short), Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(n2pwd)) {
            Toast.makeText(this, getString(R.string.newpwd_again), Toast.LENGTH_SHORT).show();
            return;
        } else if (!npwd.equals(n2pwd)) {
            Toast.makeText(this, getString(R.string.pwd_not_same), Toast.LENGTH_SHORT).show();
            return;
        } else {
            StringBuffer buffer = new StringBuffer(6);
            // Builds the query as ?id=<empId>&oldPassword=...&password=..., with both passwords
            // passed through Utils.encodeQueryValue before they are appended.
            buffer.append("?id=").append(sp.getString("empId", ""));
            buffer.append("&oldPassword=").append(Utils.encodeQueryValue(oldpwd));
            buffer.append("&password=").append(Utils.encodeQueryValue(npwd));
            // The dialog is kept in the inherited progressUtils so that either callback can cancel
            // it.
            progressUtils = Utils.createLoadingDialog(this);
            progressUtils.show();
            MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/member/changePassword",buffer.toString());
        }
    }

    /**
     * Back, the nav button and the right button all end in callback, which only finishes the
     * activity and sets no result.
     */
    @Override
    public void onBackPressed() {
        callback();
    }

    /**
     * 回调
     */
    private void callback() {
        this.finish();
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_btn_back:
                callback();
                break;
            case R.id.save:
                check();
                break;
            case R.id.right:
                callback();
                break;

        }
    }
    @Override
    public void onSuccess(String method, Object resultObject)
            throws JSONException, Exception {
        if (null != progressUtils) {
            progressUtils.cancel();
        }
        // The reply is parsed as a JSON object. A missing or non-boolean "status" makes getBoolean
        // throw JSONException, which this method declares.
        JSONObject jsonObject = new JSONObject(resultObject.toString());
        boolean status = jsonObject.getBoolean("status");
        if (status) {
        PromptDialog.Builder builder =new PromptDialog.Builder(this);
            builder.setTitle(getString(R.string.prompt));
            // Shows the server's msg with the login-again text appended.
            builder.setMessage(jsonObject.get("msg") + getString(R.string.login_again));
            builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    // With sysPwd "Y", only this activity finishes and the login screen is pushed
                    // over the remaining stack. Otherwise MyApplication.finishAll is called before
                    // LoginActivity is started.
                    if ("Y".equals(sysPwd)) {


                        intent.setClass(getApplicationContext(), LoginActivity.class);
                        UpdatePwdActivity.this.startActivity(intent);


                    } else {
                        MyApplication.getInstance().finishAll();
                        intent.setClass(getApplicationContext(), LoginActivity.class);
                        UpdatePwdActivity.this.startActivity(intent);
                    }
                    UpdatePwdActivity.this.finish();
                }
            });
            builder.create().show();
        } else {
            // A false status keeps the user on this screen with the server's msg shown, so the
            // input can be corrected and saved again.
            Utils.makeEventToast(getApplicationContext(), jsonObject.getString("msg"), false);
        }


    }
    @Override
    public void onError(String method, int statusCode, final String error) {
        if (null != progressUtils) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(getApplicationContext(), error, false);
    }
}
