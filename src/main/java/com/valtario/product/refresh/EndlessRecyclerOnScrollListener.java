/*
 * Keeps a page counter and calls onLoadMore when a scroll toward the end shows the list's last
 * row. With a BaseLoadMoreRecyclerAdapter, it first checks the adapter's flags and stays silent
 * when there is no more data or the footer is showing. For other adapters only the position check
 * applies. The page number is kept in this listener and only ever increases.
 */
package com.valtario.product.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 列表向上滑到最后一项时加载下一页。
 * 适配器是 BaseLoadMoreRecyclerAdapter 时，页脚显示中(正在加载或没有更多)或没有更多数据时不再触发。
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Starts at 1, the page taken as already loaded, and is increased before each onLoadMore call.
     */
    private int currentPage = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only scrolling toward the end counts; upward and zero-distance scroll events are
        // ignored.
        if (dy <= 0) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof BaseLoadMoreRecyclerAdapter) {
            BaseLoadMoreRecyclerAdapter loadMoreAdapter = (BaseLoadMoreRecyclerAdapter) adapter;
            if (!loadMoreAdapter.isHasMoreData() || loadMoreAdapter.isHasFooter()) {
                return;
            }
        }
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int lastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // The end counts as reached when the last visible position is at least count minus one;
        // with 20 rows, seeing row 19 asks for page 2 the first time. An empty list never triggers
        // a load.
        if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    /**
     * @param currentPage 本监听器触发的第几页，从2开始
     */
    public abstract void onLoadMore(int currentPage);
}
