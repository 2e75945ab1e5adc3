/*
 * Lists the payment accounts for the current sales channel and returns the one the user picks. The
 * account list passed in the intent is shown first. A GET for the channel's payment methods then
 * replaces it. The flag on each account comes from the account id saved in the local database, or
 * falls on the first account when nothing is saved. Tapping a row sends that account back with
 * result code 102 and closes the screen.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtario.product.R;
import com.valtario.product.adapter.PayAccountAdapter;
import com.valtario.product.bean.CapitalAccount;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单提交 - 选择付款账号
 */

public class PayAccountActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
    private List<CapitalAccount> capitalAccountList = new ArrayList<>();
    private PayAccountAdapter adapter;
    private ListView pay_account_lv;
    private ImageView nav_btn_back;
    private TextView title;
    private String customerId;
    /**
     * Set by the default-selection loop to each account in turn, ending on the last one. A row tap
     * overwrites it with the chosen account before it is returned.
     */
    private CapitalAccount capitalAccount;

    public static final String TAG = "PayAccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_account);
        // If no "relCustomerId" is stored, this is null, and string concatenation then sends the
        // literal text "customerId=null".
        customerId = sp.getString("relCustomerId", null);
        // This list is handed to the adapter, and `onSuccess` later clears and refills this same
        // list object.
        capitalAccountList = (List<CapitalAccount>) getIntent().getSerializableExtra("capitalAccountList");
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("修改付款账号");
        nav_btn_back = (ImageView) findViewById(R.id.nav_btn_back);
        nav_btn_back.setOnClickListener(this);
        pay_account_lv = (ListView) findViewById(R.id.pay_account_lv);
        //适配器
        adapter = new PayAccountAdapter(this, capitalAccountList, TAG);
        pay_account_lv.setAdapter(adapter);
        pay_account_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes `capitalAccountList`, the list that `onSuccess` refills.
                capitalAccount = capitalAccountList.get(position);
                Intent intent = new Intent();
                intent.putExtra("capitalAccount", capitalAccount);
                //返回选中的付款账号
                setResult(102, intent);

                finish();
            }
        });

        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        findPayAccoubt();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    /**
     * 付款账号  获取
     */
    private void findPayAccoubt() {
        // The channel id from preferences is substituted into the path, and `onSuccess` rebuilds
        // the same string to recognise the response.
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}", sp.getString("channelId", "")),
                "?customerId=" + customerId);
    }

    @Override
    public void onSuccess(String path, Object result) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Matches only while "channelId" in preferences still equals the value used when the
        // request was sent.
        if (path.equals("/eidpws/vip/salesChannel/{id}/paymethod".replace("{id}", sp.getString("channelId", "")))) {
            if (result != null) {
                List<CapitalAccount> capitalAccounts = FastJsonUtils.getBeanList(result.toString(), CapitalAccount.class);
                capitalAccountList.clear();
                //根据已保存的付款账号设置flag
                ArrayList<HashMap<String, Object>> query = DatabaseManager.getInstance().findPayAccount();
                if (query.size() > 0) {
                    //已保存的付款账号ID
                    String id = (String) query.get(0).get("id");
                    // Each account is marked true only if its id equals the saved id. If none
                    // match, every flag ends up false.
                    for (CapitalAccount ca : capitalAccounts) {
                        if (ca.getId().equals(id)) {
                            ca.setFlag(true);
                        } else {
                            ca.setFlag(false);
                        }
                        //付款账号的集合
                        capitalAccountList.add(ca);
                    }
                } else {
                    //默认选中第一个
                    for (int i = 0; i < capitalAccounts.size(); i++) {
                        capitalAccount = capitalAccounts.get(i);
                        if (i == 0) {
                            capitalAccount.setFlag(true);
                        } else {
                            capitalAccount.setFlag(false);
                        }
                        capitalAccountList.add(capitalAccount);
                    }
                }

                // Refreshes the list only when the response had a body. A null result leaves the
                // intent-provided list unchanged.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onError(String path, int code, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
