/*
 * Checks statement payment and payment records against the test server: paying a statement offline
 * with a photo, opening the pay screen with no account balance, and tracing an order's payments
 * from the order list. bills fetches the statement list the same way the list screen does. Tests
 * can then hand a real CustomerBill to the pay screen and read the balances again after paying.
 * Each test first logs in or opens the My tab through the PayTestBase helpers.
 */
package com.valtario.product.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.ActivityFinanceNotice;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.PartnerOrderDetailActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.activity.ReconciliationPayActivity;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.pay.PayTestBase;
import com.valtario.product.utils.FastJsonUtils;

import org.junit.Test;

import java.util.List;

public class FinanceTest extends PayTestBase {

    /** The statements as the list screen receives them. */
    @SuppressWarnings("unchecked")
    private List<CustomerBill> bills() {
        // The callbacks arrive later on the main looper, so the result goes into a one-slot array
        // that waitFor polls. An error message lands in the same slot and also ends the wait.
        final Object[] out = new Object[1];
        MarketAPI.getRequest(app, new ApiAsyncTask.ApiRequestListener() {
            @Override
            public void onSuccess(String u, Object o) throws Exception {
                out[0] = FastJsonUtils.getBeanList(o.toString(), CustomerBill.class);
            }

            @Override
            public void onError(String u, int code, String m) {
                out[0] = m;
            }
        }, "/eidpws/vip/finance/bill/list", "?page=1&rows=10&startDate=&endDate=");
        waitFor(() -> out[0] != null);
        return (List<CustomerBill>) out[0];
    }

    @Test
    public void statementPaidOfflineGetsAReceipt() {
        login(USER_A, PASSWORD);
        CustomerBill bill = bills().get(0);
        // A negative account balance makes the pay screen use its debt label and show 50.80
        // without the sign.
        bill.setAccountBalance(new java.math.BigDecimal("-50.80"));
        ReconciliationPayActivity pay = launch(ReconciliationPayActivity.class,
                new Intent(app, ReconciliationPayActivity.class).putExtra("customerBill", bill));
        assertEquals("帐单截止欠款：", ((TextView) pay.findViewById(R.id.balance)).getText().toString());
        assertEquals("485.00", ((TextView) pay.findViewById(R.id.balance_tv)).getText().toString());
        assertEquals("当前账户欠款：", ((TextView) pay.findViewById(R.id.accountBalance)).getText().toString());
        assertEquals("50.80", ((TextView) pay.findViewById(R.id.accountBalance_tv)).getText().toString());
        // Paying the full 485 with a photo and pressing the pay button ends the screen once the
        // server accepts it.
        type(pay, R.id.payMoney_tv, "485");
        addPhoto(pay);
        click(pay, R.id.buyer_tv);
        waitFor(pay::isFinishing);

        // The payment is added as the bill's last line, with order type 20 and an amount of
        // 485.00. A single finance notice refers back to the statement through relOrderNo.
        JSONArray lines = server.store.find("bills", "id", "ZD202611").getJSONArray("lines");
        JSONObject receipt = lines.getJSONObject(lines.size() - 1);
        assertEquals("20", receipt.getString("orderType"));
        assertEquals("485.00", receipt.getBigDecimal("amount").toPlainString());
        List<JSONObject> n = server.store.filter("financeNotices", x -> "ZD202611".equals(x.getString("relOrderNo")));
        assertEquals(1, n.size());
        assertEquals("PA1", n.get(0).getString("accountId"));
        // The notice's id equals the new line's order number, and exactly one attachment, the
        // uploaded photo, is linked to that id.
        assertEquals(receipt.getString("orderNo"), n.get(0).getString("id"));
        assertEquals(1, server.store.filter("attachments", a -> n.get(0).getString("id").equals(a.getString("relNo"))).size());
        // Fetching the list again shows the statement settled: 485.00 owed less 485.00 paid leaves
        // 0.00.
        assertEquals("0.00", bills().get(0).getBalance().toPlainString());
    }

    @Test
    public void statementWithoutAnAccountBalanceOpens() {
        login(USER_A, PASSWORD);
        CustomerBill bill = bills().get(0);
        // With no account balance the screen must still open and fall back to the balance label.
        bill.setAccountBalance(null);
        ReconciliationPayActivity pay = launch(ReconciliationPayActivity.class,
                new Intent(app, ReconciliationPayActivity.class).putExtra("customerBill", bill));
        assertEquals("当前账户余额：", ((TextView) pay.findViewById(R.id.accountBalance)).getText().toString());
    }

    @Test
    public void orderDetailListsItsPayments() {
        MyActivity my = myTab();
        click(my, R.id.order_all_rl);
        PartnerOrderListActivity list = follow(PartnerOrderListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        // Clicks the row of order DH0000000102. Its detail then leads to the record of one
        // confirmed offline payment of 300.00.
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if ("DH0000000102".equals(((TextView) row.findViewById(R.id.id_tv)).getText().toString())) {
                row.findViewById(R.id.item_rl).performClick();
            }
        }
        PartnerOrderDetailActivity detail = follow(PartnerOrderDetailActivity.class);
        click(detail, R.id.paymentStatusName_rl);
        ActivityFinanceNotice records = follow(ActivityFinanceNotice.class);
        ListView rows = (ListView) records.findViewById(R.id.listview);
        shadowOf(rows).populateItems();
        assertEquals(1, rows.getChildCount());
        View r = rows.getChildAt(0);
        assertEquals("SK0000000102", ((TextView) r.findViewById(R.id.id_tv)).getText().toString());
        assertEquals("工商银行对公账户", ((TextView) r.findViewById(R.id.account_tv)).getText().toString());
        assertEquals("线下转账", ((TextView) r.findViewById(R.id.type_tv)).getText().toString());
        assertEquals("300.00", ((TextView) r.findViewById(R.id.price_tv)).getText().toString());
        assertEquals("已确认", ((TextView) r.findViewById(R.id.status)).getText().toString());
    }
}
