/*
 * Pays order DH0000000103 through PayActivity in three ways and checks what server.store holds
 * afterwards: an offline payment with a chosen account and a voucher photo, an offline payment
 * without a photo, which is refused, and an online payment that comes back unpaid. payFromList
 * reaches the pay screen as a user does, from the pay button on the order's row. payScreen logs in
 * and launches the screen directly with the partnerOrder and msg extras. notices() returns the
 * finance notices whose relOrderNo is the order number.
 */
package com.valtario.product.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.activity.PayAccountActivity;
import com.valtario.product.activity.PayActivity;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.pay.ui.PayResultActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PayTest extends PayTestBase {
    /**
     * Owes 368.0 and has payment status "10" before any payment.
     */
    static final String UNPAID = "DH0000000103";

    /** From "all orders" taps the pay button of the order's row. */
    private PayActivity payFromList(String orderNo) {
        MyActivity my = myTab();
        click(my, R.id.order_all_rl);
        PartnerOrderListActivity list = follow(PartnerOrderListActivity.class);
        ListView lv = (ListView) list.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            View row = lv.getChildAt(i);
            if (orderNo.equals(((TextView) row.findViewById(R.id.id_tv)).getText().toString())) {
                row.findViewById(R.id.pay_btn).performClick();
                return follow(PayActivity.class);
            }
        }
        throw new AssertionError(orderNo + " not listed");
    }

    /** Opens the pay screen with the extras the order list passes. */
    private PayActivity payScreen(String orderNo) {
        login(USER_A, PASSWORD);
        PartnerOrder o = new PartnerOrder();
        o.setId(orderNo);
        // The PartnerOrder carries only its id, and the same number goes in the msg extra.
        return launch(PayActivity.class, new Intent(app, PayActivity.class).putExtra("partnerOrder", o).putExtra("msg", orderNo));
    }

    private List<JSONObject> notices(String orderNo) {
        return server.store.filter("financeNotices", x -> orderNo.equals(x.getString("relOrderNo")));
    }

    @Test
    public void offlinePaymentWithVoucherPaysTheOrder() {
        PayActivity pay = payFromList(UNPAID);
        // Nothing is paid yet, so the debt and the total both show 368.0.
        assertEquals("368.0", ((TextView) pay.findViewById(R.id.debtPrice_tv)).getText().toString());
        assertEquals("368.0", ((TextView) pay.findViewById(R.id.total_tv)).getText().toString());
        click(pay, R.id.accountName_ll);
        Intent asked = started(PayAccountActivity.class);
        PayAccountActivity accounts = launch(PayAccountActivity.class, asked);
        ListView lv = (ListView) accounts.findViewById(R.id.pay_account_lv);
        shadowOf(lv).populateItems();
        // Picks the account at index 1. Its result, delivered next, fills the bank account field
        // and saves PA2 as the first pay account in the local database.
        shadowOf(lv).performItemClick(1);
        shadowOf(pay).receiveResult(asked, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        assertEquals("44050146000100067890", ((TextView) pay.findViewById(R.id.bankAccount_tv)).getText().toString());
        assertEquals("PA2", DatabaseManager.getInstance().findPayAccount().get(0).get("id"));
        // A voucher photo is required for offline payment; without it the screen refuses, as the
        // next test shows.
        addPhoto(pay);
        click(pay, R.id.buyer_tv);
        waitFor(pay::isFinishing);
        // After paying, the screen finishes and opens the order list.
        started(PartnerOrderListActivity.class);
        JSONObject o = server.store.find("orders", "id", UNPAID);
        // The full 368.00 is recorded as paid, leaving 0.00 pending and payment status "30". The
        // scale of 2 matters because toPlainString keeps it.
        assertEquals("368.00", o.getBigDecimal("paymentAmount").toPlainString());
        assertEquals("0.00", o.getBigDecimal("pendingPayment").toPlainString());
        assertEquals("30", o.getString("paymentStatus"));
        List<JSONObject> n = notices(UNPAID);
        assertEquals(1, n.size());
        assertEquals("PA2", n.get(0).getString("accountId"));
        // The voucher is stored as one attachment whose relNo is the notice's id.
        assertEquals(1, server.store.filter("attachments", x -> n.get(0).getString("id").equals(x.getString("relNo"))).size());
    }

    @Test
    public void offlinePaymentWithoutVoucherIsRefused() {
        PayActivity pay = payScreen(UNPAID);
        click(pay, R.id.buyer_tv);
        settle();
        // The refusal is shown as a toast, and nothing changes on the server: no notice, and
        // status stays "10".
        assertEquals("请添加附件上传", ShadowToast.getTextOfLatestToast());
        assertEquals(0, notices(UNPAID).size());
        assertEquals("10", server.store.find("orders", "id", UNPAID).getString("paymentStatus"));
    }

    @Test
    public void onlinePaymentThroughChinaumsComesBackUnpaid() {
        PayActivity pay = payScreen(UNPAID);
        click(pay, R.id.online_pay_tv);
        settle();
        ListView accounts = (ListView) pay.findViewById(R.id.payment_lv);
        shadowOf(accounts).populateItems();
        // Three accounts are offered; index 2 is chosen and then item 0 of the dialog that
        // follows.
        assertEquals(3, accounts.getAdapter().getCount());
        shadowOf(accounts).performItemClick(2);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        click(pay, R.id.buyer_tv);
        // Sending creates a pay order for account PA5 on channel WX_PRE_ORDER for the full 368.00.
        waitFor(() -> !server.store.table("payOrders").isEmpty());
        settle();
        JSONObject po = server.store.table("payOrders").getJSONObject(0);
        assertEquals("PA5", po.getString("accountId"));
        assertEquals("WX_PRE_ORDER", po.getString("payChannel"));
        assertEquals("368.00", po.getBigDecimal("totalAmount").toPlainString());
        // Confirming the dialog reports "未支付". wasStarted then finds no PayResultActivity among
        // the started activities, and no finance notice is written.
        clickDialog(R.id.sure_btn);
        waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wasStarted(PayResultActivity.class));
        assertEquals(0, notices(UNPAID).size());
    }
}
