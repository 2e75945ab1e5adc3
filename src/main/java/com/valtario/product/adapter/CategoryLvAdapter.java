/*
 * Shows categories as single text rows and highlights each category whose selected flag is set,
 * recycling rows through a holder kept in the view tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.Category;

import java.util.List;

public class CategoryLvAdapter extends BaseAdapter {
	private List<Category> mCategoryList;
	private LayoutInflater mInflater;
	private Context mContext;

	public CategoryLvAdapter(List<Category> mCategoryList, Context mContext) {
		this.mCategoryList = mCategoryList;
		this.mInflater = LayoutInflater.from(mContext);
		this.mContext=mContext;
	}

	public int getCount() {
		return this.mCategoryList.size();
	}

	/**
	 * Returns the Category itself, while getItemId gives only the position.
	 */
	public Object getItem(int position) {
		return mCategoryList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// A new row inflates the layout and stores its holder in the tag; a recycled row reads the
		// holder back instead of looking up the text view again.
		if (convertView == null) {
			holder = new HolderView();
			convertView = this.mInflater.inflate(R.layout.category_first_item_activity, null);
			holder.keyTV = ((TextView) convertView.findViewById(R.id.categoryName_tv));
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		final Category category = (Category) this.mCategoryList.get(position);
		holder.keyTV.setText(category.getCategoryName());
		// Both branches set the text colour and the background, because a recycled row may still
		// show the selected look of an earlier category.
		if (category.isSelected()) {
			// 选中的状态
			holder.keyTV.setTextColor(mContext.getResources().getColor(R.color.title_bg));
			holder.keyTV.setBackgroundResource(R.color.all_bg);
		} else {
			holder.keyTV.setTextColor(mContext.getResources().getColor(R.color.caption_color));
			holder.keyTV.setBackgroundResource(R.color.white);
		}
		holder.keyTV.setText(category.getCategoryName());
		return convertView;
	}

	public final class HolderView {
		public TextView keyTV;
	}
}
