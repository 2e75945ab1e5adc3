/*
 * Draws a pill-shaped toggle, green when opened and light grey when closed, with a white knob at
 * the matching end. setOpened changes the state, and so does a click, which flips it before the
 * normal click handling runs. Its default size is 50 × 28 dp.
 */
package com.valtario.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch. A click toggles it and then reaches the click listener set by the screen.
 */
public class LightSwitchView extends View {

    private boolean opened = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public LightSwitchView(Context context) {
        this(context, null);
    }

    public LightSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes a tap reach performClick even with no listener set, so the switch
        // toggles by itself.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // toggled first, so the listener reads the new state
        setOpened(!opened);
        return super.performClick();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(dp(50), widthMeasureSpec), resolveSize(dp(28), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // The corner radius is half the height, which gives round ends; the knob is inset by 2 dp.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(opened ? Color.rgb(76, 217, 100) : Color.rgb(220, 220, 220));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob centre sits one radius in from the left when closed or from the right when
        // opened. A 140 × 56 px view puts it at x 28 or x 112.
        float cx = opened ? w - r : r;
        canvas.drawCircle(cx, r, r - dp(2), paint);
    }
}
