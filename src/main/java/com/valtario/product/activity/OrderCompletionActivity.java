/*
 * Shows the result of an order that was just submitted and lets the user go back to the partner
 * order list or go on to payment. onCreate reads the order, success status, message, price sum,
 * freight and balance from the launching intent, then initView binds the views and initData fills
 * them. The confirm button and the back key both open PartnerOrderListActivity with "flag" set to
 * true and close this screen. The pay button starts PayActivity for a result, and a result that
 * reports success turns further payment off through payClickable.
 */
package com.valtario.product.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;

/**
 * 确认订单
 */
public class OrderCompletionActivity extends BaseActivity implements View.OnClickListener {
    private TextView completion_tv;
    private TextView pay_tv;
    private Intent intent;
    private ImageView state_iv;
    private TextView payment_order;
    private TextView amount_payable_tv;
    private PartnerOrder partnerOrder;
    private boolean status = false;
    private boolean flag = false;
    private String msg;
    private double purchasePriceSum;
    private String purchasePriceSumString;
    private TextView freight_tv;
    private String freight;
    private TextView goods_money_tv;
    private String buyerBalance;
    /**
     * Request code for PayActivity; onActivityResult only acts on results that carry this same
     * code.
     */
    private static final int REQUSTCODE = 0x000000C9;//201
    /**
     * Once this turns false, tapping the pay button only shows a toast instead of opening payment.
     */
    private Boolean payClickable = true;//订单付款是否有效

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_completion);
        intent = getIntent();
        // The order is required: initData reads its id and the pay handler changes and forwards
        // it, so a missing extra ends in a NullPointerException.
        partnerOrder = (PartnerOrder) intent.getSerializableExtra("partnerOrder");
        status = intent.getBooleanExtra("status", false);
        flag = intent.getBooleanExtra("flag", false);
        msg = intent.getStringExtra("msg");
        // Defaults to 0 when absent; this number is what gets sent to payment, while
        // purchasePriceSumString below is only displayed.
        purchasePriceSum = intent.getDoubleExtra("purchasePriceSum", 0);
        purchasePriceSumString = intent.getStringExtra("purchasePriceSumString");
        freight = intent.getStringExtra("freight");
        buyerBalance = intent.getStringExtra("buyerBalance");
        // Order matters: initData writes into the views that initView looks up, so swapping the
        // calls would dereference null fields.
        initView();
        initData();
    }

    private void initView() {
        TextView title_tv = (TextView) findViewById(R.id.title);
        title_tv.setText(getString(R.string.order_completiong));
        state_iv = (ImageView) findViewById(R.id.state_iv);
        payment_order = (TextView) findViewById(R.id.payment_order);
        amount_payable_tv = (TextView) findViewById(R.id.amount_payable_tv);
        freight_tv = (TextView) findViewById(R.id.freight_tv);
        goods_money_tv = (TextView) findViewById(R.id.goods_money_tv);
        // The on-screen back button is hidden, so the screen can only be left through
        // onBackPressed or the confirm button, and both lead to the order list.
        findViewById(R.id.nav_btn_back).setVisibility(View.GONE);
        findViewById(R.id.completion_tv).setOnClickListener(this);
        pay_tv = (TextView) findViewById(R.id.pay_tv);
        pay_tv.setOnClickListener(this);

    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        payment_order.setText(partnerOrder.getId());
        if (status) {
            state_iv.setImageResource(R.drawable.order_status_ok);
        } else {
            state_iv.setImageResource(R.drawable.order_status_error);
        }
        // The freight row is hidden when freight is null or empty; the text below is still set,
        // and String.valueOf turns a null into "null", which stays out of sight in the hidden row.
        if (TextUtils.isEmpty(freight)) {
            findViewById(R.id.freight_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.freight_ll).setVisibility(View.VISIBLE);
        }
        freight_tv.setText(String.valueOf(freight));
        // The payable amount shows the buyerBalance extra, not purchasePriceSum.
        amount_payable_tv.setText(String.valueOf(buyerBalance));
        goods_money_tv.setText(String.valueOf(purchasePriceSumString));

    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so back always opens a new order list with flag
        // true instead of returning to the previous screen.
        intent = new Intent(OrderCompletionActivity.this, PartnerOrderListActivity.class);
        intent.putExtra("flag", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.completion_tv: { //点击确认订单
                Intent intent = new Intent(OrderCompletionActivity.this, PartnerOrderListActivity.class);
                intent.putExtra("flag", true);
                startActivity(intent);
                finish();
                break;
            }
            case R.id.pay_tv: {//去支付
                boolean flag = this.flag;
                // Set to false after a successful payment result, so from then on a tap only shows
                // a toast.
                if (!payClickable) {
                    Utils.makeEventToast(getApplicationContext(), "已付款成功", false);
                    return;
                }
                Intent intent = new Intent(OrderCompletionActivity.this, PayActivity.class);
                // BigDecimal(double) keeps the exact binary value of the double, so for example
                // 0.1 becomes 0.1000000000000000055511151231257827…, not exactly 0.1.
                partnerOrder.setBuyerBalance(new BigDecimal(purchasePriceSum));
                intent.putExtra("partnerOrder", partnerOrder);
                intent.putExtra("status", status);
                intent.putExtra("msg", msg);
                startActivityForResult(intent, REQUSTCODE);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result for this request with result code 200 is handled; any other
        // result is ignored.
        if (data != null && requestCode == REQUSTCODE && resultCode == 200) {
            boolean status = data.getBooleanExtra("status", false);
            // On success the button is blocked twice, through setClickable and through
            // payClickable, and its background is repainted; on failure a toast says nothing was
            // paid.
            if (Boolean.valueOf(status)) {
                pay_tv.setClickable(false);
                payClickable = false;
                pay_tv.setBackgroundColor(Color.parseColor("#eeeeee"));
            } else {
                Utils.makeEventToast(getApplicationContext(), "您未付款哦！", false);
            }

        }
    }
}
