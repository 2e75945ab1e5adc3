/*
 * Checks the promotions tab. A badge on the main screen counts the unread promotions, and each row
 * of the promotion list shows a "new" mark while unread. Opening a promotion writes a read record
 * to `server.store`, and the next visit of the tab shows that row without its mark while the other
 * rows keep theirs.
 */
package com.valtario.product.product;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valtario.product.R;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.PromotionPolicyActivity;
import com.valtario.product.activity.PromotionPolicyDetailsActivity;

import org.junit.Test;

public class PromotionTest extends ProductTestBase {

    /**
     * `findViewByPosition` returns only rows the layout manager has laid out, and only the first
     * two are read here.
     */
    private static View promotionRow(PromotionPolicyActivity promotions, int pos) {
        RecyclerView rv = (RecyclerView) promotions.findViewById(R.id.recycler_view);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    @Test
    public void readingAPromotionMarksItRead() {
        MainActivity main = loginToMain();
        settle();
        // The badge shows all three promotions unread.
        assertEquals("3", text(main, R.id.promotion_num_tv));
        PromotionPolicyActivity promotions = tab(main, R.id.promotion_rb);
        // newest first: PP3, PP1, PP2, all unread
        View second = promotionRow(promotions, 1);
        assertEquals("夏季电动工具满减活动", text(second, R.id.title_promotion_tv));
        assertEquals(View.VISIBLE, second.findViewById(R.id.new_iv).getVisibility());

        second.performClick();
        PromotionPolicyDetailsActivity details = follow(PromotionPolicyDetailsActivity.class);
        assertEquals("夏季电动工具满减活动", text(details, R.id.title_tv));
        assertEquals("王经理", text(details, R.id.author_tv));
        assertEquals("2024.06.01—2030.08.31", text(details, R.id.createTime_content_tv));
        // Opening the details writes exactly one read record for E1, for PP1.
        assertEquals(1, rows("promotionReads", "empId", "E1").size());
        assertEquals("PP1", rows("promotionReads", "empId", "E1").get(0).getString("promotionId"));

        // the next visit of the tab shows it read
        tab(main, R.id.index_rb);
        // After returning to the tab, PP1 at position 1 loses its mark, while PP3 at position 0
        // keeps it.
        promotions = tab(main, R.id.promotion_rb);
        assertEquals(View.GONE, promotionRow(promotions, 1).findViewById(R.id.new_iv).getVisibility());
        assertEquals(View.VISIBLE, promotionRow(promotions, 0).findViewById(R.id.new_iv).getVisibility());
    }
}
