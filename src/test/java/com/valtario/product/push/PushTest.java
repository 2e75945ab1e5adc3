/*
 * Checks how the push receivers react to broadcasts. A message with pushCode 1001 becomes a
 * notification on channel kyg, and a text message on the second push action becomes a toast. A
 * message with pushCode 1002 wipes the saved login, the upload table and the image folder, and
 * shows no notification. Every broadcast is followed by idling the main looper, so the receiver
 * has run before the assertions read its effects.
 */
package com.valtario.product.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.valtario.product.AppTestBase;
import com.valtario.product.db.DatabaseHelper;
import com.valtario.product.utils.FileManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class PushTest extends AppTestBase {

    /** What the Getui stand-in broadcasts for a message (see the manifest's PushReceiver entry). */
    private void getuiMessage(String payload) {
        // The receiver for this action is expected to read action 10001 as a message and the
        // payload extra as UTF-8 JSON bytes.
        Intent i = new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID");
        i.putExtra("action", 10001);
        i.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(i);
        // Idling the main looper delivers the broadcast and runs the receiver before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushMessageShowsANotification() {
        getuiMessage("{\"pushCode\":1001,\"title\":\"订单已发货\",\"content\":\"您的订单SO001已发货\"}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification is expected for one message.
        assertEquals(1, shown.size());
        assertEquals("订单已发货", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals("您的订单SO001已发货", shadowOf(shown.get(0)).getContentText().toString());
        assertEquals("kyg", shown.get(0).getChannelId());
    }

    @Test
    public void xgTextMessageIsShown() {
        Intent i = new Intent("com.tencent.android.xg.vip.action.PUSH_MESSAGE");
        i.putExtra("title", "到货通知");
        i.putExtra("content", "您的订单已到货");
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
        // Only containment is checked, so the toast may carry more text around the content.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("您的订单已到货"));
    }

    @Test
    public void code1002WipesSavedAccountDataTableAndAppFolder() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        login(USER_A, PASSWORD);
        // After login the passwordFile preferences map the login phone to its password; the wipe
        // must remove that entry.
        SharedPreferences saved = app.getSharedPreferences("passwordFile", Context.MODE_PRIVATE);
        assertEquals(PASSWORD, saved.getString(USER_A, ""));
        // A file in the app's image folder and a row in the upload table give the wipe something
        // to remove.
        File photo = new File(FileManager.getFileManager().createImgDir(), "x.jpg");
        assertTrue(photo.createNewFile());
        SQLiteDatabase db = new DatabaseHelper(app).getWritableDatabase();
        db.execSQL("insert into " + DatabaseHelper.DATA_UPLOAD + " (key) values (?)", new Object[]{"k1"});

        getuiMessage("{\"pushCode\":1002}");

        assertFalse(saved.contains(USER_A));
        assertFalse(saved.contains("USER_NAME"));
        assertFalse(saved.contains("PASSWORD"));
        // Passes when the app folder is gone or, if it remains, the photo no longer exists.
        assertFalse(FileManager.getPosunDir() != null && photo.exists());
        try (Cursor c = db.rawQuery("select key from " + DatabaseHelper.DATA_UPLOAD, null)) {
            assertEquals(0, c.getCount());
        }
        // The 1002 message must not leave any notification behind.
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
