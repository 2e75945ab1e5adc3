/*
 * Filter form for an order list, holding a start date, an end date and an order status, filled
 * from the launching intent and handed back to the caller. initView pairs two resource string
 * arrays into id/name maps, and SelectActivity receives them to pick a status. The result of that
 * pick updates statusId and the shown name. Confirm returns all four values with result code 1,
 * clear empties them, and back finishes without a result. Of the network listener callbacks,
 * onError only shows a toast and onSuccess does nothing.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.utils.DateSelectUtil;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class OrderSearchActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

    private TextView statusTextView;
    private EditText startDateET;
    private EditText endDateET;
    /**
     * The status id returned on confirm; initView overwrites this default, and a status picked in
     * SelectActivity replaces it again.
     */
    private String statusId = "";
    private static final int STATUS_REQUEST = 100;
    private ArrayList<HashMap<String, String>> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_query);
        initView();
    }

    private void initView() {
        String[] status = getResources().getStringArray(R.array.orderStatus);
        String[] statusId = getResources().getStringArray(R.array.orderStatus_id);
        itemList = new ArrayList<HashMap<String, String>>();
        // The loop is bounded by the id array, so the name array must be at least as long; entry i
        // maps "id" to statusId[i] and "name" to status[i].
        for (int i = 0, size = statusId.length; i < size; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("id", statusId[i]);
            map.put("name", status[i]);
            itemList.add(map);
        }
        // Replaces the "" default, so if the caller passes no statusId the field becomes null and
        // is returned as null on confirm.
        this.statusId = getIntent().getStringExtra("statusId");
        startDateET = (EditText) findViewById(R.id.startdate);
        startDateET.setText(getIntent().getStringExtra("orderDate_start"));
        endDateET = (EditText) findViewById(R.id.enddate);
        endDateET.setText(getIntent().getStringExtra("orderDate_end"));

        statusTextView = (TextView) findViewById(R.id.et_statusType);
        statusTextView.setText(getIntent().getStringExtra("statusName"));
        statusTextView.setOnClickListener(this);
        new DateSelectUtil(OrderSearchActivity.this, startDateET);
        new DateSelectUtil(OrderSearchActivity.this, endDateET);

        TextView title_tv = (TextView) findViewById(R.id.title);
        title_tv.setText(getString(R.string.select));

        findViewById(R.id.right_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.right_tv).setOnClickListener(this);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.clear_ll).setOnClickListener(this);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("确定");
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        Utils.makeEventToast(getApplicationContext(), error, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_tv:  // 返回数据

                Intent intent = new Intent();
                intent.putExtra("orderDate_start", startDateET.getText().toString());
                intent.putExtra("orderDate_end", endDateET.getText().toString());
                intent.putExtra("statusId", statusId);
                intent.putExtra("statusName", statusTextView.getText().toString());
                // The caller must check for result code 1; the dates go back as the raw field text
                // and may be empty.
                setResult(1, intent);
                finish();
                break;
            case R.id.et_statusType: //选择状态
                intent = new Intent(getApplicationContext(), SelectActivity.class);
                // The list of id/name maps goes as one extra; ArrayList and HashMap are both
                // Serializable, so it fits in the intent.
                intent.putExtra("list", itemList);
                startActivityForResult(intent, STATUS_REQUEST);

                break;
            case R.id.clear_ll: //清除
                statusTextView.setText("");
                startDateET.setText("");
                endDateET.setText("");
                // Reset to "" rather than null, so confirming after a clear returns an empty id.
                statusId = "";
                break;
            case R.id.nav_btn_back: //返回按钮
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without data leaves the previous status untouched.
        if (data == null) {
            return;
        }
        if (requestCode == STATUS_REQUEST) {
            // The picker must return "id" and "name" extras; if the returned intent has no extras
            // at all, getExtras gives null and the next line throws.
            Bundle b = data.getExtras(); //data为接受的intent里面有bundle数据
            statusId = b.getString("id");
            statusTextView = (TextView) findViewById(R.id.et_statusType);
            statusTextView.setText(b.getString("name"));
        }
    }

    /**
     * Left empty; this screen only collects and returns filter values.
     */
    @Override
    public void onSuccess(String url, Object response) throws JSONException, Exception {

    }
}
