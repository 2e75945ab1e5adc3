/*
 * Base RecyclerView adapter whose holders wrap each item view in a subclass-supplied
 * SwipMenuAdapter when one is given; subclasses provide the view, the holder and that adapter.
 */
package org.feezu.liuli.timeselector.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract class SwipeAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = CreatView(parent, viewType);
        // Called twice per holder when non-null.
        if (getSwipMeunAdapter() == null) {
            return CreatHolder(v);
        } else {
            return CreatHolder(getSwipMeunAdapter().setContentView(v).getView());
        }
    }

    abstract public T CreatHolder(View v);

    abstract public View CreatView(ViewGroup parent, int viewType);

    abstract public SwipMenuAdapter getSwipMeunAdapter();
}
