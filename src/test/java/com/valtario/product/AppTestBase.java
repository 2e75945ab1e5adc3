package com.valtario.product;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valtario.product.activity.LoginActivity;
import com.valtario.product.activity.MainActivity;
import com.valtario.product.activity.MyActivity;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.net.ShowErrorMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the stand-in server for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SandboxPackageManagerShadow.class)
public abstract class AppTestBase {
    protected static final String USER_A = "13800000001";
    protected static final String USER_B = "13800000002";
    protected static final String PASSWORD = "abc123";

    protected StubServer server;
    protected Application app;
    protected SharedPreferences sp;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        String base = "http://127.0.0.1:" + server.port();
        MarketAPI.setAPI_BASE_URL(base);
        MarketAPI.API_CHECK_FILE = base + "/cos";
        app = RuntimeEnvironment.getApplication();
        // MainActivity embeds its tabs through LocalActivityManager, whose launch path reads the
        // ActivityThread's system context; Robolectric leaves it unset.
        ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext", app.getBaseContext());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        sp = app.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
        sp.edit().putString("address", base).commit();
    }

    @After
    public void stopServer() {
        // The requests still under way reach their screens in this test, not in the next one.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        server.stop();
    }

    /** Runs the main looper until the condition holds; requests run on background threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the pending requests of the screen finish. */
    protected void settle() {
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent == null ? new Intent(app, cls) : intent).setup().get();
        settle();
        return a;
    }

    /** The next activity the app started, which must be of the class. */
    protected Intent started(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    /** Follows the next started activity of that class. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return launch(cls, started(cls));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    /** Types into the EditText inside a composite input view (code boxes). */
    protected static void typeInto(Activity a, int id, String text) {
        View v = a.findViewById(id);
        while (!(v instanceof EditText)) {
            ViewGroup g = (ViewGroup) v;
            v = g.getChildAt(g.getChildCount() - 1);
        }
        ((EditText) v).setText(text);
    }

    /** Clicks a button of the latest dialog. */
    protected static void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        d.findViewById(id).performClick();
    }

    /** Logs in on the login screen and returns it; the app goes on to MainActivity. */
    protected LoginActivity login(String user, String password) {
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username_et, user);
        type(login, R.id.password_et, password);
        click(login, R.id.login_btn);
        waitFor(() -> !sp.getString("token", "").isEmpty());
        return login;
    }

    /** ShowErrorMsg registers its callbacks once per process, but each test has a new Application. */
    @Before
    public void trackCurrentActivity() {
        ReflectionHelpers.setStaticField(ShowErrorMsg.class, "showErrorMsg", null);
        ShowErrorMsg.getInstance();
    }

    /** DatabaseManager keeps its first helper for the process, but each test has a new Application and database. */
    @Before
    public void freshDatabaseManager() {
        ReflectionHelpers.setStaticField(com.valtario.product.db.DatabaseManager.class, "instance", null);
        Application a = RuntimeEnvironment.getApplication();
        com.valtario.product.db.DatabaseManager.initializeInstance(new com.valtario.product.db.DatabaseHelper(a), a);
    }

    /** Logs in on a new login screen: true when it went on to the main screen, false when it stayed. */
    protected boolean canLogIn(String user, String password) {
        ShadowToast.reset();
        LoginActivity login = launch(LoginActivity.class, null);
        type(login, R.id.username_et, user);
        type(login, R.id.password_et, password);
        click(login, R.id.login_btn);
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login.isFinishing();
    }

    /** Hands a screen's result back to the screen that started it, as it comes back to the front. */
    protected void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }

    /** Logs in as user A and switches the main screen to the "my" tab. */
    protected MyActivity myTab() {
        main = loginToMain();
        click(main, R.id.my_rb);
        settle();
        return (MyActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Logs in as user A and opens the main screen. */
    protected MainActivity loginToMain() {
        login(USER_A, PASSWORD);
        return follow(MainActivity.class);
    }
}
