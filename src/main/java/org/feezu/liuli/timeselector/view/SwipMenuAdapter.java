/*
 * Wraps one row's content view and a menu view in a horizontally scrolling ViewGroup that keeps
 * the menu just past the right edge. getView needs setContentView first and builds a new
 * SwipeLayout on each call. The layout sizes both children to the content's height. Its touch
 * methods move scrollX between 0 and the menu's width, and on release a Scroller animates the row
 * fully open or fully closed.
 */
package org.feezu.liuli.timeselector.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Swipe menu for the rows of a SwipeAdapter: getView wraps the content view set by
 * setContentView in a row that, swiped left, reveals the menu view of createMenuView at its
 * right end; a swipe back (or a short swipe) closes it.
 */
public abstract class SwipMenuAdapter {

    private View contentView;

    public SwipMenuAdapter setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /**
     * Builds a new row on each call. contentView must have been set first, and because the row
     * adds it as a child, it must not already have a parent.
     */
    public View getView() {
        Context context = contentView.getContext();
        return new SwipeLayout(context, contentView, createMenuView(context));
    }

    /** the buttons shown when a row is swiped open */
    protected abstract View createMenuView(Context context);

    static class SwipeLayout extends ViewGroup {
        private final View content;
        private final View menu;
        private final Scroller scroller;
        private final int touchSlop;
        private float downX, downY, lastX;

        SwipeLayout(Context context, View content, View menu) {
            super(context);
            this.content = content;
            this.menu = menu;
            scroller = new Scroller(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            // The row copies the content's height from its layout params, so a fixed-height row
            // stays fixed; without params it wraps its content.
            ViewGroup.LayoutParams clp = content.getLayoutParams();
            int height = clp != null ? clp.height : LayoutParams.WRAP_CONTENT;
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
            addView(content);
            addView(menu);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            int height = content.getMeasuredHeight();
            // The menu picks its own width but is forced to the content's height, so its buttons
            // fill the row from top to bottom.
            menu.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            // The menu sits just beyond the right edge, and scrolling by its width brings it fully
            // into view.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), content.getMeasuredHeight());
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(ev.getX() - downX);
                    // A move takes the gesture only once it passes the touch slop and is more
                    // horizontal than vertical, so taps and vertical list scrolls still reach the
                    // children and the parent. The lastX stored on the down event lets
                    // onTouchEvent drag from the right place without ever seeing that down.
                    if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getX();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The drag follows the finger and is clamped to 0..menu width. With scrollX 50
                    // and lastX 300, a move to x 260 targets 90.
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    lastX = ev.getX();
                    scrollTo(Math.max(0, Math.min(menu.getMeasuredWidth(), target)), 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // open when more than half of the menu shows
                    int end = getScrollX() > menu.getMeasuredWidth() / 2 ? menu.getMeasuredWidth() : 0;
                    // Animates the rest of the way over 200 ms. For a 200 px menu, scrollX 120 is
                    // past 100, so the row scrolls 80 px to 200; at scrollX 80 it scrolls 80 px
                    // back to 0.
                    scroller.startScroll(getScrollX(), 0, end - getScrollX(), 0, 200);
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(ev);
            }
        }

        @Override
        public void computeScroll() {
            // Runs on each redraw and keeps posting invalidate until the Scroller reports that it
            // has finished.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                postInvalidate();
            }
        }
    }
}
