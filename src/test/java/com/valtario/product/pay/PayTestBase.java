package com.valtario.product.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.valtario.product.AppTestBase;
import com.valtario.product.R;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Logs in to the "my" tab and hands photos to screens as the photo picker does. */
public abstract class PayTestBase extends AppTestBase {
    /**
     * Taps the add tile of the screen's picture grid and answers the picker the way its camera
     * branch does (result 0, "photo_path"), with a small file under the app's files dir.
     */
    protected void addPhoto(Activity a) {
        GridView grid = (GridView) a.findViewById(R.id.allPic);
        shadowOf(grid).populateItems();
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.picture_iv).performClick();
        Intent asked = started(SelectPhotoItemActivity.class);
        File f = new File(app.getFilesDir(), "voucher" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        shadowOf(a).receiveResult(asked, 0, new Intent().putExtra("photo_path", f.getPath()));
        settle();
    }

    /** Whether the app has started an activity of that class since the last look. */
    protected boolean wasStarted(Class<?> cls) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return true;
        }
        return false;
    }

    protected static boolean visible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
