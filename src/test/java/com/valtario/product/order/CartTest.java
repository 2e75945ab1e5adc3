/*
 * Robolectric tests of the shopping cart for user A. They drive the product detail, pack list,
 * cart and quantity screens, then check both the widgets and the lines the fake server holds in
 * its "cart" table. cart() reads that table back as short strings so a test can compare a whole
 * cart with one list, and seedCart() writes lines straight into it so a test can start from a
 * known cart. Every check on stored lines after a click first polls with waitFor, so no test
 * assumes a request has finished when the click returns.
 */
package com.valtario.product.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.OrderChangeNumActivity;
import com.valtario.product.activity.OrderSubmitActivity;
import com.valtario.product.activity.PackListActivity;
import com.valtario.product.activity.ProductCarListActivity;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.bean.PartnerOrderPart;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CartTest extends AppTestBase {

    /** The cart lines the server keeps for user A, as "product:qty" or "product:qty@pack:packQty". */
    private List<String> cart() {
        // Only rows whose empId is E1 are collected, so other users' lines in the same table are
        // left out.
        List<String> out = new ArrayList<>();
        for (JSONObject l : server.store.filter("cart", l -> "E1".equals(l.getString("empId")))) {
            // A pack line gets the suffix @packId:packQty; for example, a line of P1 at qty 2 in
            // pack PK1 bought twice prints "P1:2@PK1:2". A line with no goodsPackId gets no
            // suffix, and intValue drops decimals, so 2.00 prints as 2.
            String pack = l.getString("goodsPackId") == null ? "" : "@" + l.getString("goodsPackId") + ":" + l.getBigDecimal("goodsPackQty").intValue();
            out.add(l.getString("partRecordId") + ":" + l.getBigDecimal("qty").intValue() + pack);
        }
        return out;
    }

    /** Puts single lines of qty 1 into user A's cart on the server. */
    private void seedCart(String... productIds) {
        for (String id : productIds) {
            // Price, unit and thumbnail are copied from the product row, so the cart screen has
            // what a line added through the app would carry. An unknown id leaves p null and fails
            // on the next reads.
            JSONObject p = server.store.find("products", "id", id);
            // The true flag keeps the keys in insertion order.
            JSONObject l = new JSONObject(true);
            // The K prefix on a fresh store number keeps seeded ids apart from each other.
            l.put("id", "K" + server.store.newId());
            l.put("empId", "E1");
            l.put("partRecordId", id);
            l.put("qty", BigDecimal.ONE);
            l.put("unitPrice", p.getBigDecimal("price"));
            l.put("unitId", p.getString("unitId"));
            l.put("unitName", p.getString("unitName"));
            l.put("attachment", p.getString("thumbnail"));
            server.store.table("cart").add(l);
        }
    }

    /**
     * Once a ListView has header or footer views it wraps its adapter, so this unwraps it.
     * Positions then count cart rows only, not headers.
     */
    static ListAdapter adapter(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A fresh view of a cart row, wired to the screen like the shown one. */
    static View row(ProductCarListActivity screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        // Passing null as the old view forces a newly inflated row, so state held only by the row
        // on screen (such as its swipe scroll) is not on it. shownRow exists for that case.
        return adapter(list).getView(position, null, list);
    }

    private ProductCarListActivity openCart() {
        return launch(ProductCarListActivity.class, new Intent(app, ProductCarListActivity.class).putExtra("from", "main"));
    }

    @Test
    public void addFromDetailOffersTheRelatedGoods() {
        login(USER_A, PASSWORD);
        ProductDetailActivity detail = launch(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", "P1"));
        type(detail, R.id.product_num_et, "2");
        click(detail, R.id.car_tv);
        TextView offer = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertTrue(offer.getText().toString().contains("专业螺丝刀组合"));
        clickDialog(R.id.sure_btn);
        // Quantity 2 plus the two offered goods at qty 1 each give three lines: P1, P2 and P5.
        waitFor(() -> cart().size() == 3);
        assertEquals(List.of("P1:2", "P2:1", "P5:1"), cart());
        settle();
        // The badge counts lines, not units: it shows 3, not 2+1+1=4.
        assertEquals("3", ((TextView) detail.findViewById(R.id.cartNum_tv)).getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPackIsOneCartRowAndPlusScalesItsLines() {
        login(USER_A, PASSWORD);
        ProductDetailActivity detail = launch(ProductDetailActivity.class,
                new Intent(app, ProductDetailActivity.class).putExtra("id", "P1"));
        click(detail, R.id.more_tv);
        PackListActivity packs = follow(PackListActivity.class);
        ListView packList = packs.findViewById(R.id.listview);
        // Ticks the first pack in the list before it is added.
        adapter(packList).getView(0, null, packList).findViewById(R.id.cb).performClick();
        click(packs, R.id.car_tv);
        waitFor(() -> cart().size() == 2);
        // One pack is stored as one line per product, each tagged with pack PK1 at pack qty 1; P2
        // comes in at 2 per pack.
        assertEquals(List.of("P1:1@PK1:1", "P2:2@PK1:1"), cart());

        ProductCarListActivity screen = openCart();
        // Both stored lines of the pack show as a single row.
        assertEquals(1, adapter((ListView) screen.findViewById(R.id.listview)).getCount());
        row(screen, 0).findViewById(R.id.add_iv).performClick();
        waitFor(() -> cart().get(0).equals("P1:2@PK1:2"));
        // Plus doubles the pack count and each of its lines with it: P1 goes from 1 to 2 and P2
        // from 2 to 4. A sum of 300.00 puts one pack at 150.00.
        assertEquals(List.of("P1:2@PK1:2", "P2:4@PK1:2"), cart());
        assertEquals("300.00", OrderSubmitTest.footer(screen, R.id.sum_tv).getText().toString());
        row(screen, 0).findViewById(R.id.cb).performClick();   // unchecked: not counted
        assertEquals("0.00", OrderSubmitTest.footer(screen, R.id.sum_tv).getText().toString());

        // Minus brings the pack back to 1, so its lines return to P1:1 and P2:2.
        row(screen, 0).findViewById(R.id.subtract_iv).performClick();
        waitFor(() -> cart().get(0).equals("P1:1@PK1:1"));
        click(screen, R.id.buyer_tv);
        // The checkout hands on one order line per product, not one per pack, each with its own
        // planned qty.
        List<PartnerOrderPart> lines = (List<PartnerOrderPart>) started(OrderSubmitActivity.class).getSerializableExtra("partnerOrderParts");
        assertEquals(1, lines.get(0).getQtyPlan().intValue());
        assertEquals(2, lines.get(1).getQtyPlan().intValue());
    }

    @Test
    public void quantityChangesAreSentAsUpserts() {
        login(USER_A, PASSWORD);
        seedCart("P1", "P2");
        ProductCarListActivity screen = openCart();
        assertEquals(2, adapter((ListView) screen.findViewById(R.id.listview)).getCount());
        // below the lowest price tier the row shows the item's own price
        assertEquals("88.00", ((TextView) row(screen, 0).findViewById(R.id.unitPrice_tv)).getText().toString());
        assertEquals("小计：88.00", ((TextView) row(screen, 0).findViewById(R.id.sum_tv)).getText().toString());

        // The new quantity reaches the stored line without leaving the screen; the test waits for
        // P1:2.
        row(screen, 0).findViewById(R.id.add_iv).performClick();
        waitFor(() -> cart().get(0).equals("P1:2"));

        // Tapping the quantity field starts a separate number screen. That screen is launched from
        // the started intent, and its result is fed back by hand with returnResult.
        row(screen, 1).findViewById(R.id.product_num_et).performClick();
        Intent toNum = started(OrderChangeNumActivity.class);
        OrderChangeNumActivity num = launch(OrderChangeNumActivity.class, toNum);
        type(num, R.id.num_ed, "5");
        click(num, R.id.submit_btn);
        returnResult(num, screen);
        waitFor(() -> cart().get(1).equals("P2:5"));
        assertEquals(List.of("P1:2", "P2:5"), cart());
        // 88.00×2 + 35.50×5 = 176.00 + 177.50 = 353.50, the footer total of both rows.
        assertEquals("353.50", OrderSubmitTest.footer(screen, R.id.sum_tv).getText().toString());
    }

    @Test
    public void deleteInEditModeAndByRowSwipe() {
        login(USER_A, PASSWORD);
        seedCart("P1", "P2", "P5");
        ProductCarListActivity screen = openCart();
        // right_tv switches the cart into edit mode, which shows delete_tv.
        click(screen, R.id.right_tv);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.delete_tv).getVisibility());
        // Ticks row 0 (P1), so the delete removes only that line.
        row(screen, 0).findViewById(R.id.cb).performClick();
        click(screen, R.id.delete_tv);
        waitFor(() -> cart().size() == 2);
        // settle lets the screen reload before its row count is checked.
        settle();
        assertEquals(2, adapter((ListView) screen.findViewById(R.id.listview)).getCount());

        // button1 is a row's swipe action. Row 1 is now P5, so P2 is the only line left.
        row(screen, 1).findViewById(R.id.button1).performClick();
        waitFor(() -> cart().size() == 1);
        assertEquals(List.of("P2:1"), cart());
    }

    /** The row as the list shows it. */
    private static View shownRow(ProductCarListActivity screen, int position) {
        ListView list = screen.findViewById(R.id.listview);
        // Children are only the rows laid out, headers first, so the index adds the header count
        // and subtracts the first visible position. With one header and no scrolling, position 1
        // is child 2.
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    @Test
    public void aRowSwipedOpenStaysOpenWhenTheListRefreshes() {
        login(USER_A, PASSWORD);
        seedCart("P1", "P2");
        ProductCarListActivity screen = openCart();
        View row = shownRow(screen, 1);
        // The width of the action area is how far a full swipe scrolls the row.
        int actionWidth = row.findViewById(R.id.ll_action).getWidth();
        row.findViewById(R.id.hsv).scrollTo(actionWidth, 0);
        // After the scroll is set by hand, an ACTION_UP at time 0 ends the gesture as a lifted
        // finger would.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        // The row is looked up again after the refresh, so even a rebuilt row must still sit
        // scrolled by the full action width.
        assertEquals(actionWidth, shownRow(screen, 1).findViewById(R.id.hsv).getScrollX());
    }
}
