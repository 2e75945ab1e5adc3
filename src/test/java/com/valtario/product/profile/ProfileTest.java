/*
 * Checks that edits to the signed-in user's name, phone, sex and avatar reach the test server, and
 * that they show again after the device forgets the user and logs in anew. openAccount walks my
 * tab, then settings, then account management. Each edit screen is launched with the intent the
 * account screen started, and deliver hands its result back as the system would. The test then
 * waits for the 修改成功 toast before asserting. forget clears the shared preferences, keeping only
 * the saved address, so the second openAccount logs in from scratch.
 */
package com.valtario.product.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.activity.AccountManageActivity;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.activity.SelectPicActivity;
import com.valtario.product.activity.SetActivity;
import com.valtario.product.activity.UpdateInfoActivity;
import com.valtario.product.activity.UpdateSexActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;

public class ProfileTest extends AppTestBase {
    /**
     * Bytes of a small PNG image, written to disk as the file the picker returns.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** My tab → settings → account management, as a user goes. */
    private AccountManageActivity openAccount() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.my_rb).performClick();
        settle();
        // The my tab's page is the current activity of the main screen's local activity manager.
        MyActivity my = (MyActivity) main.getLocalActivityManager().getCurrentActivity();
        click(my, R.id.set_iv);
        SetActivity set = follow(SetActivity.class);
        click(set, R.id.account_rl);
        return follow(AccountManageActivity.class);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    private void deliver(Activity caller, Intent started, Activity callee) {
        // A result only counts once the callee has finished, as on a device; a screen that did not
        // finish after confirming fails here.
        assertTrue(callee.isFinishing());
        // receiveResult matches the started intent to its request code, so the caller's
        // onActivityResult gets the callee's result code and data.
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private void editInfo(AccountManageActivity account, int row, String value) {
        click(account, row);
        Intent i = started(UpdateInfoActivity.class);
        // The edit screen is launched with the exact intent the account screen fired, so it sees
        // the same extras.
        UpdateInfoActivity edit = launch(UpdateInfoActivity.class, i);
        type(edit, R.id.data_et, value);
        click(edit, R.id.right_tv);
        deliver(account, i, edit);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast keeps the next edit's wait from being met by this edit's toast.
        ShadowToast.reset();
    }

    /** Drops what this device keeps of the user, as a fresh login would find it. */
    private void forget() {
        // Every preference is cleared, then the saved address is written back.
        String address = sp.getString("address", "");
        sp.edit().clear().putString("address", address).commit();
    }

    @Test
    public void nameSexAndPhoneChangesComeBackAfterLoggingInAgain() {
        AccountManageActivity account = openAccount();
        // The phone shown before any edit is E1's seeded work phone.
        assertEquals("020-83000001", ((TextView) account.findViewById(R.id.phone_tv)).getText().toString());
        editInfo(account, R.id.empName_rl, "张三丰");
        editInfo(account, R.id.phone_rl, "020-83009999");

        click(account, R.id.sex_rl);
        Intent i = started(UpdateSexActivity.class);
        UpdateSexActivity sexScreen = launch(UpdateSexActivity.class, i);
        click(sexScreen, R.id.woman_rl);
        deliver(account, i, sexScreen);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server's users row for empId E1 must hold all three edits; the sex code 2 is shown
        // on screen as 女.
        JSONObject user = server.store.find("users", "empId", "E1");
        assertEquals("张三丰", user.getString("empName"));
        assertEquals("020-83009999", user.getString("workPhone"));
        assertEquals("2", user.getString("sex"));

        forget();
        AccountManageActivity again = openAccount();
        assertEquals("张三丰", ((TextView) again.findViewById(R.id.empName_tv)).getText().toString());
        assertEquals("020-83009999", ((TextView) again.findViewById(R.id.phone_tv)).getText().toString());
        assertEquals("女", ((TextView) again.findViewById(R.id.sex_tv)).getText().toString());
    }

    @Test
    public void newAvatarIsUploadedAndComesBackAfterLoggingInAgain() throws Exception {
        // Storage is reported as mounted before the avatar flow runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picked = new File(app.getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(PNG);
        }
        AccountManageActivity account = openAccount();
        click(account, R.id.iv);
        Intent i = started(SelectPicActivity.class);
        SelectPicActivity pic = launch(SelectPicActivity.class, i);
        click(pic, R.id.btn_select);
        // The select button starts a pick intent for a result; the test answers it with the file's
        // URI as if a gallery had returned it.
        Intent pick = shadowOf(pic).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(pic).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        deliver(account, i, pic);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        // The avatar's server path is stored in tmpVarchar7; it must sit under /cos/T1/common/,
        // and the server's file store must hold bytes under it.
        String path = server.store.find("users", "empId", "E1").getString("tmpVarchar7");
        assertTrue(path, path.startsWith("/cos/T1/common/"));
        assertNotNull(server.store.files.get(path));

        forget();
        login(USER_A, PASSWORD);
        // The fresh login copies the server's avatar path back into the shared preferences.
        assertEquals(path, sp.getString("tmpVarchar7", ""));
    }
}
