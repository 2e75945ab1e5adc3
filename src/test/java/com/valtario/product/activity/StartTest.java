package com.valtario.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.valtario.product.AppTestBase;
import com.valtario.product.R;

import org.junit.Test;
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
        click(login, R.id.login_btn);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("", sp.getString("token", ""));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }
}
