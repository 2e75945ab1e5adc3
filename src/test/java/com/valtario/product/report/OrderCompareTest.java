/*
 * Checks the sales comparison screen reached from the my tab. It must show four monthly pages, the
 * last being the current month, which compares with last month by default. After an order of two
 * P4 items, the filter is switched to year-on-year and handed back. The current month's 电动工具 row
 * must then read 398 more in amount and 2 more in quantity, and its label must change to 去年同月.
 * tools reads that row's progress text.
 */
package com.valtario.product.report;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.GoodsSalesRankingActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.SelectActivity;
import com.valtario.product.activity.StoreMonthlySalesReportFilterActivity;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.MyRectProgress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.robolectric.Shadows.shadowOf;

public class OrderCompareTest extends ReportTestBase {

    @Test
    public void monthOnMonthThenYearOnYearFollowAnOrder() {
        MyActivity my = openMy(USER_A);
        click(my, R.id.sales_compare_btn);
        Intent start = started(GoodsSalesRankingActivity.class);
        // The screen is built from the intent the my tab started; setup runs it through create,
        // start and resume.
        ActivityController<GoodsSalesRankingActivity> c = Robolectric.buildActivity(GoodsSalesRankingActivity.class, start).setup();
        settle();
        GoodsSalesRankingActivity compare = c.get();
        ViewPager pager = compare.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 3 of 0 to 3 is titled with the current month, getBeforeMonth(0).
        assertEquals(Utils.getBeforeMonth(0), pager.getAdapter().getPageTitle(3));
        // The same page view is read again after the filter returns, so the test relies on the
        // fragment keeping that view.
        View thisMonth = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        assertEquals("上月", ((TextView) thisMonth.findViewById(R.id.last_tv)).getText().toString());
        // The amount and quantity snapshot taken before the order.
        BigDecimal[] before = tools(thisMonth);

        placeOrder("P4", 2); // 电动工具, 2 × 199.00
        click(compare, R.id.right);
        StoreMonthlySalesReportFilterActivity filter = follow(StoreMonthlySalesReportFilterActivity.class);
        assertEquals(Utils.getBeforeMonth(1), text(filter, R.id.filterDate_tv)); // the page shown: last month
        click(filter, R.id.compareType_tv);
        SelectActivity select = follow(SelectActivity.class);
        ListView types = select.findViewById(R.id.listview);
        shadowOf(types).populateItems();
        types.performItemClick(types.getChildAt(1), 1, 1);
        returnResult(select, filter);
        assertEquals("同比", text(filter, R.id.compareType_tv));
        click(filter, R.id.right_tv);
        // Pausing before the result and resuming after it follows the lifecycle a real return goes
        // through.
        c.pause();
        returnResult(filter, compare);
        c.resume();
        settle();

        assertEquals("去年同月", ((TextView) thisMonth.findViewById(R.id.last_tv)).getText().toString());
        BigDecimal[] after = tools(thisMonth);
        // compareTo is used instead of equals, so a scale difference such as 398 against 398.00
        // still matches.
        assertEquals(0, before[0].add(new BigDecimal("398")).compareTo(after[0]));
        assertEquals(0, before[1].add(new BigDecimal("2")).compareTo(after[1]));
    }

    /** This period's "amount / quantity" of the row 电动工具 of a page (0 / 0 when it has none). */
    private static BigDecimal[] tools(View page) {
        // Each row is drawn through the adapter, and the 电动工具 row's progress text, such as "597.00
        // / 3", is split on " / " into amount 597.00 and quantity 3.
        ListView list = page.findViewById(R.id.subListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if ("电动工具".equals(((TextView) row.findViewById(R.id.org_tv)).getText().toString())) {
                String[] v = ((MyRectProgress) row.findViewById(R.id.thisMonth_progress)).getText().split(" / ");
                return new BigDecimal[]{new BigDecimal(v[0]), new BigDecimal(v[1])};
            }
        }
        // With no such row both figures are zero, so an order of a type with no sales yet still
        // compares.
        return new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
    }
}
