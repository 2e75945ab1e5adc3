/*
 * Feeds a grid of categories whose items are grouped under sticky headers. Each category's
 * getSection value is its header id, and getHeaderView shows the category's parent name as the
 * header title. setIsShowHeader turns header titles off or on for the whole grid, and refresh
 * swaps in a new category list. Both redraw through notifyDataSetChanged.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.Category;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class ProductGategoryAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private List<Category> categoryList;
    private LayoutInflater mInflater;
    private boolean isShowHeader=true;

    public ProductGategoryAdapter(Context context, List<Category> categoryList) {
        mInflater = LayoutInflater.from(context);
        this.categoryList = categoryList;
    }

    public void refresh(List<Category> categoryList){
        this.categoryList=categoryList;
        notifyDataSetChanged();
    }

    /**
     * When false, every header title is hidden regardless of its parent name.
     */
    public void setIsShowHeader(boolean isShowHeader){
        this.isShowHeader=isShowHeader;
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder {
        public TextView mTextView;
    }

    final class ViewHolder {
        public TextView typeNameTv;
        public ImageView typeIV;
    }

    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return categoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call and convertView is not reused, so each bind looks up its
     * views again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.product_item4_activity, null);
        holder.typeNameTv = (TextView) convertView.findViewById(R.id.productName_tv);
        holder.typeIV = (ImageView) convertView.findViewById(R.id.product_iv);
        convertView.setTag(holder);

        final Category category = categoryList.get(position);
        Utils.showImage(category.getThumbnail(), holder.typeIV, R.drawable.empty_photo, parent.getContext(),false);
        holder.typeNameTv.setText(category.getCategoryName());
        return convertView;
    }

    /**
     * Categories with equal getSection values share a header id; for example two categories with
     * section 3 both return 3.
     */
    @Override
    public long getHeaderId(int position) {
        return  categoryList.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder = null;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            // Inflating with the parent but attachToRoot false applies the parent's layout params
            // without adding the header to it.
            convertView = mInflater.inflate(R.layout.category_second_item,
                    parent, false);
            holder.mTextView = (TextView) convertView.findViewById(R.id.title_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // With headers on, the title shows only for a non-empty parent name; with headers off it
        // is hidden.
        if(isShowHeader){
            if(Utils.isEmpty(categoryList.get(position).getParentName())){
                holder.mTextView.setVisibility(View.GONE);

            }else{
                holder.mTextView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.mTextView.setVisibility(View.GONE);
        }

        // Header views are recycled, so both visibility and text are reset on every bind.
        holder.mTextView.setText(categoryList.get(position).getParentName());

        return convertView;
    }
}
