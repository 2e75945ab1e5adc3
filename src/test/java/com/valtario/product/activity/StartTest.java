/*
 * Covers the start of a session against the test server: the timed hand-off from welcome to login,
 * login success, a wrong password, an empty password, the main screen's tabs and first dialog, a
 * session the server rejects, leaving through back or logout, and reporting of an uncaught
 * exception. The base class's helpers log in and open screens. Each test then checks what the
 * screens show and what the shared preferences and the server store hold afterwards.
 */
package com.valtario.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.AppTestBase;
import com.valtario.product.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void welcomeOpensLoginAfterTwoSeconds() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(LoginActivity.class);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void loginStoresTheUserAndOpensMain() {
        // A successful login saves the user's channel and employee ids, and the main screen opens
        // with the index tab's activity embedded first.
        login(USER_A, PASSWORD);
        assertEquals("CH1", sp.getString("channelId", ""));
        assertEquals("E1", sp.getString("empId", ""));
        MainActivity main = follow(MainActivity.class);
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof ProductIndexActivity);
    }

    @Test
    public void wrongPasswordStaysOnLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username_et, USER_A);
        type(login, R.id.password_et, "wrong1");
        // The server refuses the password, so its message comes back as a toast and no token is
        // saved locally.
        click(login, R.id.login_btn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", sp.getString("token", ""));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyPasswordSendsNoLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username_et, USER_A);
        type(login, R.id.password_et, "");
        // An empty password is refused before any request is sent: the server store has issued no
        // token at all.
        click(login, R.id.login_btn);
        settle();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store.tokens.isEmpty());
    }

    @Test
    public void homeTabShowsTheNewestProductsAndTabsSwitch() {
        MainActivity main = loginToMain();
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        // The home tab fills its name fields from a request, so the test waits for the newest
        // product's name before reading the other fields.
        waitFor(() -> "防割手套".equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("角磨机", ((TextView) home.findViewById(R.id.tv_goldmedal_name)).getText().toString());
        // three unread promotions, two statements awaiting the customer's reply
        assertEquals("3", ((TextView) main.findViewById(R.id.promotion_num_tv)).getText().toString());
        assertEquals("您有 2 条未回复的对账单，请及时回复！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

        // Tabs are activities run by the main screen's LocalActivityManager, and the current tab's
        // window is the one child placed in product_fl. Going back to index returns the same home
        // instance, so tabs are kept rather than created again.
        click(main, R.id.car_rb);
        assertTrue(current(main) instanceof ProductCarListActivity);
        click(main, R.id.my_rb);
        assertTrue(current(main) instanceof MyActivity);
        ViewGroup content = (ViewGroup) main.findViewById(R.id.product_fl);
        assertEquals(current(main).getWindow().getDecorView(), content.getChildAt(0));
        click(main, R.id.index_rb);
        assertEquals(home, current(main));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        MainActivity main = loginToMain();
        // Clearing the server's tokens makes the next request fail as an expired session. The
        // category tab's request then finishes that tab and starts login.
        server.store.tokens.clear();
        click(main, R.id.category_rb);
        Activity category = current(main);
        // (on a device the tab's finish also finishes MainActivity; Robolectric stops at the tab)
        waitFor(category::isFinishing);
        started(LoginActivity.class);
    }

    @Test
    public void backOnATabAsksThenExits() {
        MainActivity main = loginToMain();
        Activity home = current(main);
        // The first back press only asks. The main screen finishes after the dialog's confirm
        // button, and the embedded home tab finishes with it.
        main.onBackPressed();
        assertTrue(!main.isFinishing());
        clickDialog(R.id.sure_btn);
        assertTrue(main.isFinishing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void logoutFromSettingsEndsTheSession() {
        MainActivity main = loginToMain();
        click(main, R.id.my_rb);
        settle();
        click(current(main), R.id.set_iv);
        SetActivity set = follow(SetActivity.class);
        // Logout must remove the token on both sides: from the server's table and from the saved
        // preference.
        click(set, R.id.logout_btn);
        waitFor(set::isFinishing);
        started(LoginActivity.class);
        assertTrue(server.store.tokens.isEmpty());
        assertEquals("", sp.getString("token", ""));
    }

    @Test
    public void uncaughtExceptionIsReportedToTheServer() {
        loginToMain();
        // The app's default handler sends a log whose message holds the exception text, the
        // employee id and the version, then kills the process. The test waits because the upload
        // completes asynchronously.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        waitFor(() -> !server.store.table("exceptionLogs").isEmpty());
        JSONObject log = server.store.table("exceptionLogs").getJSONObject(0);
        assertTrue(log.getString("exceptionMsg").contains("Exception: boom"));
        assertTrue(log.getString("exceptionMsg").contains("E1"));
        assertTrue(log.getString("exceptionMsg").contains("Version: 1.0(1)"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Returns the activity now shown in the main screen's tab area, as tracked by its
     * LocalActivityManager.
     */
    private static Activity current(MainActivity main) {
        return main.getLocalActivityManager().getCurrentActivity();
    }
}
