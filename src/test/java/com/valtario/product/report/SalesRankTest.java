/*
 * Checks the sales ranking screen. After an order of 500 P5 items, the user's own customer row
 * must top the list with its figure raised by 500, and the rows must be sorted by their last
 * column in descending order. A date range in January 2000 must show the no-data note and hide the
 * list.
 */
package com.valtario.product.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.SalesRankActivity;
import com.valtario.product.activity.SalesRankSearchActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.List;

public class SalesRankTest extends ReportTestBase {
    /**
     * The customer name the ranking rows are searched for.
     */
    static final String ME = "广州示范五金经销部";

    private SalesRankActivity openRanking() {
        MyActivity my = openMy(USER_A);
        click(my, R.id.sales_rank_rl);
        return follow(SalesRankActivity.class);
    }

    /** Opens the filter, lets the caller fill it, confirms and hands the query back. */
    private void filter(SalesRankActivity rank, String from, String to) {
        click(rank, R.id.right);
        SalesRankSearchActivity search = follow(SalesRankSearchActivity.class);
        // With from null the filter keeps its default range, and to is ignored.
        if (from != null) {
            ((TextView) search.findViewById(R.id.start_date_et)).setText(from);
            ((TextView) search.findViewById(R.id.end_date_et)).setText(to);
        }
        click(search, R.id.right_tv);
        returnResult(search, rank);
    }

    @Test
    public void rankingFollowsAnOrder() {
        SalesRankActivity rank = openRanking();
        ListView lv = rank.findViewById(R.id.listview);
        BigDecimal mine = BigDecimal.ZERO;
        // The figure is the text right after the name in a row; it stays zero when the customer
        // has no row yet.
        for (List<String> row : rows(lv.getAdapter(), lv)) {
            if (row.contains(ME)) mine = new BigDecimal(row.get(row.indexOf(ME) + 1));
        }

        placeOrder("P5", 500); // more than any customer of the seed orders this month
        filter(rank, null, null);
        List<List<String>> rows = rows(lv.getAdapter(), lv);
        assertEquals(ME, rows.get(0).get(0)); // first: a medal in place of the number
        // For example a figure of 120 before the order must read 620 afterwards.
        assertEquals(0, mine.add(new BigDecimal(500)).compareTo(new BigDecimal(rows.get(0).get(1))));
        // Each row's last text must be at least the next row's, so the list runs from highest to
        // lowest.
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(new BigDecimal(rows.get(i - 1).get(rows.get(i - 1).size() - 1)).compareTo(new BigDecimal(rows.get(i).get(rows.get(i).size() - 1))) >= 0);
        }
    }

    @Test
    public void aRangeWithoutOrdersShowsTheNoDataNote() {
        SalesRankActivity rank = openRanking();
        assertEquals(View.VISIBLE, rank.findViewById(R.id.listview).getVisibility());
        // No seed order falls in this range, so the ranking comes back empty.
        filter(rank, "2000-01-01", "2000-01-31");
        assertEquals(View.VISIBLE, rank.findViewById(R.id.info).getVisibility());
        assertEquals(View.GONE, rank.findViewById(R.id.listview).getVisibility());
    }
}
