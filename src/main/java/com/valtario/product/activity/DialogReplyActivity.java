/*
 * Dialog-style screen for replying to a bill: either confirm it or report a difference with a
 * written reason. The landscape extra chooses the orientation and how much padding surrounds the
 * content. Both buttons send a GET to the same bill confirm path, with type 10 for confirm and 20
 * for difference plus the reason text. onSuccess shows the server message and closes only when
 * status is true.
 */
package com.valtario.product.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;

import org.json.JSONObject;

/**
 * 功能: 账单回复界面
 */
public class DialogReplyActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener{

    private EditText difReason_et;
    private boolean landscape = false;
    private CustomerBill customerBill;//账单实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reply);
        landscape = getIntent().getBooleanExtra("landscape", false);
        // Must be present: both requests read its id.
        customerBill = (CustomerBill) getIntent().getSerializableExtra("customerBill");
        if (landscape) {
            // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            Utils.setLanguage();
        } else {
            // 竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl);
        // Padding is a fraction of the inherited width and height. With width 1080 and height
        // 1920, portrait gives 108 left and right and 192 top and bottom; landscape gives 384 left
        // and right and 108 top and bottom.
        layout.setPadding(width / 10, height / 10, width / 10, height / 10);
        if(landscape){
            layout.setPadding(height / 5, width / 10, height / 5, width / 10);
        }else {
            layout.setPadding(width / 10, height / 10, width / 10, height / 10);
        }
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.title)).setText(getString(R.string.replytitle));
        // A tap on the outer container closes the screen, just like the back button.
        findViewById(R.id.rl).setOnClickListener(this);
        findViewById(R.id.difference_btn).setOnClickListener(this);
        findViewById(R.id.sure_btn).setOnClickListener(this);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        difReason_et = (EditText) findViewById(R.id.difReason_et);
        // Created once here and reused by both buttons.
        progressUtils = Utils.createLoadingDialog(this);
    }

    /**
     * 差异确认
     */
    private void differenceRequest() {
        // The bill id and query go in the second argument, so the url onSuccess sees is just this
        // fixed prefix, shared by both reply types.
        MarketAPI.getRequest(getApplicationContext(), DialogReplyActivity.this,
                "/eidpws/vip/finance/bill/", customerBill.getId() + "/confirm?type=20&difReason=" + Utils.encodeQueryValue(difReason_et.getText().toString().trim()));
    }

    /**
     * 账单确认
     */
    private void sureRequest() {
        // Confirm also sends the reason text, which may be empty.
        MarketAPI.getRequest(getApplicationContext(), DialogReplyActivity.this, "/eidpws/vip/finance/bill/", customerBill.getId() + "/confirm?type=10&difReason=" + Utils.encodeQueryValue(difReason_et.getText().toString().trim()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl:
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.sure_btn:
                progressUtils.show();
                sureRequest();
                break;
            case R.id.difference_btn:
                // Only a difference needs a non-empty trimmed reason; confirm goes through without
                // one.
                if(Utils.isEmpty(difReason_et.getText().toString().trim())){
                    Utils.makeEventToast(getApplication(),"请填写差异内容",false);
                    return;
                }
                progressUtils.show();
                differenceRequest();
                break;

        }
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if(progressUtils != null){
            progressUtils.cancel();
        }
        // Both reply types land in this one branch, because they share the same prefix.
        if ("/eidpws/vip/finance/bill/".equals(url)) {
            JSONObject bodyJson = new JSONObject(result.toString());
            if(bodyJson.getBoolean("status")){
                Utils.makeEventToast(getApplicationContext(), bodyJson.getString("msg"), false);
                finish();
            }else {
                Utils.makeEventToast(getApplicationContext(), bodyJson.getString("msg"), false);
            }
            System.out.println("=======回复请求成功=======" + result.toString());
        }

    }


    @Override
    public void onError(String url, int statusCode, String error) {
        if(progressUtils != null){
            progressUtils.cancel();
        }
        // The screen stays open on failure so the user can send again.
        Utils.makeEventToast(getApplicationContext(), error, false);
    }
}
