/*
 * Draws a half-transparent black mask over its whole area with a clear rounded hole at the
 * rectangle given to its constructor, so the content under that rectangle stays visible.
 */
package org.feezu.liuli.timeselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StepView extends View {
    private int left;
    private int top ;
    private int bottom;
    private int right;

    /**
     * Leaves all bounds at zero, so the hole is an empty rectangle and the mask covers everything.
     */
    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepView(Context context,int left,int top,int bottom,int right) {
        super(context);
        this.left = left;
        this.right = right;
        this.bottom = bottom;
        this.top = top;

    }
    @Override
    protected void onDraw(Canvas canvas) {
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        Paint paint = new Paint();
        // The offscreen layer makes CLEAR erase only this layer's mask pixels; restoreToCount then
        // composites the holed mask over the views below.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // dim the whole screen, then punch a transparent rounded hole over the highlighted view
        paint.setColor(Color.parseColor("#7f000000"));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        RectF r = new RectF();
        r.left = left;
        r.top = top;
        r.right = right;
        r.bottom = bottom;
        // The corner radius is 20 pixels on both axes.
        canvas.drawRoundRect(r, 20f, 20f, paint);

        paint.setXfermode(null);
        canvas.restoreToCount(sc);
        super.onDraw(canvas);
    }
}
