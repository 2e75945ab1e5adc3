/*
 * Checks that user B, lacking report permissions, finds the four report entries on the my tab
 * disabled while order history stays enabled. It also checks that opening the target reach screen
 * directly shows the server's refusal in a dialog.
 */
package com.valtario.product.report;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtario.product.R;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.TargetReachActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReportPermissionTest extends ReportTestBase {

    @Test
    public void userWithoutReportPermissionsFindsTheEntriesOffAndTheServerRefuses() {
        MyActivity my = openMy(USER_B);
        for (int id : new int[]{R.id.target_reach_btn, R.id.sales_compare_btn, R.id.sales_trend_btn, R.id.sales_rank_rl}) {
            assertFalse(my.findViewById(id).isEnabled());
        }
        assertTrue(my.findViewById(R.id.post_history).isEnabled()); // B keeps ORDER_HISTORY

        // reached anyway, a report screen shows the server's refusal
        launch(TargetReachActivity.class, null);
        // texts gathers the visible text views of the dialog's decor view, so the refusal message
        // can be found anywhere in it.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您没有查看目标达成的权限"));
    }
}
