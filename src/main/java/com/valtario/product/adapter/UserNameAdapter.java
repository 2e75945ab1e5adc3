/*
 * Lists stored user names, each row with a delete icon that reports its position to a
 * deleteListenering. Every getView call inflates a new row, so each click handler is bound to its
 * own final position.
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

import java.util.ArrayList;

public class UserNameAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	private ArrayList<String> names;
	/**
	 * Receives the delete taps. The adapter does not remove the name itself, so the listener must
	 * change the list and refresh.
	 */
	private deleteListenering listenering;

	public UserNameAdapter(Context context, ArrayList<String> names, deleteListenering listenering) {
		this.names = names;
		mInflater = LayoutInflater.from(context);
		this.listenering = listenering;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int arg0) {
		return names.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// The recycled view is not reused, so a handler from an older position never stays on a
		// row.
		view = mInflater.inflate(R.layout.username_list_item, null);
		TextView name_tv = (TextView) view .findViewById(R.id.name_tv);
		ImageView delete_iv = (ImageView) view.findViewById(R.id.delete_iv);
		// The icon also carries its row position as a tag.
		delete_iv.setTag(position);
		delete_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listenering.delete(position);
			}
		});

		name_tv.setText(names.get(position));
		return view;
	}


	/**
	 * Callback the owner implements to act on a delete tap by position.
	 */
	public interface deleteListenering {
		void delete(int position);
	}
}
