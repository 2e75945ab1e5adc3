/*
 * Walks the stock screen from the my tab. It filters by text, then by a scanned code, opens an
 * item's detail, and checks two items to send as one order through OrderSubmitActivity. The filter
 * runs only once the main looper has idled one second after the input changes, so each change is
 * followed by idleFor and settle before names() reads the rows. The new order is then looked for
 * in the order tabs of MyActivity.
 */
package com.valtario.product.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.OrderSubmitActivity;
import com.valtario.product.activity.PartnerStockDetailActivity;
import com.valtario.product.activity.PartnerStockListActivity;
import com.valtario.product.bean.PartnerOrderPart;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class StockTest extends OrderTestBase {

    /**
     * Rows without a name view are skipped, so the result counts only stock items.
     */
    private static List<String> names(PartnerStockListActivity a) {
        ListView lv = (ListView) a.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = (TextView) lv.getChildAt(i).findViewById(R.id.name);
            if (name != null) out.add(name.getText().toString());
        }
        return out;
    }

    @Test
    public void searchScanAndOrderSeveralItems() {
        click(myTab(), R.id.stock_tv);
        PartnerStockListActivity stock = follow(PartnerStockListActivity.class);
        // Three items show before any filter.
        assertEquals(3, names(stock).size());

        type(stock, R.id.filter_cet, "防滑");
        settle();
        assertEquals(3, names(stock).size());          // not yet: the search waits a second
        // Advances the paused main looper by one second so the delayed search runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(java.util.Collections.singletonList("丁腈防滑手套"), names(stock));

        click(stock, R.id.scann_btn);
        // Result code -2 with a "result" extra stands for the scanner's reply; the scanned code
        // then filters the list after the same one-second delay.
        shadowOf(stock).receiveResult(started(CaptureActivity.class), -2, new Intent().putExtra("result", "6901000000011"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        assertEquals(java.util.Collections.singletonList("铬钒钢扳手套装"), names(stock));

        ListView lv = (ListView) stock.findViewById(R.id.listview);
        // The first child after the headers is the single matching item; its rl view opens the
        // detail.
        lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.rl).performClick();
        PartnerStockDetailActivity detail = follow(PartnerStockDetailActivity.class);
        // The detail shows a stock quantity of 12 for this item.
        assertEquals("12", ((TextView) detail.findViewById(R.id.qtyStock_tv)).getText().toString());
        ((CheckBox) lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.cb)).setChecked(true);

        // Clearing the filter reloads all items, and the earlier check must still hold afterwards
        // for the count below to reach 2.
        type(stock, R.id.filter_cet, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
        // The list was reloaded, so its rows are laid out again before the second item is checked.
        shadowOf(lv).populateItems();
        ((CheckBox) lv.getChildAt(lv.getHeaderViewsCount() + 1).findViewById(R.id.cb)).setChecked(true);
        // The counter shows the number of checked items, here 2.
        assertEquals("共2件商品", ((TextView) stock.findViewById(R.id.num_tv)).getText().toString());

        click(stock, R.id.buyer_tv);
        Intent submit = started(OrderSubmitActivity.class);
        // The "flag" extra is true when the order comes from the stock screen.
        assertTrue(submit.getBooleanExtra("flag", false));
        List<PartnerOrderPart> parts = (List<PartnerOrderPart>) submit.getSerializableExtra("partnerOrderParts");
        assertEquals(2, parts.size());

        // the order goes through the order screen; it then waits for confirmation and payment
        OrderSubmitActivity order = launch(OrderSubmitActivity.class, submit);
        click(order, R.id.buyer_tv);
        // Six orders are stored before this test, so the new order is the seventh, at index 6.
        waitFor(() -> server.store.table("orders").size() == 7);
        String no = ((com.alibaba.fastjson.JSONObject) server.store.table("orders").get(6)).getString("id");
        assertEquals("20", stored(no).getString("statusId"));
        // After the submit, the hosted current activity is MyActivity, as the cast requires.
        com.valtario.product.activity.MyActivity my = (com.valtario.product.activity.MyActivity) main.getLocalActivityManager().getCurrentActivity();
        // The new order with status "20" is the only one in the dqr tab. It also appears in the
        // dfk and all tabs, but not in dsh.
        assertEquals(java.util.Collections.singletonList(no), shown(orders(my, R.id.order_dqr_rl)));
        assertTrue(shown(orders(my, R.id.order_dfk_rl)).contains(no));
        assertTrue(shown(orders(my, R.id.order_all_rl)).contains(no));
        org.junit.Assert.assertFalse(shown(orders(my, R.id.order_dsh_rl)).contains(no));
    }
}
