/*
 * Checks the two reorder paths of the post history screen: a row's add_new button, and the lines
 * screen of an order. Both copy the order's lines into the "cart" table of server.store and leave
 * the main screen on the cart tab. cart() renders each cart entry as partRecordId, "x", then the
 * quantity with trailing zeros stripped, so these paths can be compared as short strings such as
 * "P2x10".
 */
package com.valtario.product.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.PostHistoryActivity;
import com.valtario.product.activity.PostHistoryMsgActivity;
import com.valtario.product.activity.ProductCarListActivity;
import com.valtario.product.adapter.PostHistoryListAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PostHistoryTest extends OrderTestBase {

    private PostHistoryActivity history() {
        click(myTab(), R.id.post_history);
        return follow(PostHistoryActivity.class);
    }

    private static PostHistoryListAdapter rows(PostHistoryActivity h) {
        ListAdapter a = ((ListView) h.findViewById(R.id.listview)).getAdapter();
        while (a instanceof android.widget.WrapperListAdapter) a = ((android.widget.WrapperListAdapter) a).getWrappedAdapter();
        return (PostHistoryListAdapter) a;
    }

    private List<String> cart() {
        List<String> out = new ArrayList<>();
        for (Object o : server.store.table("cart")) {
            JSONObject c = (JSONObject) o;
            // stripTrailingZeros alone would print 100.0 as "1E+2"; toPlainString keeps it "100".
            out.add(c.getString("partRecordId") + "x" + c.getBigDecimal("qty").stripTrailingZeros().toPlainString());
        }
        return out;
    }

    private void assertOnCartTab() {
        // The main screen hosts its tabs as local activities, so both the radio button and the
        // current hosted activity are checked.
        assertTrue(((RadioButton) main.findViewById(R.id.car_rb)).isChecked());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ProductCarListActivity);
    }

    @Test
    public void reorderFromTheListFillsTheCartAndShowsIt() {
        PostHistoryActivity h = history();
        PostHistoryListAdapter rows = rows(h);
        // Rows run DH0000000103, DH0000000102, DH0000000101 from the top.
        assertEquals("DH0000000103", rows.getItem(0).getId());
        ListView lv = (ListView) h.findViewById(R.id.listview);
        // getView builds row 1 directly to reach its add_new button without laying out the list.
        rows.getView(1, null, lv).findViewById(R.id.add_new).performClick();   // DH0000000102
        waitFor(h::isFinishing);
        assertEquals(2, cart().size());
        assertTrue(cart().toString(), cart().contains("P2x10") && cart().contains("P4x1"));
        assertOnCartTab();
    }

    @Test
    public void reorderFromAnOrdersLinesFillsTheCartAndShowsIt() {
        PostHistoryActivity h = history();
        ListView lv = (ListView) h.findViewById(R.id.listview);
        rows(h).getView(2, null, lv).performClick();   // DH0000000101
        Intent open = started(PostHistoryMsgActivity.class);
        // started only returns the intent, so the lines screen is created from it with launch.
        PostHistoryMsgActivity msg = launch(PostHistoryMsgActivity.class, open);
        ListView lines = (ListView) msg.findViewById(R.id.list);
        // Subtracting header and footer views leaves only the order's two lines.
        assertEquals(2, lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount());
        click(msg, R.id.modify_btn);
        waitFor(msg::isFinishing);
        assertTrue(cart().toString(), cart().contains("P1x5") && cart().contains("P5x100"));
        // Delivering the lines screen's result makes the history screen finish, returning to the
        // cart tab.
        shadowOf(h).receiveResult(open, shadowOf(msg).getResultCode(), null);
        assertTrue(h.isFinishing());
        assertOnCartTab();
    }
}
