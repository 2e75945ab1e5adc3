/*
 * Holds a list of items plus an optional footer row at the end for a RecyclerView. Subclasses
 * create and bind the data rows through onCreateItemViewHolder and onBindItemViewHolder. This
 * class reserves the footer position, builds the footer view in code and sets its spinner and text
 * from hasMoreData. The two flags change only through the setters, which notify only on a real
 * change. EndlessRecyclerOnScrollListener reads the flags back to decide whether to ask for
 * another page. appendToList and clear do not notify, so callers must refresh the list themselves.
 */
package com.valtario.product.refresh;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加载更多的列表适配器：数据项之后可有一行页脚，
 * 还有数据时显示"正在加载..."，没有更多数据时显示"没有更多数据了"。
 *
 * @param <T>  数据类型
 * @param <VH> 数据项的 ViewHolder
 */
public abstract class BaseLoadMoreRecyclerAdapter<T, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Differs from 0, the type that getItemViewType gives every data row.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final List<T> mList = new ArrayList<T>();
    /**
     * hasMoreData chooses the footer's content, while hasFooter decides whether the footer row
     * exists at all.
     */
    private boolean hasMoreData = false;
    private boolean hasFooter = false;

    public BaseLoadMoreRecyclerAdapter() {
    }

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    /**
     * 追加数据(复制到适配器自己的列表)
     */
    public void appendToList(List<T> list) {
        // A null list is ignored and leaves the data unchanged.
        if (list == null) {
            return;
        }
        mList.addAll(list);
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Takes a data position only; the footer's position equals size() and would be out of range.
     */
    public T getItem(int position) {
        return mList.get(position);
    }

    public void setHasMoreData(boolean hasMoreData) {
        if (this.hasMoreData != hasMoreData) {
            this.hasMoreData = hasMoreData;
            notifyDataSetChanged();
        }
    }

    public void setHasFooter(boolean hasFooter) {
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            notifyDataSetChanged();
        }
    }

    /**
     * Changes both flags with at most one notifyDataSetChanged instead of two.
     */
    public void setHasMoreDataAndFooter(boolean hasMoreData, boolean hasFooter) {
        if (this.hasMoreData != hasMoreData || this.hasFooter != hasFooter) {
            this.hasMoreData = hasMoreData;
            this.hasFooter = hasFooter;
            notifyDataSetChanged();
        }
    }

    boolean isHasMoreData() {
        return hasMoreData;
    }

    boolean isHasFooter() {
        return hasFooter;
    }

    /**
     * 数据项数，有页脚时加1
     */
    @Override
    public int getItemCount() {
        return mList.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size(), right after the last data row; 10 items with a footer
        // give 11 rows, and row 10 is the footer.
        if (hasFooter && position == mList.size()) {
            return TYPE_FOOTER;
        }
        // Every data row gets type 0, which is then passed to onCreateItemViewHolder.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterViewHolder(createFooterView(parent));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders are recognised by class, since only onCreateViewHolder creates
        // FooterViewHolder instances.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            // With more data to come, the spinner shows beside the loading text; otherwise only
            // the end-of-list text appears.
            footer.progressBar.setVisibility(hasMoreData ? View.VISIBLE : View.GONE);
            footer.textView.setText(hasMoreData ? "正在加载..." : "没有更多数据了");
            return;
        }
        // Any other holder came from onCreateItemViewHolder and so is a VH. Its position is used
        // directly because the data rows come before the footer.
        onBindItemViewHolder((VH) holder, position);
    }

    /**
     * Builds a centered horizontal row with 10 dp padding: a 20 dp spinner followed by a text
     * view. FooterViewHolder relies on this child order.
     */
    private View createFooterView(ViewGroup parent) {
        LinearLayout layout = new LinearLayout(parent.getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int padding = Utils.dip2px(10);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(parent.getContext());
        int size = Utils.dip2px(20);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
        TextView textView = new TextView(parent.getContext());
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView textView;

        FooterViewHolder(View itemView) {
            super(itemView);
            LinearLayout layout = (LinearLayout) itemView;
            // Children are fetched by index, matching the order in which createFooterView adds
            // them.
            progressBar = (ProgressBar) layout.getChildAt(0);
            textView = (TextView) layout.getChildAt(1);
        }
    }
}
