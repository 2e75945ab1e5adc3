/*
 * Shows selectable name and id rows from a list of string maps, marking the rows whose id appears
 * in an optional selection map. Rows are recycled through a ListItemView holder kept as the view
 * tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectAdapter extends BaseAdapter {
	/**
	 * Each map must carry "name" and "id" keys; a missing key leaves that text empty.
	 */
	private ArrayList<HashMap<String, String>> listItems;
	private LayoutInflater listContainer;
	/**
	 * Keys are ids; values are not read here. Stays null with the two-argument constructor, in
	 * which case no row is marked.
	 */
	private HashMap<String, String> selectHp;

	public SelectAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		listContainer = LayoutInflater.from(context);
		listItems = list;
	}

	public SelectAdapter(Context context,
			ArrayList<HashMap<String, String>> list,
			HashMap<String, String> selectHp) {
		listContainer = LayoutInflater.from(context);
		listItems = list;
		this.selectHp = selectHp;
	}

	public void updateListView(ArrayList<HashMap<String, String>> list) {
		listItems = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return listItems.size();
	}

	/**
	 * Gives no item and a constant id, so click handlers must index listItems themselves.
	 */
	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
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

		listItemView.itemTextView.setText(listItems.get(position).get("name"));
		listItemView.idTextView.setText(listItems.get(position).get("id"));
		// The sign view is shown when the row's id is a key of selectHp; for example, id "7" with
		// selectHp {"7": …} shows it. GONE is set otherwise so a recycled marked row is cleared.
		if(selectHp!=null&&selectHp.containsKey(listItems.get(position).get("id"))){
			listItemView.signTV.setVisibility(View.VISIBLE);
		}else{
			listItemView.signTV.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ListItemView { 
		TextView itemTextView;
		TextView idTextView;
		TextView signTV;

	}
}
