/*
 * Drives the order list screens from the "my" tab through the OrderTestBase helpers. It checks
 * which order numbers each row of the tab lists, and that tapping a row opens its detail with the
 * order and a "findFlag" extra. It also checks that the search screen narrows the list by status
 * and date. Results are carried between activities by hand: the finished search screen's result is
 * handed to the list with receiveResult, and settle lets the list reload before shown reads it.
 */
package com.valtario.product.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.OrderSearchActivity;
import com.valtario.product.activity.PartnerOrderDetailActivity;
import com.valtario.product.activity.PartnerOrderListActivity;
import com.valtario.product.activity.SelectActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

public class OrderListTest extends OrderTestBase {

    @Test
    public void eachRowOfMyTabListsItsOrders() {
        MyActivity my = myTab();
        // shown reads rows top down, so this also pins the order the server returns them in, not
        // just which orders appear.
        assertEquals(Arrays.asList("DH0000000103", "DH0000000102", "DH0000000101", "DH0000000104"),
                shown(orders(my, R.id.order_all_rl)));
        assertEquals(Collections.singletonList("DH0000000102"), shown(orders(my, R.id.order_dsh_rl)));
        PartnerOrderListActivity toPay = orders(my, R.id.order_dfk_rl);
        assertEquals(Collections.singletonList("DH0000000102"), shown(toPay));
        // The list opened from this row titles itself with the row's label, read from the title
        // view.
        assertEquals("待付款", ((android.widget.TextView) toPay.findViewById(R.id.title)).getText().toString());
        // When the ListView has no children, shown returns an empty list, so an empty tab compares
        // equal to emptyList.
        assertEquals(Collections.emptyList(), shown(orders(my, R.id.order_dqr_rl)));
    }

    @Test
    public void rowOpensItsDetail() {
        PartnerOrderListActivity list = orders(myTab(), R.id.order_all_rl);
        // The click goes to the row's item_rl view, which is what launches the detail screen.
        row(list, "DH0000000101").findViewById(R.id.item_rl).performClick();
        // started only returns the intent the app launched; the detail activity itself is not
        // created here.
        Intent detail = started(PartnerOrderDetailActivity.class);
        assertEquals("ALL", detail.getStringExtra("findFlag"));
        assertEquals("DH0000000101", ((com.valtario.product.bean.PartnerOrder) detail.getSerializableExtra("partnerOrder")).getId());
        // pay shows only for unpaid orders; 102 is partly paid
        assertFalse(row(list, "DH0000000102").findViewById(R.id.pay_btn).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void filterByStatusAndDate() {
        PartnerOrderListActivity list = orders(myTab(), R.id.order_all_rl);
        click(list, R.id.right_tv);
        OrderSearchActivity search = follow(OrderSearchActivity.class);
        click(search, R.id.et_statusType);
        Intent pick = started(SelectActivity.class);
        // Hands the search screen the picker's choice as if SelectActivity had returned RESULT_OK
        // with id "80".
        shadowOf(search).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("id", "80").putExtra("name", "已完成"));
        // The start date is 60 days before now: 60L*24*3600*1000 = 5,184,000,000 ms. The long
        // literal keeps the product from overflowing int, whose maximum is 2,147,483,647.
        String from = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 60L * 24 * 3600 * 1000));
        type(search, R.id.startdate, from);
        click(search, R.id.right_tv);
        // Confirming the search finishes the screen with its result set, and that result is read
        // next.
        assertTrue(search.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the search
        // result is delivered to the list here.
        shadowOf(list).receiveResult(new Intent(app, OrderSearchActivity.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        settle();
        assertEquals(Collections.singletonList("DH0000000101"), shown(list));
    }

    @Test
    public void filterThatMatchesNothingShowsNoOrders() {
        PartnerOrderListActivity list = orders(myTab(), R.id.order_all_rl);
        click(list, R.id.right_tv);
        OrderSearchActivity search = follow(OrderSearchActivity.class);
        click(search, R.id.et_statusType);
        shadowOf(search).receiveResult(started(SelectActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("id", "12").putExtra("name", "已驳回"));
        // This end date, together with status "12", matches none of the stored orders.
        type(search, R.id.enddate, "2020-01-01");
        click(search, R.id.right_tv);
        shadowOf(list).receiveResult(new Intent(app, OrderSearchActivity.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        settle();
        assertEquals(Collections.emptyList(), shown(list));
        // With no rows, the list shows its info view instead.
        assertTrue(visible(list, R.id.info));
    }
}
