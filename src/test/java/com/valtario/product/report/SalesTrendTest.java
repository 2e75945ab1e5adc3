/*
 * Checks the sales trend screen, a chart with a table under it whose header row names product
 * types and whose second row holds the current month's figures. The test orders two P4 items and
 * reloads through the search screen. It expects the 电动工具 figure up by 2 in quantities and by 2 ×
 * 199 after switching to amounts, and the chart script must name the type and the measure.
 * Narrowing the search to 劳保用品 must leave no 电动工具 figure. A month without orders must show the
 * no-data note, and keep it after the measure is switched.
 */
package com.valtario.product.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.SalesCompareActivity;
import com.valtario.product.activity.SalesCompareSearchActivity;
import com.valtario.product.activity.SelectActivity;
import com.valtario.product.utils.Utils;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class SalesTrendTest extends ReportTestBase {

    private SalesCompareActivity openTrend() {
        MyActivity my = openMy(USER_A);
        click(my, R.id.sales_trend_btn);
        return follow(SalesCompareActivity.class);
    }

    /** Opens the search screen, sets the month when given, confirms and hands the query back. */
    private void search(SalesCompareActivity trend, String month) {
        click(trend, R.id.right);
        SalesCompareSearchActivity search = follow(SalesCompareSearchActivity.class);
        // With month null the search keeps its default month.
        if (month != null) ((TextView) search.findViewById(R.id.statistic_date_et)).setText(month);
        click(search, R.id.right);
        returnResult(search, trend);
    }

    /** This month's figure of 电动工具 in the table under the chart (0 when it has no column). */
    private static BigDecimal tools(SalesCompareActivity trend) {
        ListView table = trend.findViewById(R.id.report_formlist);
        List<List<String>> rows = rows(table.getAdapter(), table);
        // Row 1, column 0 must be the current month, so the figure read is this month's.
        assertEquals(Utils.getBeforeMonth(0), rows.get(1).get(0));
        // The type's column is found in the header row; -1 means the table has no such type, read
        // as zero.
        int col = rows.get(0).indexOf("电动工具");
        return col < 0 ? BigDecimal.ZERO : new BigDecimal(rows.get(1).get(col));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void monthOnMonthChartFollowsAnOrder() {
        SalesCompareActivity trend = openTrend();
        // The quantity snapshot taken before the order.
        BigDecimal qty = tools(trend);

        placeOrder("P4", 2); // 电动工具: C1 orders only P4 of that type, at 199.00
        search(trend, null);
        // compareTo ignores scale, so 5 and 5.00 match.
        assertEquals(0, qty.add(new BigDecimal(2)).compareTo(tools(trend)));
        // The chart is drawn by a javascript: call loaded into the WebView; it must name the type
        // and the month-on-month label 环比.
        String chart = shadowOf((WebView) trend.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith("javascript:doCreatChart(") && chart.contains("电动工具") && chart.contains("环比"));

        click(trend, R.id.xse2); // amounts
        settle();
        // For example a quantity of 3 before the order must show (3 + 2) × 199 = 995 as the
        // amount.
        assertEquals(0, qty.add(new BigDecimal(2)).multiply(new BigDecimal(199)).compareTo(tools(trend)));
        assertTrue(shadowOf((WebView) trend.findViewById(R.id.webview)).getLastLoadedUrl().contains("订货金额"));

        // a product type picked on the search narrows the trend to it
        click(trend, R.id.right);
        SalesCompareSearchActivity search = follow(SalesCompareSearchActivity.class);
        click(search, R.id.product_type_rl);
        // The type list is fetched before the select screen starts, so the test waits until that
        // start is queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        SelectActivity select = follow(SelectActivity.class);
        // The types arrive as a list of maps in the intent, so the row named 劳保用品 is clicked at
        // the same index in the list view.
        List<HashMap<String, String>> types = (List<HashMap<String, String>>) select.getIntent().getSerializableExtra("list");
        ListView rows = select.findViewById(R.id.listview);
        shadowOf(rows).populateItems();
        for (int i = 0; i < types.size(); i++) {
            if ("劳保用品".equals(types.get(i).get("name"))) rows.performItemClick(rows.getChildAt(i), i, i);
        }
        click(select, R.id.right_tv);
        returnResult(select, search);
        assertEquals("劳保用品", ((TextView) search.findViewById(R.id.product_type_et)).getText().toString());
        click(search, R.id.right);
        returnResult(search, trend);
        // signum 0 covers both a missing 电动工具 column and a zero figure.
        assertEquals(0, tools(trend).signum());
    }

    @Test
    public void aMonthWithoutOrdersShowsTheNoDataNote() {
        SalesCompareActivity trend = openTrend();
        placeOrder("P4", 2);
        // The measure is switched to amounts before the empty month is searched.
        click(trend, R.id.xse2); // amounts
        settle();
        search(trend, "2000-01");
        assertEquals(View.VISIBLE, trend.findViewById(R.id.info).getVisibility());
        assertEquals(View.GONE, trend.findViewById(R.id.webview).getVisibility());
        // Switching back to quantities must keep the searched month, so the no-data note stays.
        click(trend, R.id.xl2); // back to quantities: the searched month stays
        settle();
        assertEquals(View.VISIBLE, trend.findViewById(R.id.info).getVisibility());
    }
}
