/*
 * Settings screen that links to account management and fault feedback and handles logout. Logout
 * first sends ACTION_OFFLINE through MarketAPI behind a loading dialog. Both onSuccess and onError
 * lead to logout(), which removes the "token" entry, calls MyApplication.myApp.finishAll() and
 * opens LoginActivity. The nav back button and the system back key both finish with RESULT_OK.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;

/**
 * 设置：账户管理、故障反馈、退出登录
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_activity);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("设置");
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.account_rl).setOnClickListener(this);
        findViewById(R.id.faq_rl).setOnClickListener(this);
        findViewById(R.id.logout_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                // Goes through onBackPressed so the nav button gives the same RESULT_OK as the
                // system back key.
                onBackPressed();
                break;
            case R.id.account_rl: //账户管理
                startActivity(new Intent(getApplicationContext(), AccountManageActivity.class));
                break;
            case R.id.faq_rl: //故障反馈
                startActivity(new Intent(getApplicationContext(), FaqListActivity.class));
                break;
            case R.id.logout_btn: //退出登录
                progressUtils = Utils.createLoadingDialog(this);
                progressUtils.show();
                MarketAPI.getRequest(getApplicationContext(), this, MarketAPI.ACTION_OFFLINE);
                break;
        }
    }

    /**
     * 清除登录凭证，回到登录页
     */
    private void logout() {
        sp.edit().remove("token").commit();
        MyApplication.myApp.finishAll();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onSuccess(String action, Object obj) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Other actions only close the dialog.
        if (MarketAPI.ACTION_OFFLINE.equals(action)) {
            logout();
        }
    }

    @Override
    public void onError(String action, int code, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // 服务器下线失败时本地仍然退出
        if (MarketAPI.ACTION_OFFLINE.equals(action)) {
            // Any other action that fails only closes the dialog, with no toast.
            logout();
        }
    }

    @Override
    public void onBackPressed() {
        // MyActivity 返回后重新读取昵称和头像
        setResult(RESULT_OK);
        finish();
    }
}
