/*
 * Draws a horizontally scrolling row of equal-weight text tabs kept in step with a ViewPager.
 * setViewPager makes this view the pager's page listener and builds the tabs through
 * notifyDataSetChanged. Tab taps move the pager, and the resulting onPageSelected calls
 * setCurrentItem. That method records selectedIndex, recolors the tabs, scrolls the chosen tab
 * toward the center and requests a redraw, and dispatchDraw then paints a 2 dp line under it.
 * notifyDataSetChanged and setCurrentItem both need a pager bound first.
 */
package com.valtario.product.pager.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs, one per page of a ViewPager, titled by the adapter's getPageTitle. The tab of the
 * current page is selected (underlined); tapping a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The index of the underlined tab; dispatchDraw reads it on every draw.
     */
    private int selectedIndex;
    private final Paint linePaint = new Paint();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the weighted tabs stretch across the full width when they fit.
        setFillViewport(true);
        setWillNotDraw(false);
        // The same blue as the selected tab's text in setCurrentItem.
        linePaint.setColor(Color.rgb(0x1E, 0x82, 0xFF));
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing; a different pager causes this listener to be
        // removed from the old one first.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        // The tabs are built from the adapter, so one must be set before binding.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /** rebuilds the tabs from the pager's adapter */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title still gets an empty tab, so the tab count matches the page count.
            addTab(i, title == null ? "" : title);
        }
        if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        // Re-selects the pager's current page so the colors, scroll and underline match the
        // rebuilt tabs.
        setCurrentItem(viewPager.getCurrentItem());
    }

    private void addTab(final int index, CharSequence text) {
        TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setPadding(dp(12), dp(10), dp(12), dp(10));
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the pager is moved; the tab state follows when the pager reports the new
                // page to onPageSelected.
                viewPager.setCurrentItem(index);
            }
        });
        // A width of 0 with weight 1 splits the row evenly among the tabs.
        tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        selectedIndex = item;
        // This does not loop: when called from onPageSelected, the pager is already on that item
        // and reports no new selection.
        viewPager.setCurrentItem(item);
        // The redraw makes dispatchDraw move the underline to the new tab.
        invalidate();
        int count = tabLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView child = (TextView) tabLayout.getChildAt(i);
            boolean selected = (i == item);
            child.setSelected(selected);
            child.setTextColor(selected ? Color.rgb(0x1E, 0x82, 0xFF) : Color.DKGRAY);
            if (selected) {
                scrollToTab(child);
            }
        }
    }

    /** underlines the selected tab */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabLayout.getChildAt(selectedIndex);
        if (tab != null) {
            // A bar 2 dp high along the bottom edge, spanning the selected tab from its left edge
            // to its right edge.
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), linePaint);
        }
    }

    private void scrollToTab(final View tab) {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the tab's position is read after layout, such as right after the tabs
                // were rebuilt. Example: a 200 px tab at left 600 in a 1000 px view scrolls to 600
                // - 400 = 200, which centers it; smoothScrollTo keeps the target within the scroll
                // range.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    /**
     * Only page selection matters here, so scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
