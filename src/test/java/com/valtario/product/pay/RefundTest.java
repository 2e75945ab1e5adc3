/*
 * Applies for a refund of order DH0000000101 from its row in the all-orders list, first with a
 * voucher photo and then without one. server.store keeps each refund as a new entry in the orders
 * table whose relNo is the original order number, so filtering orders by relNo counts refunds. The
 * refund list of the my tab is then checked to show the stored refund without a pay area.
 */
package com.valtario.product.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.activity.PartnerRefundActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class RefundTest extends PayTestBase {
    static final String DONE = "DH0000000101";

    /**
     * Fails with an AssertionError when no laid-out row shows the order number.
     */
    private static View row(PartnerOrderListActivity list, String orderNo) {
        for (View row : rows(list)) {
            if (orderNo.equals(((TextView) row.findViewById(R.id.id_tv)).getText().toString())) return row;
        }
        throw new AssertionError(orderNo + " not listed");
    }

    private static List<View> rows(PartnerOrderListActivity list) {
        ListView lv = (ListView) list.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) out.add(lv.getChildAt(i));
        return out;
    }

    @Test
    public void refundWithAttachmentIsStoredAndListed() {
        MyActivity my = myTab();
        click(my, R.id.order_all_rl);
        PartnerOrderListActivity all = follow(PartnerOrderListActivity.class);
        row(all, DONE).findViewById(R.id.return_btn).performClick();
        PartnerRefundActivity refund = follow(PartnerRefundActivity.class);
        // Submitting before a type is chosen is refused with a toast.
        click(refund, R.id.return_btn);
        assertEquals("请选择申请类型", ShadowToast.getTextOfLatestToast());
        // Choosing the refund type leads to refundFlag "Y" and exchangeFlag "N" on the stored
        // entry.
        click(refund, R.id.refund_btn);
        type(refund, R.id.remark_et, "包装破损");
        addPhoto(refund);
        click(refund, R.id.return_btn);
        waitFor(refund::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        List<JSONObject> stored = server.store.filter("orders", o -> DONE.equals(o.getString("relNo")));
        assertEquals(1, stored.size());
        JSONObject r = stored.get(0);
        assertEquals("Y", r.getString("refundFlag"));
        assertEquals("N", r.getString("exchangeFlag"));
        assertEquals("包装破损", r.getString("remark"));
        // The refund copies both lines of the original order.
        assertEquals(2, r.getJSONArray("partnerOrderParts").size());
        // The photo is attached to the refund's own id, not to the original order.
        assertEquals(1, server.store.filter("attachments", a -> r.getString("id").equals(a.getString("relNo"))).size());

        click(my, R.id.order_return_rl);
        PartnerOrderListActivity refunds = follow(PartnerOrderListActivity.class);
        assertEquals(1, rows(refunds).size());
        // Refund rows hide the pay area.
        assertTrue(row(refunds, r.getString("id")).findViewById(R.id.pay_rl).getVisibility() != View.VISIBLE);

        // without photos the screen ends too, so one tap stores one refund
        row(all, DONE).findViewById(R.id.return_btn).performClick();
        // The same all-orders list is reused; row() lays it out again before searching it.
        PartnerRefundActivity second = follow(PartnerRefundActivity.class);
        click(second, R.id.refund_btn);
        type(second, R.id.remark_et, "少发一件");
        click(second, R.id.return_btn);
        waitFor(second::isFinishing);
        // The refund screen finishes with result code 1 even without a photo.
        assertEquals(1, shadowOf(second).getResultCode());
        // The second submit adds a second refund, so two entries now carry DH0000000101 as relNo.
        assertEquals(2, server.store.filter("orders", o -> DONE.equals(o.getString("relNo"))).size());
    }
}
