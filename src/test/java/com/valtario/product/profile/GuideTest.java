/*
 * Checks that the first login opens the step guide, and that nine taps keep it open while moving
 * it to the last step's image. The tenth tap closes it, and a second login after the token is
 * removed opens no guide.
 */
package com.valtario.product.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.valtario.product.AppTestBase;

import org.feezu.liuli.timeselector.R;
import org.feezu.liuli.timeselector.StepActivity;
import org.junit.Test;

public class GuideTest extends AppTestBase {

    @Test
    public void firstLoginShowsTheGuideOnceAndItStepsThroughToTheEnd() {
        login(USER_A, PASSWORD);
        StepActivity guide = follow(StepActivity.class);
        ImageView image = (ImageView) guide.findViewById(R.id.step_img);
        assertEquals(R.mipmap.step1_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // Taps 1 to 9 must each leave the guide open; after them the image must be the last step's
        // first frame.
        for (int tap = 1; tap < 10; tap++) {
            click(guide, R.id.step_img);
            assertFalse("closed after tap " + tap, guide.isFinishing());
        }
        assertEquals(R.mipmap.step5_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        click(guide, R.id.step_img);
        assertTrue(guide.isFinishing());

        // Only the token is removed, so every other saved preference survives into the second
        // login.
        sp.edit().remove("token").commit();
        login(USER_A, PASSWORD);
        Intent next;
        // Drains every activity started since that login; none may be the guide.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(StepActivity.class.getName()));
        }
    }
}
