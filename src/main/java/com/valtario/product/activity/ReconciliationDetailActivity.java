/*
 * Shows a customer bill passed in the "customerBill" Intent extra. The header lists its period,
 * initial balance, sales, receipts and costs, and shows the balance labelled as balance or debt
 * according to its sign. Three tab buttons each set orderType, move the visible underline, and
 * replace the container with a new ReconciliationDetailFragment for that type, passing the same
 * bill as an argument. The first tab's fragment (orderType 10) is loaded once the header is
 * filled. The back key finishes the activity.
 */
package com.valtario.product.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.fragment.ReconciliationDetailFragment;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;

/**
 * 对账详情
 */
public class ReconciliationDetailActivity extends FragmentActivity implements View.OnClickListener {
    private TextView title;
    /**
     * Rewritten on each tab click and passed to the fragment built for that tab.
     */
    private int orderType = 10;//10:销售 20：收款  30：服务费
    private TextView salesAmount_line, receiveAmount_line, costAmount_line, period_date_tv, balance, balance_tv;
    private TextView initialBalance_tv, salesAmount_tv, receiveAmount_tv, costAmount_tv;
    private CustomerBill customerBill;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ReconciliationDetailFragment fragment;
    private LinearLayout reconciliation_detail_fl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reconciliation_detail);
        // initDate dereferences this bill, so the caller must put a CustomerBill under this key.
        customerBill = (CustomerBill) getIntent().getSerializableExtra("customerBill");
        initView();
        initDate();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("对账单明细");
        salesAmount_line = (TextView) findViewById(R.id.salesAmount_line);
        receiveAmount_line = (TextView) findViewById(R.id.receiveAmount_line);
        costAmount_line = (TextView) findViewById(R.id.costAmount_line);
        period_date_tv = (TextView) findViewById(R.id.period_date_tv);
        balance_tv = (TextView) findViewById(R.id.balance_tv);
        balance = (TextView) findViewById(R.id.balance);
        initialBalance_tv = (TextView) findViewById(R.id.initialBalance_tv);
        salesAmount_tv = (TextView) findViewById(R.id.salesAmount_tv);
        receiveAmount_tv = (TextView) findViewById(R.id.receiveAmount_tv);
        costAmount_tv = (TextView) findViewById(R.id.costAmount_tv);

        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.salesAmount_btn).setOnClickListener(this);
        findViewById(R.id.receiveAmount_btn).setOnClickListener(this);
        findViewById(R.id.costAmount_btn).setOnClickListener(this);
        reconciliation_detail_fl = (LinearLayout) findViewById(R.id.reconciliation_detail_fl);

    }

    private void initDate() {
        period_date_tv.setText("账单期间（" + Utils.getDate(customerBill.getStartDate(), "yyyy-MM-dd") + "-" + Utils.getDate(customerBill.getEndDate(), "yyyy-MM-dd") + ")");

        BigDecimal zero = BigDecimal.ZERO;
        BigDecimal balanceStr = customerBill.getBalance();
        // 余额为空时按余额显示
        int flag = balanceStr == null ? 0 : balanceStr.compareTo(zero);

        switch (flag) {
            case 1:   //大于
            case 0:   //等于
                this.balance.setText("账单余额：");
                balance_tv.setText(customerBill.getBalance() == null ? "" : "" + Utils.getBigDecimalToString2(customerBill.getBalance()));
                break;
            case -1:  //小于
                // A negative balance is shown as a positive debt. For example, -150.50 gets the
                // debt label and is displayed through negate() as 150.50, formatted by
                // getBigDecimalToString2.
                this.balance.setText("账单欠款：");
                String balanceDesc = "" + Math.abs(Utils.getBigDecimalToDouble2(balanceStr));
                balance_tv.setText(customerBill.getBalance() == null ? "" : "" + Utils.getBigDecimalToString2(customerBill.getBalance().negate()));
                break;
            default:
                break;
        }
        initialBalance_tv.setText("" + Utils.getBigDecimalToString2(customerBill.getInitialBalance()));
        salesAmount_tv.setText("" + Utils.getBigDecimalToString2(customerBill.getSalesAmount()));
        receiveAmount_tv.setText("" + Utils.getBigDecimalToString2(customerBill.getReceiveAmount()));
        costAmount_tv.setText("" + Utils.getBigDecimalToString2(customerBill.getCostAmount()));
        // The first fragment matches the first tab, because orderType still holds its default of
        // 10 here.
        fragment = new ReconciliationDetailFragment(orderType);
        setFragmentDate(fragment);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.salesAmount_btn:
                // Each tab builds a fresh fragment instead of reusing the old one. Only its own
                // underline is VISIBLE; the others are INVISIBLE, so they keep their space in the
                // row.
                orderType = 10;
                fragment = new ReconciliationDetailFragment(orderType);
                salesAmount_line.setVisibility(View.VISIBLE);
                receiveAmount_line.setVisibility(View.INVISIBLE);
                costAmount_line.setVisibility(View.INVISIBLE);
                setFragmentDate(fragment);
                break;
            case R.id.receiveAmount_btn:
                orderType = 20;
                fragment = new ReconciliationDetailFragment(orderType);
                salesAmount_line.setVisibility(View.INVISIBLE);
                receiveAmount_line.setVisibility(View.VISIBLE);
                costAmount_line.setVisibility(View.INVISIBLE);
                setFragmentDate(fragment);
                break;
            case R.id.costAmount_btn:
                orderType = 30;
                fragment = new ReconciliationDetailFragment(orderType);
                salesAmount_line.setVisibility(View.INVISIBLE);
                receiveAmount_line.setVisibility(View.INVISIBLE);
                costAmount_line.setVisibility(View.VISIBLE);
                setFragmentDate(fragment);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. Every key, back included, returns false, and super is never
        // called.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
        }
        return false;
    }

    private void setFragmentDate(ReconciliationDetailFragment fragment) {
        // Every caller passes a newly constructed fragment, so this check always passes here.
        if (fragment.isAdded() == false) {
            fragmentManager = getFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // Each tab switch adds an entry to the back stack.
            fragmentTransaction.addToBackStack(null);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("customerBill", customerBill);
            // Arguments are set before commit, while the fragment is still unattached, and they
            // carry the same bill shown in the header.
            fragment.setArguments(mBundle);

            // replace removes the fragment the container already holds, so only the current tab's
            // fragment stays attached.
            fragmentTransaction.replace(R.id.reconciliation_detail_fl, fragment);
            fragmentTransaction.commit();
        }
    }
}
