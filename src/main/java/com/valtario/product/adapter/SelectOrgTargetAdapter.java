/*
 * Lists OrgTarget entries in the same select_item layout that SelectAdapter uses, showing each
 * entry's quota latitude name. Rows are recycled through a ListItemView holder, and the list can
 * be replaced through updateListView.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.OrgTarget;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectOrgTargetAdapter extends BaseAdapter {
	/**
	 * Replaced as a whole by updateListView.
	 */
	private ArrayList<OrgTarget> listItems;
	private LayoutInflater listContainer;
	private HashMap<String, String> selectHp;

	public SelectOrgTargetAdapter(Context context,
			ArrayList<OrgTarget> list) {
		listContainer = LayoutInflater.from(context);
		listItems = list;
	}

	public SelectOrgTargetAdapter(Context context,
			ArrayList<OrgTarget> list,
			HashMap<String, String> selectHp) {
		listContainer = LayoutInflater.from(context);
		listItems = list;
		this.selectHp = selectHp;
	}

	public void updateListView(ArrayList<OrgTarget> list) {
		listItems = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int arg0) {
		// Gives no item and a constant id, so callers must index the list directly.
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			// Inflated without a parent, so layout params from the item's root are not applied.
			convertView = listContainer.inflate(R.layout.select_item, null);
			listItemView.itemTextView = (TextView) convertView
					.findViewById(R.id.item_tv);
			listItemView.idTextView = (TextView) convertView
					.findViewById(R.id.id_tv);
			
			listItemView.signTV=(TextView) convertView.findViewById(R.id.sign);
			convertView.setTag(listItemView);
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}

		// Only the name view is written on each bind.
		listItemView.itemTextView.setText(listItems.get(position).getQuotaLatitudeName());


		return convertView;
	}

	static class ListItemView {
		TextView itemTextView;
		TextView idTextView;
		TextView signTV;

	}
}
