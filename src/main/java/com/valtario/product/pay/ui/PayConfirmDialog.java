/*
 * Modal payment confirmation dialog that shows a total amount, pay type, order number and total,
 * with confirm and cancel buttons. onCreate inflates the layout and looks up the views, and a tap
 * outside the dialog does not close it. Because the dialog runs onCreate on its first show,
 * initViewData must be called after show, or the view fields are still null. Confirm calls the
 * registered listener, if there is one, and then dismisses; cancel only dismisses.
 */
package com.valtario.product.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;

/**
 *支付确认弹出框
 */

public class PayConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Looked up in initView; null until onCreate has run.
     */
    private TextView totalAmount_tv, payType_tv,orderNo_tv,total_tv;
    private Button  sure_btn, cancel_btn;
    private LinearLayout orderNo_layout;
    /**
     * Optional callback for the confirm button; with none set, confirm just closes the dialog.
     */
    private PayConfirmClickListener listener;

    public PayConfirmDialog(@NonNull Context context) {
        super(context);

    }

    public PayConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_confirm_fragment);
        // Keeps the dialog open on outside taps so that it closes only through a button or back.
        setCanceledOnTouchOutside(false);
        initView();
        initView();
    }
    public void setPayConfirmClickListener(PayConfirmClickListener listener) {
        this.listener = listener;
    }
    /**
     * Fills the text views, and hides the order-number row when orderNo is null or empty, e.g.
     * orderNo "" removes that row from the layout.
     */
    public void initViewData(String totalAmount, String payType, String orderNo, String total) {
        totalAmount_tv.setText(totalAmount);
        payType_tv.setText(payType);
        orderNo_tv.setText(orderNo);
        total_tv.setText(total);
        if (TextUtils.isEmpty(orderNo)){
            orderNo_layout.setVisibility(View.GONE);
        }else {
            orderNo_layout.setVisibility(View.VISIBLE);
        }
    }
    private void initView() {
        totalAmount_tv = (TextView) findViewById(R.id.totalAmount_tv);
        payType_tv = (TextView) findViewById(R.id.payType_tv);
        orderNo_tv = (TextView) findViewById(R.id.orderNo_tv);
        total_tv = (TextView) findViewById(R.id.total_tv);
        orderNo_layout = (LinearLayout) findViewById(R.id.orderNo_layout);
        sure_btn = (Button) findViewById(R.id.sure_btn);
        // The dialog itself handles clicks and dispatches on the view id in onClick.
        sure_btn.setOnClickListener(this);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.sure_btn:
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (listener != null) {
                    listener.onPayConfirmDialogFragmentClick();
                }
                dismiss();
                break;
        }
    }
    /**
     * Callback for the confirm button, fired once per tap before the dialog closes.
     */
    public interface PayConfirmClickListener {
        public void onPayConfirmDialogFragmentClick();
    }
}
