/*
 * Shows favourite products in one of two row layouts, with a name, an image loaded through
 * Utils.showImage and a delete icon that appears only in edit mode. The price views are cleared
 * and the compare checkbox is hidden on every row. Rows are recycled through a ViewHolder kept as
 * the view tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.ShoppingFavorite;
import com.valtario.product.utils.Utils;

import java.util.List;

public class ShoppingFavoriteAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ShoppingFavorite> productList;
	/**
	 * "list" selects product_item2_activity and any other value selects product_item_activity. The
	 * choice is made only when a row is inflated, so recycled rows keep the layout they were built
	 * with.
	 */
	private String showMethod = "list";
	private String mActivity = "";
	private boolean isEdit=false;

	public ShoppingFavoriteAdapter(Context context,
							  List<ShoppingFavorite> productList) {
		mInflater = LayoutInflater.from(context);
		this.productList = productList;
	}

	public void setShowMehtod(String flag) {
		this.showMethod = flag;
	}

	public boolean getEditStatu(){
		return isEdit;
	}
	/**
	 * Read in getView, so rows change only on their next bind.
	 */
	public void isEditStatu(boolean isEdit){
		this.isEdit=isEdit;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder cViewHolder;

		if (view == null) {
			if(showMethod.equals("list")){
				view = mInflater.inflate(R.layout.product_item2_activity, null);
			}else{
				view = mInflater.inflate(R.layout.product_item_activity, null);
			}
			cViewHolder = new ViewHolder();
			cViewHolder.productNameTV = (TextView) view
					.findViewById(R.id.productName_tv);
			cViewHolder.normalPrice_tv = (TextView) view.findViewById(R.id.normalPrice_tv);
			cViewHolder.productPriceTV = (TextView) view
					.findViewById(R.id.productPrice_tv);
			cViewHolder.productIV = (ImageView) view
					.findViewById(R.id.product_iv);
			cViewHolder.delIV = (ImageView) view
					.findViewById(R.id.del_collect_iv);

				// Hidden once at inflation; nothing here shows it again.
				view.findViewById(R.id.compare_cb).setVisibility(View.GONE);

			view.setTag(cViewHolder);

		} else {
			cViewHolder = (ViewHolder) view.getTag();
		}

		ShoppingFavorite product = productList.get(position);
		// The position is stored again on every bind, so a recycled row's delete icon carries its
		// current index.
		cViewHolder.delIV.setTag(position);
		if (isEdit) {
			cViewHolder.delIV.setVisibility(View.VISIBLE);
		} else {
			cViewHolder.delIV.setVisibility(View.GONE);
		}
		cViewHolder.productNameTV.setText(product.getPartName());
		// Both price fields are set to empty on every bind so no earlier row's text remains.
		cViewHolder.productPriceTV.setText("");
		cViewHolder.normalPrice_tv.setText("");
		String url = "";
		url = product.getAttachment();
		// empty_photo is the placeholder passed for the image load.
		Utils.showImage(url, cViewHolder.productIV, R.drawable.empty_photo,
						parent.getContext(), false);

		return view;
	}

	public void refresh(List<ShoppingFavorite> productList) {
		this.productList = productList;
		notifyDataSetChanged();
	}

	final class ViewHolder {
		public TextView productNameTV;
		public TextView normalPrice_tv; //销售价
		public TextView productPriceTV; //促销价
		public CheckBox compareCB;
		public ImageView productIV;
		public ImageView delIV;

	}

}
