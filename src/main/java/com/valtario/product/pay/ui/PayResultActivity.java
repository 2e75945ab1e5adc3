/*
 * Shows the outcome of a payment, read from a PayResultBean that is passed as the serializable
 * extra "PayResultBean". onCreate reads the extra before initView, because initView writes the
 * bean's total amount and order number straight into the text views. Both the title-bar back arrow
 * and the back button close the screen.
 */
package com.valtario.product.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.BaseActivity;
import com.valtario.product.pay.bean.PayResultBean;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private PayResultBean payResultBean;
    //标题
    private TextView title;
    private ImageView nav_btn_back;

    private TextView totalAmount_tv;
    private TextView payOrder_tv;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result_activity);
        // The launching intent must carry this extra, because initView dereferences the bean
        // without a check.
        payResultBean = (PayResultBean) getIntent().getSerializableExtra("PayResultBean");
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The two ids fall through to the same finish call.
            case R.id.nav_btn_back:
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("支付结果");
        totalAmount_tv = (TextView) findViewById(R.id.totalAmount_tv);
        // Prefixes the amount with a yuan sign, so an amount of 12.50 is shown as "¥12.50".
        totalAmount_tv.setText("¥"+payResultBean.getTotalAmount());
        payOrder_tv = (TextView) findViewById(R.id.payOrder_tv);
        // The order number follows a label and two spaces.
        payOrder_tv.setText("订单号:  "+payResultBean.getPayOrder());

        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

    }
}
