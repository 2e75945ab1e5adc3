/*
 * Shows a list of customer orders for reconciliation, one row per CustomerOrder, with the order
 * date, a fixed amount label, the formatted amount and the order number. Rows are recycled through
 * a ViewHolder stored as the view tag, so each bind overwrites every text field it uses.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CustomerOrder;
import com.valtario.product.utils.Utils;

import java.util.List;

public class ReconciliationDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Read on every getCount and getView call, so the caller's list must not shrink while the list
	 * view is showing it.
	 */
	private List<CustomerOrder> CustomerOrderList;
	private int orderType;

	public ReconciliationDetailAdapter(Context context,
			List<CustomerOrder> CustomerOrderList, ListItemClickHelp listen,
			int orderType) {
		mInflater = LayoutInflater.from(context);
		this.CustomerOrderList = CustomerOrderList;
		this.orderType = orderType;
	}

	public ReconciliationDetailAdapter(Context context,
									   List<CustomerOrder> CustomerOrderList, int orderType) {
		mInflater = LayoutInflater.from(context);
		this.CustomerOrderList = CustomerOrderList;
		this.orderType = orderType;
	}

	@Override
	public int getCount() {
		return CustomerOrderList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position rather than the CustomerOrder, so callers must look the order up in
		// their own list.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final CustomerOrder customerOrder = CustomerOrderList.get(position);
		ViewHolder cViewHolder;
		// A null view means a new row, which is inflated and given a holder; otherwise the holder
		// created earlier is read back from the tag.
		if (view == null) {
			view = mInflater.inflate(R.layout.item_reconciliation_detail_list, null);
			cViewHolder = new ViewHolder();
			cViewHolder.orderDate_tv = (TextView) view
					.findViewById(R.id.orderDate_tv);
			cViewHolder.amount_tv = (TextView) view
					.findViewById(R.id.amount_tv);
			cViewHolder.amount = (TextView) view
					.findViewById(R.id.amount);
			cViewHolder.orderNo_tv = (TextView) view.findViewById(R.id.orderNo_tv);
			cViewHolder.orderNo_rl = (RelativeLayout) view.findViewById(R.id.orderNo_rl);
			view.setTag(cViewHolder);

		} else {
			cViewHolder = (ViewHolder) view.getTag();
		}
		// The order date is formatted as "yyyy-MM-dd" by Utils.getDate.
		cViewHolder.orderDate_tv.setText(Utils.getDate(customerOrder.getOrderDate(),"yyyy-MM-dd"));
		cViewHolder.amount.setText("金额：");
		// A null amount shows an empty string, so a recycled row never keeps the amount of the
		// order it showed before.
		cViewHolder.amount_tv
				.setText(customerOrder.getAmount()!=null?""+Utils.getBigDecimalToString2(customerOrder.getAmount()):"");
		cViewHolder.orderNo_tv.setText(customerOrder.getOrderNo());

		return view;
	}

	final class ViewHolder {
		public TextView orderDate_tv;
		public TextView amount_tv;//金额
		public TextView amount;
		public TextView orderNo_tv;
		public RelativeLayout orderNo_rl;
	}

}
