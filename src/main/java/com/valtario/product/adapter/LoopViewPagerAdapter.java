/*
 * PagerAdapter that maps page positions onto a fixed list of ImageViews and reuses those same
 * views instead of creating one per page. getCount sets how many pages exist. instantiateItem
 * moves the view for a position into the pager, and destroyItem leaves views where they are.
 */
package com.valtario.product.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 循环轮播：三张及以上时页数不限，第 position 页显示 views.get(position % size)。
 * 只有两张时左右相邻的两页会是同一个 View，所以两张只有两页（自动滚动到末页后回到第一页）
 */
public class LoopViewPagerAdapter extends PagerAdapter {

    private List<ImageView> views;

    public LoopViewPagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        }
        // For example, five views give Integer.MAX_VALUE pages, two views give 2, one gives 1, and
        // a null list gives 0.
        return views.size() > 2 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position 7 with three views picks index 1. An empty list has a count of 0, so this is
        // never reached with size 0.
        ImageView view = views.get(position % views.size());
        // 同一个View可能还挂在相邻的位置上，先取下再加入
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 页数多于View数，View会被复用，由 instantiateItem 负责移除
    }
}
