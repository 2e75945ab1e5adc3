/*
 * Shows shipping addresses, each row giving the contact name, phone and address line, plus an edit
 * icon that can be hidden for the whole list. A ViewHolder kept in the row's tag saves repeated
 * view lookups. A tap on the icon hands that row's Address to the registered EditClickListener.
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
import com.valtario.product.bean.Address;
import com.valtario.product.utils.Utils;

import java.util.List;

/**
 * 收货地址适配器
 */

public class AddressAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Must not be null, because getCount reads its size directly.
	 */
	private List<Address> list;
	private boolean describeVisiable = true;// 是否显示编辑按钮
	private EditClickListener editClickListener;

	public AddressAdapter(Context context, List<Address> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}



	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public TextView type_tv, receiverName, receiverPhone, receiverAddress;
		public ImageView right_ic;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		// Captured as final so the click listener created below reports the address of the row
		// bound here, even after the view is recycled.
		final Address address = list.get(position);
		ViewHolder myView;
		if(convertView==null){
			myView=new ViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.includ_address, parent, false);
			myView.receiverName=(TextView) convertView.findViewById(R.id.receiverName_address_tv);
			myView.type_tv=(TextView) convertView.findViewById(R.id.type_tv);
			myView.receiverPhone=(TextView) convertView.findViewById(R.id.receiverPhone_tv);
			myView.receiverAddress=(TextView) convertView.findViewById(R.id.receiverAddress_tv);
			myView.right_ic=(ImageView) convertView.findViewById(R.id.right_ic);
			convertView.setTag(myView);
		}else{

			myView=(ViewHolder) convertView.getTag();
		}
		// Each value is passed through Utils.getSafeString before it is shown.
		myView.receiverName.setText(Utils.getSafeString(address.getLinkman()));
		myView.receiverPhone.setText(Utils.getSafeString(address.getPhone()));
		myView.receiverAddress.setText(Utils.getSafeString(address.getAddrLine()));

		// Set on every bind because recycled rows keep their last visibility.
		if (describeVisiable) {
			myView.right_ic.setVisibility(View.VISIBLE);
		} else {
			myView.right_ic.setVisibility(View.GONE);
		}
		myView.right_ic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener registered, the tap does nothing.
				if (null != editClickListener) {
					editClickListener.onEditClickListener(address);
				}
			}
		});
		return convertView;
	}

	public EditClickListener getEditClickListener() {
		return editClickListener;
	}

	public void setEditClickListener(EditClickListener editClickListener) {
		this.editClickListener = editClickListener;
	}

	public boolean isDescribeVisiable() {
		return describeVisiable;
	}

	/**
	 * Does not redraw by itself. The change shows once rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setDescribeVisiable(boolean describeVisiable) {
		this.describeVisiable = describeVisiable;
	}

	/**
	 * 点击监听
	 */
	public interface EditClickListener {
		/**
		 * 点击事件回调
		 * 
		 * @param address 被编辑的地址
		 */
		public void onEditClickListener(Address address);
	}
}
