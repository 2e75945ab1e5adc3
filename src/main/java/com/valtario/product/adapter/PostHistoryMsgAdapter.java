/*
 * Shows the lines of one order, each with part name, unit price, planned quantity and unit, line
 * price, model, record id, part code and a thumbnail. A Holder cached in each row's tag carries
 * the views, so a recycled row only has its texts and image rebound. The list can be given at
 * construction or later through setList. The no-argument constructor leaves it null, which
 * getCount reports as zero rows.
 */
package com.valtario.product.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PostGoodsBean;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;

import java.util.List;

public class PostHistoryMsgAdapter extends BaseAdapter {
	private List<PostGoodsBean> list;
	class Holder{
		ImageView img;
		TextView product_name;
		TextView num;
		TextView unitPrice;
		TextView price;
		TextView pnModel;
		TextView idcode;
		TextView productCode;
	}
	public PostHistoryMsgAdapter(List<PostGoodsBean> list) {
		super();
		this.list = list;
	}
	public PostHistoryMsgAdapter() {
		super();
	}
	public List<PostGoodsBean> getList() {
		return list;
	}
	/**
	 * Replaces the list without calling notifyDataSetChanged, so a list on screen only redraws
	 * once the caller notifies.
	 */
	public void setList(List<PostGoodsBean> list) {
		this.list = list;
	}
	@Override
	public int getCount() {
		
		// A null list means zero rows, so the list view asks for no items before a list is set.
		return (null==list)?0:list.size();
	}

	@Override
	public PostGoodsBean getItem(int position) {
		
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.posthistorymsgadapter_layout, null);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.product_name=(TextView) convertView.findViewById(R.id.product_name);
			holder.num=(TextView) convertView.findViewById(R.id.num);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.unitPrice=(TextView) convertView.findViewById(R.id.unitPrice);
			holder.idcode=(TextView) convertView.findViewById(R.id.idcode);
			holder.productCode=(TextView) convertView.findViewById(R.id.productCode);
			holder.pnModel=(TextView) convertView.findViewById(R.id.pnModel);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		PostGoodsBean bean=getItem(position);
		holder.product_name.setText(bean.getPartName());
		holder.unitPrice.setText(convertView.getContext().getString(R.string.renminbi)+bean.getUnitPrice());
			// A quantity of 2 in unit "pcs" shows as "×2(pcs)", and the line price follows with a
			// leading "=".
			holder.num.setText("×"+bean.getQtyPlan()+"("+bean.getUnitName()+")");
			holder.price.setText("="+bean.getPrice());
			holder.pnModel.setText(bean.getPnModel());
			holder.idcode.setText(bean.getPartRecId());
			holder.productCode.setText(bean.getPartCode());
		String url=MarketAPI.API_BASE_URL+bean.getAccessory();
		// The accessory value goes to Utils.showImage with empty_photo as the placeholder image.
		Utils.showImage(bean.getAccessory(), holder.img, R.drawable.empty_photo, parent.getContext(),false);
		return convertView;
	}

}
