/*
 * Edits the serial numbers of one order line received as a serializable extra. The existing
 * serials seed a string list behind a ScanAdapter. Entries are added by typing or by scanning with
 * CaptureActivity, and removed through the adapter callback. Confirming rebuilds the line's
 * PartnerOrderSn list from the non-empty strings and returns the same object with RESULT_OK. The
 * title-bar back button closes without setting a result.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ScanAdapter;
import com.valtario.product.adapter.ScanListenering;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.bean.PartnerOrderSn;
import com.valtario.product.utils.Utils;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单明细的序列号：手输或扫码添加，确定后以 partnerOrderPart（含 partnerOrderSns）返回
 */
public class PartnerOrderPartSNActivity extends BaseActivity implements View.OnClickListener, ScanListenering {

    /**
     * Used by both the add-button scan and the row scan; scanTarget tells the two apart.
     */
    private static final int SCAN_REQUEST = 210;
    private PartnerOrderPart partnerOrderPart;
    /**
     * Plain serial strings; they are turned back into PartnerOrderSn objects only on confirm.
     */
    private List<String> snList = new ArrayList<String>();
    private ScanAdapter scanAdapter;
    private EditText sn_et;
    /* 行内扫码时的目标输入框，为空表示新增一条 */
    private TextView scanTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partner_order_part_sn_activity);
        // The launching intent must carry partnerOrderPart, since it is dereferenced immediately.
        partnerOrderPart = (PartnerOrderPart) getIntent().getSerializableExtra("partnerOrderPart");
        // A line without serials starts with an empty list.
        if (partnerOrderPart.getPartnerOrderSns() != null) {
            for (PartnerOrderSn sn : partnerOrderPart.getPartnerOrderSns()) {
                snList.add(sn.getSn());
            }
        }
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("序列号");
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setText("确定");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setOnClickListener(this);
        if (partnerOrderPart.getGoods() != null) {
            ((TextView) findViewById(R.id.partName_tv)).setText(partnerOrderPart.getGoods().getPartName());
        }
        sn_et = (EditText) findViewById(R.id.sn_et);
        findViewById(R.id.add_btn).setOnClickListener(this);
        findViewById(R.id.scan_btn).setOnClickListener(this);
        scanAdapter = new ScanAdapter(this, snList, true, false, true);
        scanAdapter.setScanListenering(this);
        ((ListView) findViewById(R.id.listview)).setAdapter(scanAdapter);
    }

    private void addSn(String sn) {
        if (TextUtils.isEmpty(sn)) {
            Utils.makeEventToast(getApplicationContext(), "请输入序列号", false);
            return;
        }
        // Duplicates are rejected by exact text. Typed input is trimmed before it gets here, but
        // scanned text is not.
        if (snList.contains(sn)) {
            Utils.makeEventToast(getApplicationContext(), "序列号已存在", false);
            return;
        }
        snList.add(sn);
        scanAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.add_btn:
                addSn(sn_et.getText().toString().trim());
                // The field is cleared even when addSn rejects the value.
                sn_et.setText("");
                break;
            case R.id.scan_btn:
                // With scanTarget cleared, the next scan result becomes a new entry.
                scanTarget = null;
                startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_REQUEST);
                break;
            case R.id.right_tv:
                List<PartnerOrderSn> partnerOrderSns = new ArrayList<PartnerOrderSn>();
                for (String s : snList) {
                    // Empty strings in the list are skipped rather than turned into serials.
                    if (!TextUtils.isEmpty(s)) {
                        PartnerOrderSn partnerOrderSn = new PartnerOrderSn();
                        partnerOrderSn.setSn(s);
                        partnerOrderSns.add(partnerOrderSn);
                    }
                }
                // The previous serial list is replaced, not merged.
                partnerOrderPart.setPartnerOrderSns(partnerOrderSns);
                Intent intent = new Intent();
                // The same object that was received is returned, with its other fields unchanged.
                intent.putExtra("partnerOrderPart", partnerOrderPart);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onScan(TextView textview) {
        // Remembered so that onActivityResult writes the scanned text into this row's view.
        scanTarget = textview;
        startActivityForResult(new Intent(this, CaptureActivity.class), SCAN_REQUEST);
    }

    @Override
    public void delSn_onClick(int position) {
        // position indexes snList directly.
        snList.remove(position);
        scanAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫码结果：结果码 -2，内容在 "result"
        if (requestCode == SCAN_REQUEST && resultCode == -2 && data != null) {
            String result = data.getStringExtra("result");
            // A row scan only sets the view's text; addSn's empty and duplicate checks do not
            // apply to it.
            if (scanTarget != null) {
                scanTarget.setText(result);
            } else {
                // A null or empty scan result fails addSn's empty check and shows the enter-serial
                // toast.
                addSn(result);
            }
        }
    }
}
