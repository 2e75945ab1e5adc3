/*
 * Walks a user through the sales-target report and checks its numbers against the seeded targets.
 * It reads the annual reach of the first target as a baseline and places an order. After a refresh
 * it expects the reach to grow by the order's amount and the rate to follow. It then opens that
 * target's detail and checks the month and quarter pages against the seeded amounts. Last, it
 * switches the detail to another dimension and checks that the target figures change with it.
 */
package com.valtario.product.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Adapter;
import android.widget.ListView;

import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.SelectOrgTargetActivity;
import com.valtario.product.activity.TargetMothFragment;
import com.valtario.product.activity.TargetQuarterFragment;
import com.valtario.product.activity.TargetReachActivity;
import com.valtario.product.activity.TargetReachDeatilActivity;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class TargetReachTest extends ReportTestBase {

    @Test
    public void achievementAndItsQuarterAndMonthPagesFollowAnOrder() {
        MyActivity my = openMy(USER_A);
        click(my, R.id.target_reach_btn);
        TargetReachActivity list = follow(TargetReachActivity.class);
        ListView lv = list.findViewById(R.id.listview);
        Adapter targets = inner(lv);
        assertEquals(2, targets.getCount());
        // seed: TG1, amounts, months 6 × 3000 + 6 × 4000
        assertEquals("年度订货金额目标", cell(targets, 0, lv, R.id.target_name_tv));
        // 42000 is the seeded year: 6 × 3000 + 6 × 4000 = 18000 + 24000.
        assertEquals("42000", cell(targets, 0, lv, R.id.annual_target_tv));
        // The current reach is taken as a baseline, so the checks below hold whatever orders the
        // seed already counts.
        BigDecimal reach = new BigDecimal(cell(targets, 0, lv, R.id.annual_reach_tv));

        placeOrder("P4", 2); // 2 × 199.00
        list.onRefresh();
        settle();
        // 398 is 2 × 199.00; compareTo is used below so that 398 and 398.00 count as equal despite
        // their different scales.
        BigDecimal now = reach.add(new BigDecimal("398"));
        assertEquals(0, now.compareTo(new BigDecimal(cell(targets, 0, lv, R.id.annual_reach_tv))));
        // The rate is reach / 42000 to four places, HALF_UP, shown as a percent without trailing
        // zeros: a reach of 4200 gives 0.1000 → 10.00 → "10%".
        assertEquals(now.divide(new BigDecimal(42000), 4, RoundingMode.HALF_UP).movePointRight(2).stripTrailingZeros().toPlainString() + "%",
                cell(targets, 0, lv, R.id.annual_reach_rate_tv));

        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1); // row 0 is the pull header
        TargetReachDeatilActivity detail = follow(TargetReachDeatilActivity.class);
        assertEquals("全部商品", text(detail, R.id.quotaLatitudeName_tv));
        assertEquals("目标：42000", text(detail, R.id.annualTarget_tv));
        assertEquals("达成：" + now.stripTrailingZeros().toPlainString(), text(detail, R.id.annualReach_tv));
        // Calendar.MONTH is zero-based, so it is both the current month's row index and one less
        // than its label.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        ListView months = TargetMothFragment.fragment.getView().findViewById(R.id.order_lv);
        assertEquals(12, inner(months).getCount());
        assertEquals((month + 1) + "月", cell(inner(months), month, months, R.id.target_name_tv));
        // Rows 0–5 (January to June) carry 3000 and the later six carry 4000.
        assertEquals(month < 6 ? "3000" : "4000", cell(inner(months), month, months, R.id.annual_target_tv));
        ListView quarters = TargetQuarterFragment.fragment.getView().findViewById(R.id.order_lv);
        assertEquals(4, inner(quarters).getCount());
        assertEquals("第四季度", cell(inner(quarters), 3, quarters, R.id.target_name_tv));
        // The fourth quarter is months 10–12, all from the second half: 3 × 4000 = 12000.
        assertEquals("12000", cell(inner(quarters), 3, quarters, R.id.annual_target_tv));
        BigDecimal sum = BigDecimal.ZERO;
        for (int q = 0; q < 4; q++) sum = sum.add(new BigDecimal(cell(inner(quarters), q, quarters, R.id.annual_reach_tv)));
        // The four quarters' reach must add up to the annual reach, so the new order is counted in
        // exactly one quarter.
        assertEquals(0, now.compareTo(sum));

        // another dimension of the same target: 五金工具, 6 × 2000 + 6 × 2500
        click(detail, R.id.quotaLatitudeName_tv);
        SelectOrgTargetActivity select = follow(SelectOrgTargetActivity.class);
        ListView dims = select.findViewById(R.id.listview);
        // Makes Robolectric build the list's row views, so getChildAt below returns a view rather
        // than null.
        shadowOf(dims).populateItems();
        assertEquals(3, dims.getAdapter().getCount());
        dims.performItemClick(dims.getChildAt(1), 1, 1);
        returnResult(select, detail);
        assertEquals("五金工具", text(detail, R.id.quotaLatitudeName_tv));
        // 27000 = 6 × 2000 + 6 × 2500.
        assertEquals("目标：27000", text(detail, R.id.annualTarget_tv));
        // The same month list is read again and must now show the new dimension's amounts.
        assertEquals(month < 6 ? "2000" : "2500", cell(inner(months), month, months, R.id.annual_target_tv));
    }
}
