/*
 * Walks the app by real touches from the welcome screen through login, the first dialog on the
 * main screen, all five bottom tabs, and two screens opened from the My tab. Each window is
 * checked with ScreenCheck.faults. The 360 x 740 dp qualifier and native graphics mode give views
 * real sizes and window positions. touch needs those positions because it aims at a view's centre
 * and sends the event through the whole window, so a control that is hidden, covered or placed off
 * its parent fails as it would for a finger.
 */
package com.valtario.product.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.ScreenCheck;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** On a phone of 360 x 740 dp, each screen on the way from the start is used by touch alone. */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void everyControlFromTheStartIsShownAndReachedByATouch() {
        // The permissions are held before the welcome screen starts, as in StartTest, whose
        // two-second wait then ends on the login screen.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        launch(WelcomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = follow(LoginActivity.class);
        usable(login.getWindow().getDecorView());
        type(login, R.id.username_et, USER_A);
        type(login, R.id.password_et, PASSWORD);
        touch(login.findViewById(R.id.login_btn));
        // The login answer arrives asynchronously, so the test polls for the saved token before
        // moving on to the main screen.
        waitFor(() -> !sp.getString("token", "").isEmpty());
        main = follow(MainActivity.class);

        Dialog prompt = ShadowDialog.getLatestDialog();
        usable(prompt.getWindow().getDecorView());
        touch(prompt.findViewById(R.id.sure_btn));
        // Closing the prompt through a touch on its confirm button proves that nothing else in the
        // dialog covers that button.
        assertTrue(!prompt.isShowing());

        // The order ends on my_rb, so after the loop the current embedded activity is the My tab
        // used below. Each tab must become checked by the touch alone, and the whole window is
        // checked again while that tab's content is shown.
        for (int tab : new int[] {R.id.category_rb, R.id.car_rb, R.id.promotion_rb, R.id.index_rb, R.id.my_rb}) {
            touch(main.findViewById(tab));
            settle();
            assertTrue("tab not reached by a touch", ((CompoundButton) main.findViewById(tab)).isChecked());
            usable(main.getWindow().getDecorView());
        }
        Activity my = main.getLocalActivityManager().getCurrentActivity();
        touch(my.findViewById(R.id.set_iv));
        usable(follow(SetActivity.class).getWindow().getDecorView());
        // The touch goes to my's own window, so the order row is reached on the My tab even though
        // the settings screen was opened just before.
        touch(my.findViewById(R.id.order_all_rl));
        usable(follow(PartnerOrderListActivity.class).getWindow().getDecorView());
    }

    /**
     * Passes only when ScreenCheck reports no fault anywhere under root; on failure the assertion
     * message shows the faults it found.
     */
    private static void usable(View root) {
        assertEquals(Collections.emptyList(), ScreenCheck.faults(root));
    }

    /** A finger's tap at the middle of the view, dispatched from the root of its window. */
    private static void touch(View v) {
        // Example: a 100 x 40 view whose window position is (20, 300) is tapped at (70, 320). Down
        // and up share one timestamp, and the looper is idled afterwards so the click that the up
        // event posts runs before the caller checks its effect.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
