/*
 * Drives the fault feedback screens opened from settings against the test server's faqs table: the
 * list with its title search, a new feedback with two attached photos, and a feedback without a
 * title. Results that the system would pass between screens are handed over with receiveResult,
 * first from the photo picker to the feedback screen, then from the feedback screen to the list,
 * which must reload. The seeded table holds three entries, and both the list count and the
 * rejected-feedback test rely on that number.
 */
package com.valtario.product.faq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.FaqDetailActivity;
import com.valtario.product.activity.FaqListActivity;
import com.valtario.product.activity.FeedbackActivity;
import com.valtario.product.activity.SetActivity;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;

public class FeedbackTest extends AppTestBase {
    /**
     * These bytes are written into each photo file handed back in the picker result, so the files
     * exist and hold image data for the upload.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** Settings → fault feedback. */
    private FaqListActivity openFaq() {
        login(USER_A, PASSWORD);
        SetActivity set = launch(SetActivity.class, null);
        click(set, R.id.faq_rl);
        return follow(FaqListActivity.class);
    }

    private static ListView list(FaqListActivity faq) {
        // Rows exist as child views only after the shadow's populateItems has laid them out;
        // callers read them with getChildAt.
        ListView lv = (ListView) faq.findViewById(R.id.listview);
        shadowOf(lv).populateItems();
        return lv;
    }

    private static int rows(FaqListActivity faq) {
        // Counts data rows only, by unwrapping the adapter that the list's header row is wrapped
        // around.
        return ((HeaderViewListAdapter) list(faq).getAdapter()).getWrappedAdapter().getCount();
    }

    /** Title of the list row at that position (row 0 is the XListView header). */
    private static String rowTitle(ListView lv, int position) {
        return ((TextView) lv.getChildAt(position).findViewById(R.id.faqtitle)).getText().toString();
    }

    private String photo(String name) throws Exception {
        // The file goes in the app's private files directory, and its path is what the picker
        // result carries.
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        return f.getPath();
    }

    @Test
    public void feedbackWithTwoPhotosIsListedWithThem() throws Exception {
        // The screens see external storage as mounted for the rest of this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FaqListActivity faq = openFaq();
        assertEquals("线下付款如何上传凭证？", rowTitle(list(faq), 1));

        click(faq, R.id.right);
        Intent newFeedback = started(FeedbackActivity.class);
        FeedbackActivity feedback = launch(FeedbackActivity.class, newFeedback);
        GridView grid = (GridView) feedback.findViewById(R.id.allPic);
        shadowOf(grid).populateItems();
        // The grid's first tile is the add tile. Tapping it asks for the photo picker, whose
        // answer is delivered by hand with the two paths under tempFiles.
        grid.getChildAt(0).findViewById(R.id.picture_iv).performClick();
        Intent picker = started(SelectPhotoItemActivity.class);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo("a.png"));
        picked.add(photo("b.png"));
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("tempFiles", picked));
        assertEquals(3, grid.getAdapter().getCount()); // two photos and the add tile

        type(feedback, R.id.faqtitle, "扫码枪无法识别条码");
        type(feedback, R.id.content, "扫描时一直提示失败");
        type(feedback, R.id.linkTel, "13800000001");
        click(feedback, R.id.right);
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());

        // The stored entry keeps one file key per photo, in accessory and accessory2, and each key
        // must point to a file the server received.
        JSONObject saved = server.store.find("faqs", "title", "扫码枪无法识别条码");
        assertNotNull(server.store.files.get(saved.getString("accessory")));
        assertNotNull(server.store.files.get(saved.getString("accessory2")));

        // Handing the feedback screen's result code to the list makes it reload. The new entry
        // then comes first, at row 1 below the header.
        shadowOf(faq).receiveResult(newFeedback, shadowOf(feedback).getResultCode(), null);
        waitFor(() -> "扫码枪无法识别条码".equals(rowTitle(list(faq), 1)));
        ListView lv = list(faq);
        // The detail shows the same title and only the two photos; its grid has no add tile.
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        FaqDetailActivity detail = follow(FaqDetailActivity.class);
        assertEquals("扫码枪无法识别条码", ((EditText) detail.findViewById(R.id.faqtitle)).getText().toString());
        assertEquals(2, ((GridView) detail.findViewById(R.id.allPic)).getAdapter().getCount());
    }

    @Test
    public void titleSearchNarrowsTheList() {
        FaqListActivity faq = openFaq();
        assertEquals(3, rows(faq));
        // Searching for a word in the titles cuts the three seeded entries down to one.
        type(faq, R.id.filter_cet, "订单");
        click(faq, R.id.search_btn);
        waitFor(() -> "订单提交后可以修改吗？".equals(rowTitle(list(faq), 1)));
        assertEquals(1, rows(faq));
    }

    @Test
    public void feedbackWithoutTitleIsNotSent() {
        login(USER_A, PASSWORD);
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        type(feedback, R.id.content, "没有标题的反馈");
        click(feedback, R.id.right);
        settle();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertTrue(!feedback.isFinishing());
        // The table still holds only the three seeded entries, so nothing reached the server.
        assertEquals(3, server.store.table("faqs").size());
    }
}
