/*
 * Holds the title text, creation-time text and image views of one promotion row, looked up once
 * from the inflated item view so an adapter can bind each row without searching the layout again.
 */
package com.valtario.product.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;

public class PromotionHolder extends RecyclerView.ViewHolder {
    public TextView title_promotion_tv;
    public ImageView new_iv;
    public TextView createTime_promotion_tv;

    public PromotionHolder(View itemView) {
        super(itemView);

        title_promotion_tv = (TextView) itemView.findViewById(R.id.title_promotion_tv);
        new_iv = (ImageView) itemView.findViewById(R.id.new_iv);
        createTime_promotion_tv = (TextView) itemView.findViewById(R.id.createTime_promotion_tv);
    }
}
