/*
 * Exercises the modify flow for order DH0000000103. modify() walks from the all-orders list to the
 * order detail and then to the modify screen. It keeps the detail activity in a field so a test
 * can later hand it the modify screen's result. The tests change a line's quantity, add a product
 * through the picker, delete a line and a photo, then check the order as server.store holds it
 * through stored(). Any seeding of the store happens before modify(), so the screens load the
 * changed data.
 */
package com.valtario.product.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.OrderChangeNumActivity;
import com.valtario.product.activity.OrderUpdataActivity;
import com.valtario.product.activity.PartnerOrderDetailActivity;
import com.valtario.product.activity.ProductListActivity;
import com.valtario.product.bean.DisplayProduct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class OrderModifyTest extends OrderTestBase {

    /**
     * Set by each call of modify(); only the first test uses it afterwards, to deliver the modify
     * screen's result.
     */
    private PartnerOrderDetailActivity detail;

    /** From "all orders", the rejected order's detail and its modify entry. */
    private OrderUpdataActivity modify() {
        // The modify entry is the detail's right_tv, which must be visible for this order before
        // it is tapped.
        row(orders(myTab(), R.id.order_all_rl), "DH0000000103").findViewById(R.id.item_rl).performClick();
        detail = follow(PartnerOrderDetailActivity.class);
        assertTrue(visible(detail, R.id.right_tv));
        click(detail, R.id.right_tv);
        return follow(OrderUpdataActivity.class);
    }

    private static View line(OrderUpdataActivity a, int i) {
        ListView lv = (ListView) a.findViewById(R.id.commodity_lv);
        // populateItems lays out the rows so getChildAt(i) returns a real row view rather than
        // null.
        shadowOf(lv).populateItems();
        return lv.getChildAt(i);
    }

    @Test
    public void rejectedOrderIsModifiedAndResavedAfterTheStockWarning() {
        OrderUpdataActivity update = modify();
        line(update, 0).findViewById(R.id.product_num_ed).performClick();
        shadowOf(update).receiveResult(started(OrderChangeNumActivity.class), 1, new Intent().putExtra("num", 300d));

        click(update, R.id.add_partner_ll);
        ProductListActivity picker = follow(ProductListActivity.class);
        // The picker's private productList is read by reflection to find the index of P2, and
        // onItemClick picks that index; the picker finishes after this one pick.
        List<DisplayProduct> products = ReflectionHelpers.getField(picker, "productList");
        for (int i = 0; i < products.size(); i++) if ("P2".equals(products.get(i).getId())) picker.onItemClick(i, 0);
        assertTrue(picker.isFinishing());
        shadowOf(update).receiveResult(new Intent(app, ProductListActivity.class), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        settle();
        // Two lines: the order's own line plus the picked P2.
        assertEquals(2, ((ListView) update.findViewById(R.id.commodity_lv)).getAdapter().getCount());
        // The total is shown with a currency sign and two decimals and reflects the new quantity
        // and the added line.
        assertEquals("￥ 5435.50", ((TextView) update.findViewById(R.id.total_tv)).getText().toString());

        click(update, R.id.buyer_tv);
        settle();
        // The save stops at the stock warning dialog, so the stored status is still "12" until
        // sure_btn is pressed.
        assertEquals("12", stored("DH0000000103").getString("statusId"));
        clickDialog(R.id.sure_btn);   // more than the stock (3005): send anyway
        waitFor(update::isFinishing);

        // After confirming, the order is stored with status "20" and its lines in screen order: P6
        // with 300, then P2 with 1.
        JSONObject o = stored("DH0000000103");
        assertEquals("20", o.getString("statusId"));
        JSONArray lines = o.getJSONArray("partnerOrderParts");
        assertEquals("P6", lines.getJSONObject(0).getString("partRecId"));
        assertEquals(300, lines.getJSONObject(0).getIntValue("qtyPlan"));
        assertEquals("P2", lines.getJSONObject(1).getString("partRecId"));
        assertEquals(1, lines.getJSONObject(1).getIntValue("qtyPlan"));
        // Result code 0 with no data is handed to the detail screen, which finishes on receiving
        // it.
        shadowOf(detail).receiveResult(new Intent(app, OrderUpdataActivity.class), 0, null);
        assertTrue(detail.isFinishing());
        settle();
    }

    @Test
    public void withNoSavedAddressTheOrderKeepsItsOwnReceiver() {
        // With the addresses table empty the modify screen has no saved address to apply, so the
        // receiver "李四" set on the order must come back unchanged after the save.
        server.store.table("addresses").clear();
        stored("DH0000000103").put("receiverName", "李四");
        OrderUpdataActivity update = modify();
        click(update, R.id.buyer_tv);
        // No quantity was raised here, so the save is not stopped by a dialog and the screen
        // finishes on its own.
        waitFor(update::isFinishing);
        assertEquals("20", stored("DH0000000103").getString("statusId"));
        assertEquals("李四", stored("DH0000000103").getString("receiverName"));
    }

    @Test
    public void lineAndPhotoAreDeleted() {
        // Clones the first line under id "OPX" so the order has two lines. It also adds one
        // attachment tied to the order by relType and relNo, all before modify() loads the order.
        JSONArray parts = stored("DH0000000103").getJSONArray("partnerOrderParts");
        JSONObject second = (JSONObject) parts.getJSONObject(0).clone();
        second.put("id", "OPX");
        parts.add(second);
        JSONObject photo = new JSONObject();
        photo.put("id", "ATX");
        photo.put("relType", "PARTNER_ORDER");
        photo.put("relNo", "DH0000000103");
        photo.put("url", "/cos/T1/common/2026/1/a.jpg");
        server.store.table("attachments").add(photo);

        OrderUpdataActivity update = modify();
        line(update, 1).findViewById(R.id.del_iv).performClick();
        String ask = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
        assertTrue(ask, ask.startsWith("确定删除["));
        clickDialog(R.id.sure_btn);
        // The deletion goes through the server, so the test polls until the adapter drops to one
        // line.
        waitFor(() -> ((ListView) update.findViewById(R.id.commodity_lv)).getAdapter().getCount() == 1);
        assertEquals(1, stored("DH0000000103").getJSONArray("partnerOrderParts").size());

        GridView grid = (GridView) update.findViewById(R.id.allPic);
        assertEquals(2, grid.getAdapter().getCount());   // the photo and the add tile
        // getView builds a fresh view for position 0, the photo, to reach its delete icon without
        // laying out the grid.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_iv).performClick();
        clickDialog(R.id.sure_btn);
        // The photo is removed on the server before the grid shrinks, so the test waits for the
        // table to empty first.
        waitFor(() -> server.store.table("attachments").isEmpty());
        assertEquals(1, grid.getAdapter().getCount());
    }
}
