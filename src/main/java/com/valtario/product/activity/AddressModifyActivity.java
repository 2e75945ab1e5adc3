/*
 * Shows the customer's delivery addresses in a list and lets the user pick one, add one or edit
 * one. The list starts from the addresses passed in the intent, then is reloaded from the
 * findAddress endpoint. onSuccess refills the same list object the adapter holds, so a single
 * notifyDataSetChanged redraws it. describeVisiable decides what a row tap does: return the
 * address to the caller with result code 102, or open AddressActivty to edit it. Results from
 * AddressActivty with code 103 either pass a new address back to the caller or trigger a reload.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtario.product.R;
import com.valtario.product.adapter.AddressAdapter;
import com.valtario.product.bean.Address;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 修改地址列表
 */

public class AddressModifyActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {
    public static final String TAG = "AddressModifyActivity";
    private ImageView nav_btn_back;
    private TextView title;
    private TextView add_address;
    private ListView address_lv;
    /**
     * The adapter is built on this exact list instance, so after initView it must be changed in
     * place with clear and addAll, not reassigned, or the ListView would stop showing updates.
     */
    private List<Address> addressList = new ArrayList<>();
    private AddressAdapter adapter;
    private String customerId;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult to tell an add
     * apart from an edit.
     */
    private static final int REQUESTCODE = 110;
    private static final int ADD_ADDRESS = 111;
    private static final int update_ADDRESS = 112;
    /**
     * True by default; when true a row tap returns the address to the caller, and the adapter is
     * told to show descriptions.
     */
    private boolean describeVisiable = true; //描述的显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        // Defaults to an empty string, which findAddress then sends as the customerId query value
        // without change.
        customerId = sp.getString("relCustomerId", "");
        // This is null when the caller passed no list; initView swaps null for an empty list
        // before the adapter sees it.
        addressList = (List<Address>) getIntent().getSerializableExtra("addressList");
        describeVisiable = getIntent().getBooleanExtra("describeVisiable", true);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("修改收货地址");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title.setText(getIntent().getStringExtra("title"));
        }
        add_address = (TextView) findViewById(R.id.add_address);
        add_address.setOnClickListener(this);
        nav_btn_back = (ImageView) findViewById(R.id.nav_btn_back);
        nav_btn_back.setOnClickListener(this);
        address_lv = (ListView) findViewById(R.id.address_lv);
        // Must run before the adapter is built, because the adapter and the row click handler both
        // keep using this reference.
        if (addressList == null) {
            addressList = new ArrayList<>();
        }
        adapter = new AddressAdapter(this, addressList);
        adapter.setDescribeVisiable(describeVisiable);
        address_lv.setAdapter(adapter);
        progressUtils = Utils.createLoadingDialog(this);
        // Stays up until onSuccess or onError cancels it.
        progressUtils.show();
        findAddress();
        setItemOnClickListener();
    }

    private void setItemOnClickListener(){
        address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes addressList directly because that list is the adapter's backing
                // data.
                Address address = addressList.get(position);
                if (describeVisiable) {
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // Result code 102 carries the chosen address back to whoever started this
                    // screen.
                    setResult(102, intent);
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(AddressModifyActivity.this, AddressActivty.class);
                    intent.putExtra("address",address);
                    intent.putExtra("update",true);
                    startActivityForResult(intent, update_ADDRESS);
                }
            }
        });

        // The edit control on a row always opens the editor, whatever describeVisiable is.
        adapter.setEditClickListener(new AddressAdapter.EditClickListener() {
            @Override
            public void onEditClickListener(Address address) {
                Intent intent = new Intent();
                intent.setClass(AddressModifyActivity.this, AddressActivty.class);
                intent.putExtra("address",address);
                intent.putExtra("update",true);
                startActivityForResult(intent, update_ADDRESS);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_address:
                Intent intent = new Intent();
                intent.setClass(AddressModifyActivity.this, AddressActivty.class);
                startActivityForResult(intent, ADD_ADDRESS);
                break;
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    /**
     * 查询可收货地址 (/eidpws/vip/partnerOrder/findAddress)
     */
    private void findAddress() {
        // onSuccess recognises the reply by comparing url with this same path string, so the two
        // literals must stay identical.
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/partnerOrder/findAddress", "?customerId=" + customerId);
    }

    @Override
    public void onSuccess(String url, Object result) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // A null result leaves the shown list unchanged; the dialog has already been cancelled
        // above.
        if (result == null) return;
        if ("/eidpws/vip/partnerOrder/findAddress".equals(url)) {
            List<Address> list = FastJsonUtils.getBeanList(result.toString(), Address.class);
            addressList.clear();
            addressList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // On failure the list keeps whatever it showed before, either the intent's addresses or
        // the last successful load.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch reloads whatever the result code is, and shows no loading dialog.
        if(requestCode == REQUESTCODE){
            findAddress();
        }else if(requestCode == ADD_ADDRESS && resultCode == 103){
            // Only a non-null result is forwarded; the new address goes straight to the caller
            // with code 102, so the user does not have to pick it again.
            if (data != null) {
                Address add = (Address) data.getSerializableExtra("address");
                Intent intent = new Intent();
                intent.putExtra("address", add);
                setResult(102, intent);
                finish();
            }

        }else if(requestCode == update_ADDRESS && resultCode == 103){
            // After an edit returns 103 the list is reloaded behind a fresh loading dialog, so the
            // edited entry reappears.
            progressUtils = Utils.createLoadingDialog(this);
            progressUtils.show();
            findAddress();

        }

    }
}
