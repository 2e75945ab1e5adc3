/*
 * Covers customer statements reached from the My tab or from the main screen's dialog: the list
 * and its date search, the detail with its three lists, confirming a statement, and disputing one.
 * rows and texts read the laid-out rows of any screen whose list has the listview id, so the same
 * helpers serve both the list and the detail. After a reply the test checks the bill in the server
 * store, then the reloaded list, then the main dialog's count of statements still awaiting a
 * reply.
 */
package com.valtario.product.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.activity.DialogReplyActivity;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.ReconciliationDetailActivity;
import com.valtario.product.activity.ReconciliationListActivity;
import com.valtario.product.activity.ReconciliationSearchActivity;
import com.valtario.product.pay.PayTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class ReconciliationTest extends PayTestBase {

    private static List<View> rows(Activity a) {
        ListView lv = (ListView) a.findViewById(R.id.listview);
        // populateItems lays the rows out so that getChildCount and getChildAt see them; only
        // laid-out rows are collected.
        shadowOf(lv).populateItems();
        List<View> out = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) out.add(lv.getChildAt(i));
        return out;
    }

    private static List<String> texts(Activity a, int id) {
        List<String> out = new ArrayList<>();
        // Every row must hold a TextView with that id, and its text is read in row order.
        for (View row : rows(a)) out.add(((TextView) row.findViewById(id)).getText().toString());
        return out;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private ReconciliationListActivity statements() {
        MyActivity my = myTab();
        click(my, R.id.reconciliation_rl);
        return follow(ReconciliationListActivity.class);
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void statementsListFromTheMainDialogAndFilterByDates() {
        loginToMain();
        assertEquals("您有 2 条未回复的对账单，请及时回复！", dialogMessage());
        // Pressing cancel on the reminder is expected to open the statement list.
        clickDialog(R.id.cancel_btn);
        ReconciliationListActivity list = follow(ReconciliationListActivity.class);
        // Rows come newest first. Only the first row, starting 2026-11-01, uses the owed label;
        // the other two show a balance.
        assertEquals(List.of("2026-11-01", "2026-10-01", "2026-09-01"), texts(list, R.id.startDate_tv));
        assertEquals(List.of("485.00", "195.00", "825.00"), texts(list, R.id.balance_tv));
        assertEquals(List.of("欠款：", "余额：", "余额："), texts(list, R.id.balance));

        click(list, R.id.right);
        Intent asked = started(ReconciliationSearchActivity.class);
        ReconciliationSearchActivity search = launch(ReconciliationSearchActivity.class, asked);
        // A range lying wholly inside October leaves only the statement that starts 2026-10-01.
        type(search, R.id.startdate, "2026-10-05");
        type(search, R.id.enddate, "2026-10-20");
        click(search, R.id.right_tv);
        // The search screen finishes at once. Its result code and intent are handed to the list,
        // which then reloads with the chosen dates.
        assertTrue(search.isFinishing());
        shadowOf(list).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        settle();
        assertEquals(List.of("2026-10-01"), texts(list, R.id.startDate_tv));
    }

    @Test
    public void detailShowsSalesReceiptsAndCosts() {
        ReconciliationListActivity list = statements();
        rows(list).get(0).findViewById(R.id.item_rl).performClick();
        ReconciliationDetailActivity detail = follow(ReconciliationDetailActivity.class);
        // The November statement opens with 195.00, the same figure the list shows for the October
        // row.
        assertEquals("195.00", text(detail, R.id.initialBalance_tv));
        assertEquals("1260.00", text(detail, R.id.salesAmount_tv));
        assertEquals("600.00", text(detail, R.id.receiveAmount_tv));
        assertEquals("20.00", text(detail, R.id.costAmount_tv));
        assertEquals("账单欠款：", text(detail, R.id.balance));
        assertEquals("485.00", text(detail, R.id.balance_tv));
        // The list shows sales orders first. The receipts button and the costs button swap its
        // rows for receipts or fee entries, each with its own order number.
        assertEquals(List.of("DH2026110601", "DH2026112202"), texts(detail, R.id.orderNo_tv));
        click(detail, R.id.receiveAmount_btn);
        settle();
        assertEquals(List.of("SK2026112501"), texts(detail, R.id.orderNo_tv));
        assertEquals(List.of("600.00"), texts(detail, R.id.amount_tv));
        click(detail, R.id.costAmount_btn);
        settle();
        assertEquals(List.of("FY2026113001"), texts(detail, R.id.orderNo_tv));
    }

    /** Taps the reply button of the statement's row and opens the reply screen. */
    private DialogReplyActivity reply(ReconciliationListActivity list, int row) {
        View button = rows(list).get(row).findViewById(R.id.reply_btn);
        // A statement awaiting a reply shows this button; once it is answered the button is gone,
        // as confirmationIsStoredAndTheReplyGoes checks.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        return follow(DialogReplyActivity.class);
    }

    private JSONObject bill(String id) {
        return server.store.find("bills", "id", id);
    }

    @Test
    public void confirmationIsStoredAndTheReplyGoes() {
        ReconciliationListActivity list = statements();
        DialogReplyActivity reply = reply(list, 0);
        click(reply, R.id.sure_btn);
        waitFor(reply::isFinishing);
        assertEquals("对账单已确认", ShadowToast.getTextOfLatestToast());
        // Confirming moves ZD202611 to status 20.
        assertEquals("20", bill("ZD202611").getString("statusId"));
        // The list reloads even on a cancelled result, after which row 0 hides its reply button.
        // That leaves one unanswered statement for the main dialog to count.
        shadowOf(list).receiveResult(new Intent(app, DialogReplyActivity.class), Activity.RESULT_CANCELED, null);
        waitFor(() -> rows(list).get(0).findViewById(R.id.reply_btn).getVisibility() == View.GONE);

        launch(MainActivity.class, null);
        assertEquals("您有 1 条未回复的对账单，请及时回复！", dialogMessage());
    }

    @Test
    public void disputeNeedsAReason() {
        ReconciliationListActivity list = statements();
        DialogReplyActivity reply = reply(list, 1);
        click(reply, R.id.difference_btn);
        settle();
        // Without a reason the dispute is refused with a toast, and ZD202610 keeps status 12.
        assertEquals("请填写差异内容", ShadowToast.getTextOfLatestToast());
        assertEquals("12", bill("ZD202610").getString("statusId"));

        // The reason contains an ampersand, so the test sees that the text is stored exactly as
        // typed.
        type(reply, R.id.difReason_et, "10月15日收款应为1600元 & 运费另算");
        click(reply, R.id.difference_btn);
        waitFor(reply::isFinishing);
        assertEquals("差异已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("30", bill("ZD202610").getString("statusId"));
        assertEquals("10月15日收款应为1600元 & 运费另算", bill("ZD202610").getString("difReason"));
    }
}
