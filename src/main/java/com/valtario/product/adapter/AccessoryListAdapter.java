/*
 * Binds a list of CommonAttachment records to file_item rows, each showing the file name, remark
 * and URL, with an optional remove icon. Rows are recycled through a ListItemView holder stored in
 * the view's tag. A tap on the remove icon is forwarded to the ListItemClickHelp callback with the
 * row position, leaving removal to the owner. The owner can then call refresh, which swaps in a
 * new list and redraws.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CommonAttachment;

import java.util.List;

public class AccessoryListAdapter extends BaseAdapter {
	/**
	 * 是否显示删除按钮
	 */
	boolean canRemove = true;
	private LayoutInflater listContainer; // 视图容器
	private List<CommonAttachment> listItems;// 图标、Summary、备注、附件
	private ListItemClickHelp mCallback;
	private SharedPreferences sp;
	private String type;

	/**
	 * Holds a row's views so a recycled row skips findViewById; it is stored as the row view's
	 * tag.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView SummaryTV;
		public TextView RemarkTV;
		public TextView AccessoryTV;
		// '删除附件'
		private ImageView remove;
	}
	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public AccessoryListAdapter(Context context, ListItemClickHelp callBack,
			List<CommonAttachment> itemlist,String type) {
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = itemlist;
		mCallback = callBack;
		this.type = type;
		sp = context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
	}
	public AccessoryListAdapter(Context context,
			List<CommonAttachment> itemlist){
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = itemlist;
	}
	/**
	 * Keeps the given list reference rather than a copy, so later changes to that list appear at
	 * the next redraw.
	 */
	public void refresh(List<CommonAttachment> list) {
		this.listItems = list;
		this.notifyDataSetChanged();
	}
	public AccessoryListAdapter(Context context, ListItemClickHelp callBack,
			List<CommonAttachment> itemlist){
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
		this.listItems = itemlist;
		mCallback = callBack;
		sp = context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return listItems == null ? 0 : listItems.size();
	}

	@Override
	public Object getItem(int position) {
		if(listItems!=null){
			// Out-of-range positions, such as -1 or size(), return null instead of throwing.
			if (position >= 0 && position < listItems.size()) {
				return listItems.get(position);
			}
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change whenever items are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// 获取file_item布局文件的视图
			convertView = listContainer.inflate(R.layout.file_item, null);
			// 获取控件对象
			listItemView.SummaryTV = (TextView) convertView
					.findViewById(R.id.Summary);
			listItemView.RemarkTV = (TextView) convertView
					.findViewById(R.id.Remark);
			listItemView.AccessoryTV = (TextView) convertView
					.findViewById(R.id.Accessory);
			listItemView.remove = (ImageView) convertView
					.findViewById(R.id.remove_image_view);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled row may still carry the state from
		// its previous use.
		if (canRemove) {
			listItemView.remove.setVisibility(View.VISIBLE);
		}else{
			listItemView.remove.setVisibility(View.GONE);
		}
			listItemView.RemarkTV
					.setText(listItems.get(position).getRemark());

			listItemView.AccessoryTV
					.setText(listItems.get(position).getUrl());

		listItemView.SummaryTV
				.setText(listItems.get(position).getFileName());
		// A fresh listener is attached on each bind so the captured position is that of the row
		// now shown, not the row this view was first created for.
		listItemView.remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onClick(v, position);
			}

		});
		return convertView;
	}

}
