/*
 * Shows promotion policies in a RecyclerView through a load-more base adapter that stores the
 * items. Rows are inflated and made clickable only when tag is non-empty, and bound only when tag
 * is "PromotionPolicyActivity". Each bound row shows the date range, the title, and a new icon
 * with black or gray title text by read state. Clicks resolve the adapter position at click time
 * and pass it to the callback.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtario.product.R;
import com.valtario.product.activity.PromotionPolicyActivity;
import com.valtario.product.bean.PromotionPolicy;
import com.valtario.product.refresh.BaseLoadMoreRecyclerAdapter;
import com.valtario.product.viewHolder.PromotionHolder;

import java.text.SimpleDateFormat;
import java.util.List;

public class PromotionAdapter extends BaseLoadMoreRecyclerAdapter<Object, PromotionHolder> {
    private String time = "";
    private String tag;
    private Context context;
    private ListItemClickHelp callback;

    /**
     * The initial items go to the base class through appendToList before any binding happens.
     */
    public PromotionAdapter(Context context, List<Object> datas, String tag, final ListItemClickHelp callback) {
        this.tag = tag;
        this.context = context;
        this.callback = callback;
        appendToList(datas);
    }

    /**
     * Passes the new items to appendToList, then redraws every row.
     */
    public void updateListView(List<Object> datas) {
        appendToList(datas);
        this.notifyDataSetChanged();
    }

    @Override
    public PromotionHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // With an empty tag no view is inflated, and the holder is built with a null view.
        if (!TextUtils.isEmpty(tag)) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_promotion_prolicy, parent, false);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the static RecyclerView in PromotionPolicyActivity
                    // when the click happens, so it stays right after items are added; it relies
                    // on that field being the list that hosts these rows.
                    int posititon = PromotionPolicyActivity.mRecyclerView.getChildAdapterPosition(v);
                    callback.onClick(v, posititon);
                }
            });
        }

        PromotionHolder promotionHolder = new PromotionHolder(view);
        return promotionHolder;
    }

    @Override
    public void onBindItemViewHolder(PromotionHolder holder, int position) {
        // Every item is cast to PromotionPolicy here, so this tag requires the list to hold only
        // that type.
        if (tag.equals("PromotionPolicyActivity")) {
            PromotionPolicy promotionPolicy = (PromotionPolicy) getItem(position);
            // Both dates use the pattern yyyy.MM.dd, joined by a dash character with no spaces
            // around it.
            holder.createTime_promotion_tv.setText(new SimpleDateFormat("yyyy.MM.dd").format(promotionPolicy.getBeginTime())+ "—"+
                            new SimpleDateFormat("yyyy.MM.dd").format(promotionPolicy.getEndTime()));

            holder.title_promotion_tv.setText(promotionPolicy.getTitle());

            // "N" marks unread, with the new icon and a black title; any other value hides the
            // icon and grays the title.
            if (promotionPolicy.getReaded().equals("N")) {
                holder.new_iv.setVisibility(View.VISIBLE);
                holder.title_promotion_tv.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.new_iv.setVisibility(View.GONE);
                holder.title_promotion_tv.setTextColor(Color.parseColor("#8e9399"));
            }
        }
    }
}
