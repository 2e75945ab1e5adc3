/*
 * Draws a centred row of page dots. setCount sets how many dots there are, and selectIndex paints
 * one of them white and the rest translucent grey; both trigger a redraw. Dot size and spacing
 * come from a 3 dp radius, with gaps of three radii.
 */
package com.valtario.product.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Page dots under a pager: setCount dots, the one at selectIndex filled brighter.
 */
public class ImgNavView extends View {

    private int count;
    private int selected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public ImgNavView(Context context) {
        this(context, null);
    }

    public ImgNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        gap = radius * 3;
    }

    public void setCount(int count) {
        this.count = count;
        // Keeps the selection in range when the count shrinks, falling back to the first dot.
        if (selected >= count) selected = 0;
        requestLayout();
        invalidate();
    }

    public void selectIndex(int index) {
        // Out-of-range indexes are ignored, so calls made before setCount change nothing.
        if (index < 0 || index >= count) return;
        selected = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired width: 4 dots at radius 3 px and gap 9 px give 4·6 + 3·9 = 51 px, plus padding.
        int w = (int) (count * radius * 2 + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) (radius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count <= 0) return;
        float total = count * radius * 2 + (count - 1) * gap;
        // Starts at the first dot's centre, with the whole row centred in the view's width.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? Color.WHITE : Color.argb(120, 160, 160, 160));
            canvas.drawCircle(x, y, radius, paint);
            x += radius * 2 + gap;
        }
    }
}
