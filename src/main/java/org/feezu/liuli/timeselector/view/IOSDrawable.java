/*
 * Fills its bounds with an anti-aliased rounded rectangle in one colour. The default is white at
 * alpha 230 with a 15 px corner radius, used as the card background behind the menu dialogs.
 */
package org.feezu.liuli.timeselector.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 绘制自定义背景
 *
 */
public class IOSDrawable extends Drawable {
    /**
     * Holds the alpha given to the constructor; setAlpha changes the paint only, not this field.
     */
    private int alpha;

    private int arc;
    private Paint mPaint;
    private RectF rectF;

    public IOSDrawable() {
        this(Color.WHITE, 230, 15);
    }

    public IOSDrawable(int color, int alpha, int arc) {
        this.alpha = alpha;
        this.arc = arc;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPaint.setAlpha(alpha);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rectF, arc, arc, mPaint);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // The rectangle that draw() uses is rebuilt here, so it follows each new bounds.
        rectF = new RectF(left, top, right, bottom);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT because the default alpha of 230 is below fully opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
