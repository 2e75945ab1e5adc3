/*
 * Drives the wallet top-up flows through the app's screens and checks both the screens and the
 * rows that `server.store` holds afterwards. `cashier()` confirms the starting balance of 19730.00
 * on the "my" tab and then opens the payment account list. Each scenario submits one top-up, and
 * `recharge()` returns the stored recharge row. `balance()` asks the server for the balance so a
 * scenario can show that a pending or unpaid top-up leaves 19730.00 unchanged.
 * `WXAPIFactory.testErrCode` is static and is set only by the success scenario, so it is cleared
 * after every test.
 */
package com.valtario.product.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.pay.ui.PayAccountListActivity;
import com.valtario.product.pay.ui.PayResultActivity;
import com.valtario.product.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TopUpTest extends PayTestBase {

    /**
     * Runs after every test because a static value set by one test would otherwise still be set
     * for the tests that follow in the same JVM.
     */
    @After
    public void unpaid() {
        WXAPIFactory.testErrCode = null;
    }

    /**
     * Asserts the 19730.00 balance before tapping the balance row, so every scenario starts from
     * the same known amount.
     */
    private PayAccountListActivity cashier() {
        MyActivity my = myTab();
        assertEquals("19730.00", ((TextView) my.findViewById(R.id.balance_tv)).getText().toString());
        click(my, R.id.balance_rl);
        return follow(PayAccountListActivity.class);
    }

    /**
     * Waits until the recharges table holds at least one row, then returns row 0; each scenario
     * here creates a single top-up.
     */
    private JSONObject recharge() {
        waitFor(() -> !server.store.table("recharges").isEmpty());
        settle();
        return server.store.table("recharges").getJSONObject(0);
    }

    @Test
    public void offlineTopUpAwaitsReview() {
        // The account list fills `amount_et` with the current balance, while the amount to top up
        // is typed into `totalAmount_et`.
        PayAccountListActivity top = cashier();
        assertEquals("19730.00", ((TextView) top.findViewById(R.id.amount_et)).getText().toString());
        type(top, R.id.totalAmount_et, "500");
        addPhoto(top);
        click(top, R.id.pay_btn);
        clickDialog(R.id.sure_btn);
        JSONObject c = recharge();
        assertEquals("OFF", c.getString("payType"));
        assertEquals("待审核", c.getString("statusName"));
        // Compares through `toPlainString` so that the two-decimal scale is part of the check and
        // no exponent form can appear.
        assertEquals("500.00", c.getBigDecimal("amount").toPlainString());
        assertEquals("PA1", c.getString("accountId"));
        assertEquals(1, c.getJSONArray("commonAttachments").size());
        TextView msg = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(msg.getText().toString().contains("等待财务审核"));
        // The offline top-up only waits for review, so the balance the server reports has not
        // moved.
        assertEquals("19730.00", balance());
    }

    /** The balance the server reports now. */
    private String balance() {
        // A one-element array lets the anonymous listener hand its result back, since a captured
        // local must be effectively final.
        final String[] out = new String[1];
        com.valtario.product.net.MarketAPI.getRequest(app, new com.valtario.product.net.ApiAsyncTask.ApiRequestListener() {
            @Override
            public void onSuccess(String u, Object o) {
                out[0] = com.alibaba.fastjson.JSON.parseObject(o.toString()).getString("accountBalance");
            }

            @Override
            public void onError(String u, int code, String m) {
                // Storing the error message also ends the wait below, and the caller's balance
                // assertion then fails showing that message.
                out[0] = m;
            }
        }, "/eidpws/vip/partnerOrder/findOrderBubble", "?partnerId=C1");
        // Blocks until either callback has filled the slot.
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Online top-up through WeChat; the stand-in answers "user cancelled". */
    private Intent onlineTopUpThroughWeChat() {
        // Switches to online payment and picks the first online account. The expected account id
        // is PA3.
        PayAccountListActivity top = cashier();
        click(top, R.id.online_pay_tv);
        settle();
        ListView accounts = (ListView) top.findViewById(R.id.onlineListView);
        // `populateItems` makes the ListView build its rows, so `performItemClick(0)` has a row to
        // click without a real layout pass.
        shadowOf(accounts).populateItems();
        shadowOf(accounts).performItemClick(0);
        type(top, R.id.totalAmount_et, "200");
        click(top, R.id.pay_btn);
        JSONObject c = recharge();
        assertEquals("待支付", c.getString("statusName"));
        JSONObject po = server.store.table("payOrders").getJSONObject(0);
        // The pay order points back to the recharge through `relOrderNo`, which is how the two
        // tables are linked.
        assertEquals(c.getString("id"), po.getString("relOrderNo"));
        assertEquals("PA3", po.getString("accountId"));
        assertEquals("200.00", po.getBigDecimal("totalAmount").toPlainString());
        clickDialog(R.id.sure_btn);
        return started(WXPayEntryActivity.class);
    }

    @Test
    public void onlineTopUpCancelledInWeChatStaysUnpaid() {
        // With `testErrCode` left null, the WeChat answer is a cancellation. The entry screen
        // shows a toast and closes, and the pay order stays NOTPAY.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, onlineTopUpThroughWeChat());
        assertEquals("用户取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals("NOTPAY", server.store.table("payOrders").getJSONObject(0).getString("status"));
        assertEquals("19730.00", balance());
    }

    @Test
    public void weChatResultIsTakenFromTheServer() {
        // The WeChat answer reports success (0), but the entry screen still asks the server. The
        // server says the order is unpaid, so the screen shows "未支付", stays open and starts no
        // result screen.
        WXAPIFactory.testErrCode = 0;
        Intent answer = onlineTopUpThroughWeChat();
        // Built through a controller rather than `launch` so the same activity can be handed a new
        // intent later.
        ActivityController<WXPayEntryActivity> c = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        waitFor(() -> "未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.get().isFinishing());
        assertFalse(wasStarted(PayResultActivity.class));

        // Marks the stored pay order as paid, then delivers the same intent again through
        // `newIntent`. The entry screen re-checks with the server, finishes, and opens the result
        // screen with the amount and the order number.
        JSONObject po = server.store.table("payOrders").getJSONObject(0);
        po.put("status", "SUCCESS");
        po.put("statusDesc", "支付成功");
        c.newIntent(answer);
        waitFor(() -> c.get().isFinishing());
        PayResultActivity result = follow(PayResultActivity.class);
        assertEquals("¥200.00", ((TextView) result.findViewById(R.id.totalAmount_tv)).getText().toString());
        assertEquals("订单号:  " + po.getString("payOrder"), ((TextView) result.findViewById(R.id.payOrder_tv)).getText().toString());
    }
}
