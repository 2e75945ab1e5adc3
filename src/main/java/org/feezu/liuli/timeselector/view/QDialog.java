package org.feezu.liuli.timeselector.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the menu dialogs: no title, transparent window, shown at the bottom of the screen
 * across its width (or over the whole screen after setFullSrceen(true)), sliding in unless a
 * subclass's setAnim says otherwise.
 */
public class QDialog extends Dialog {

    private boolean fullScreen = false;

    public QDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
        applyWindowSize();
    }

    public void setFullSrceen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        applyWindowSize();
    }

    private void applyWindowSize() {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = fullScreen ? Gravity.CENTER : Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Slide-in from the bottom.
     */
    public QDialog setAnim() {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        return this;
    }

    @Override
    public void show() {
        setAnim();
        super.show();
    }
}
