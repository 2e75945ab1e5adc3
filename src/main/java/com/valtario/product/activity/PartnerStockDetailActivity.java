/*
 * Shows the details of one stock record passed in as the "stockPart" extra, and makes no network
 * request. The record's goods object supplies type, part number, name and model, while unit,
 * warehouse and customer come from the record itself.
 */
package com.valtario.product.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PartnerStock;
import com.valtario.product.utils.Utils;

/**
 * 库存查询
 */
public class PartnerStockDetailActivity extends BaseActivity implements View.OnClickListener {
    private PartnerStock stockPart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_detail_activity);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("库存查询");
        // The caller must supply this extra, and its goods object must be present, because the
        // lines below dereference both.
        stockPart = (PartnerStock) getIntent().getSerializableExtra("stockPart");
        ((TextView) findViewById(R.id.type_tv)).setText(stockPart.getGoods().getGoodsTypeName());
        ((TextView) findViewById(R.id.partNo_tv)).setText(stockPart.getGoods().getId());
        ((TextView) findViewById(R.id.partName_tv)).setText(stockPart.getGoods().getPartName());
        ((TextView) findViewById(R.id.unitName_tv)).setText(stockPart.getUnitName());
        ((TextView) findViewById(R.id.pnModel_tv)).setText(stockPart.getGoods().getPnModel());
        ((TextView) findViewById(R.id.warehouseName_tv)).setText(stockPart.getStoreName());
        ((TextView) findViewById(R.id.dealer_tv)).setText(stockPart.getCustomerName());
        // The dealer row and its divider are made visible so the customer name can be seen.
        findViewById(R.id.dealer_line).setVisibility(View.VISIBLE);
        findViewById(R.id.dealer_rl).setVisibility(View.VISIBLE);
        // The stock quantity is set only when present; otherwise the field keeps its layout
        // default.
        if (stockPart.getQtyStock() != null) {
            ((TextView) findViewById(R.id.qtyStock_tv)).setText(Utils.doDouble(stockPart.getQtyStock().toString()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }
}
