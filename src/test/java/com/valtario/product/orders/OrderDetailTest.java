/*
 * Robolectric tests of an order's detail screen, reached from the order lists on the My tab. They
 * cover cancel and delete, receiving a shipped order into stock, buying again, the pay and return
 * buttons, and the tracking screens. placeOrder posts a new order straight to the fake server's
 * save endpoint, open taps a list row and follows the detail screen, and back hands the detail's
 * result to the list so it reloads. State is checked both on screen and in the stored orders,
 * stock and cart tables.
 */
package com.valtario.product.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.ActivityFinanceNotice;
import com.valtario.product.activity.LogisticsTimeLineActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.OrderTimelineActivity;
import com.valtario.product.activity.PartnerOrderDetailActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.activity.PartnerRefundActivity;
import com.valtario.product.activity.PayActivity;
import com.valtario.product.activity.TracesActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrderDetailTest extends OrderTestBase {

    /** Places an order as the order screen posts it; returns its number. */
    private String placeOrder() {
        // Posts with isCheck=0 and a single P1 line of qty 2 at 88. The new order number is read
        // from other.orderNo in the reply.
        String reply = post("/eidpws/vip/partnerOrder/saveOrder", "?isCheck=0",
                "{\"deliveryType\":\"L\",\"orderType\":\"70\",\"receiverName\":\"张三\",\"receiverPhone\":\"13800000001\","
                        + "\"receiverAddress\":\"广东省广州市天河区林和街道天河北路100号\",\"needInstall\":\"N\","
                        + "\"partnerOrderParts\":[{\"partRecId\":\"P1\",\"qtyPlan\":2,\"unitPrice\":88}]}");
        return JSONObject.parseObject(reply).getJSONObject("other").getString("orderNo");
    }

    private PartnerOrderDetailActivity open(PartnerOrderListActivity list, String orderNo) {
        // The tap goes to the row's item_rl area, which starts the detail screen.
        row(list, orderNo).findViewById(R.id.item_rl).performClick();
        return follow(PartnerOrderDetailActivity.class);
    }

    /** The detail screen's result handed back to the list, as the system does. */
    private void back(PartnerOrderListActivity list, PartnerOrderDetailActivity detail) {
        assertTrue(detail.isFinishing());
        // Only the detail's result code is handed back, with no data; settle then lets the list
        // reload.
        shadowOf(list).receiveResult(new Intent(app, PartnerOrderDetailActivity.class), shadowOf(detail).getResultCode(), null);
        settle();
    }

    @Test
    public void submittedOrderIsCancelledThenDeleted() {
        MyActivity my = myTab();
        String no = placeOrder();
        PartnerOrderListActivity toConfirm = orders(my, R.id.order_dqr_rl);
        // The new order is the only one awaiting confirmation.
        assertEquals(java.util.Collections.singletonList(no), shown(toConfirm));
        PartnerOrderDetailActivity detail = open(toConfirm, no);
        // Delete is hidden while the order can still be cancelled.
        assertFalse(visible(detail, R.id.delete_btn));
        click(detail, R.id.cancel_btn);
        clickDialog(R.id.sure_btn);
        waitFor(detail::isFinishing);
        assertEquals("18", stored(no).getString("statusId"));
        back(toConfirm, detail);
        // After going back, the list awaiting confirmation no longer holds the order.
        assertTrue(shown(toConfirm).isEmpty());

        PartnerOrderListActivity all = orders(my, R.id.order_all_rl);
        detail = open(all, no);
        // Once the order is cancelled, only delete is offered.
        assertFalse(visible(detail, R.id.cancel_btn));
        click(detail, R.id.delete_btn);
        clickDialog(R.id.sure_btn);
        waitFor(detail::isFinishing);
        // Delete sets the deleted flag on the stored order instead of removing it from the table.
        assertTrue(stored(no).getBooleanValue("deleted"));
        back(all, detail);
        assertFalse(shown(all).contains(no));
    }

    @Test
    public void shippedOrderHidesCancelAndIsReceivedIntoStock() {
        PartnerOrderListActivity toReceive = orders(myTab(), R.id.order_dsh_rl);
        PartnerOrderDetailActivity detail = open(toReceive, "DH0000000102");
        assertFalse(visible(detail, R.id.cancel_btn));
        assertFalse(visible(detail, R.id.pay_btn));
        click(detail, R.id.receive_btn);
        clickDialog(R.id.sure_btn);
        waitFor(detail::isFinishing);
        assertEquals("80", stored("DH0000000102").getString("statusId"));
        // Exactly one stock row for P2 must hold 10. compareTo ignores scale, so a stored 10.00
        // matches as well.
        assertEquals(1, server.store.filter("partnerStocks", s -> "P2".equals(s.getString("partRecId"))
                && new BigDecimal("10").compareTo(s.getBigDecimal("qtyStock")) == 0).size());
        back(toReceive, detail);
        assertTrue(shown(toReceive).isEmpty());
    }

    @Test
    public void buyAgainPutsTheLinesInTheCart() {
        PartnerOrderDetailActivity detail = open(orders(myTab(), R.id.order_all_rl), "DH0000000101");
        ListView lines = (ListView) detail.findViewById(R.id.listview);
        // The order has two lines.
        assertEquals(2, lines.getAdapter().getCount());
        click(detail, R.id.modify_btn);
        waitFor(detail::isFinishing);
        List<String> cart = new ArrayList<>();
        for (Object o : server.store.table("cart")) {
            JSONObject c = (JSONObject) o;
            // stripTrailingZeros turns 5.00 into 5, so the strings match however the qty is
            // scaled.
            cart.add(c.getString("partRecordId") + "x" + c.getBigDecimal("qty").stripTrailingZeros().toPlainString());
        }
        // Buying again adds each line at its ordered quantity: P1 at 5 and P5 at 100.
        assertTrue(cart.toString(), cart.contains("P1x5") && cart.contains("P5x100"));
    }

    @Test
    public void actionsFollowPaymentAndReturnRules() {
        // Returns are switched on in the preferences before any screen opens.
        sp.edit().putBoolean("allowReturn", true).commit();
        MyActivity my = myTab();
        String no = placeOrder();
        PartnerOrderDetailActivity unpaid = open(orders(my, R.id.order_dfk_rl), no);
        click(unpaid, R.id.pay_btn);
        assertEquals(no, ((com.valtario.product.bean.PartnerOrder) started(PayActivity.class).getSerializableExtra("partnerOrder")).getId());
        // An unpaid order offers pay but no return.
        assertFalse(visible(unpaid, R.id.return_btn));

        PartnerOrderDetailActivity done = open(orders(my, R.id.order_all_rl), "DH0000000101");
        // A finished order offers return instead of pay.
        assertFalse(visible(done, R.id.pay_btn));
        click(done, R.id.return_btn);
        started(PartnerRefundActivity.class);
        click(done, R.id.paymentStatusName_rl);
        assertEquals("DH0000000101", started(ActivityFinanceNotice.class).getStringExtra("id"));
    }

    @Test
    public void trackingScreensShowTheOrderHistory() {
        // The waybill is with another carrier than STO: the trace is asked for that carrier.
        stored("DH0000000102").put("shipperCode", "YTO");
        // Each stored trace gets the same carrier code as the order, so the trace lookup still
        // finds them.
        for (Object t : server.store.table("traces")) ((JSONObject) t).put("shipperCode", "YTO");
        PartnerOrderDetailActivity detail = open(orders(myTab(), R.id.order_dsh_rl), "DH0000000102");
        click(detail, R.id.status_tv);
        assertEquals("DH0000000102", started(OrderTimelineActivity.class).getStringExtra("id"));
        click(detail, R.id.logistics_btn);
        OrderTimelineActivity timeline = follow(OrderTimelineActivity.class);
        assertEquals(2, texts(timeline, R.id.dec).size());
        // Two timeline entries; the first is the shipping entry with the waybill number.
        assertEquals("已发货：申通快递 773001234567", texts(timeline, R.id.dec).get(0));

        click(detail, R.id.right);
        LogisticsTimeLineActivity logistics = follow(LogisticsTimeLineActivity.class);
        assertEquals("已发货", texts(logistics, R.id.status).get(0));

        click(detail, R.id.deliveryType_tv);
        TracesActivity traces = follow(TracesActivity.class);
        assertEquals("申通快递", ((TextView) traces.findViewById(R.id.shipperName_tv)).getText().toString());
        List<String> stations = texts(traces, R.id.AcceptStation);
        // The trace screen lists three stations.
        assertEquals(3, stations.size());
        assertEquals("【广州市】到达 天河林和营业部，派件中", stations.get(0));
    }

    private static List<String> texts(android.app.Activity a, int id) {
        ListView lv = (ListView) a.findViewById(R.id.listview);
        // populateItems lays out the rows; without it the list has no children under Robolectric
        // and the method would return nothing.
        shadowOf(lv).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) out.add(((TextView) lv.getChildAt(i).findViewById(id)).getText().toString());
        return out;
    }
}
