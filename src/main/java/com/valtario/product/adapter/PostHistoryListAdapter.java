/*
 * Binds a list of order-history rows, each showing item count, order id, date and total price, in
 * one of two layouts chosen by how many parts the order holds. getItemViewType picks the layout
 * and getView fills it, with a per-row Holder cached in the row's tag so recycled rows skip the
 * findViewById lookups. Each Holder's click listener reads the row position from the count view's
 * tag, which getView rewrites on every bind. It passes that position to the adapter's listener,
 * which is looked up at click time and so may be set or replaced after rows exist.
 */
package com.valtario.product.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PostGoodsBean;
import com.valtario.product.bean.PostHistoryListBean;
import com.valtario.product.utils.Utils;

import java.util.List;

public class PostHistoryListAdapter extends BaseAdapter {
	/**
	 * Both callbacks receive the list position of the tapped row; addnewClick fires only for the
	 * add_new view, and itemCilck fires for every other view that carries the Holder's listener.
	 */
	public interface PostHistoryListAdapterListener{
		void itemCilck(int num);
		void addnewClick(int num);
	}
	List<PostHistoryListBean> data;
	private PostHistoryListAdapterListener listener;
	public PostHistoryListAdapterListener getListener() {
		return listener;
	}
	public void setListener(PostHistoryListAdapterListener listener) {
		this.listener = listener;
	}
	class Holder{
		TextView num;
		TextView orderid;
		TextView orderDate;
		TextView price;
		TextView add_new;
		HorizontalScrollView product_layout;
		ViewGroup product_group;
		TextView name;
		ImageView img;
		/**
		 * One listener per Holder is shared by all clickable views of that row; a null adapter
		 * listener makes taps do nothing.
		 */
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId()==R.id.add_new){
					if(PostHistoryListAdapter.this.listener!=null){
						// The position comes from the num tag rather than a captured variable, so
						// a recycled row reports the position it currently shows.
						PostHistoryListAdapter.this.listener.addnewClick((Integer)num.getTag());
					}
				}else{
					if(PostHistoryListAdapter.this.listener!=null){
						PostHistoryListAdapter.this.listener.itemCilck((Integer)num.getTag());
					}
				}
			}
		};
	}
	public PostHistoryListAdapter(List<PostHistoryListBean> data){
		this.data=data;
	}
	@Override
	public int getCount() {
	
		return data.size();
	}

	@Override
	public PostHistoryListBean getItem(int position) {
		
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
	/**
	 * Returns type 1 for an order with two or more parts, and type 0 for a null list, an empty
	 * list or a single part; for example three parts give 1 and one part gives 0.
	 */
	@Override
	public int getItemViewType(int position) {
		PostHistoryListBean bean=getItem(position);
		if(bean.getPartnerOrderPartDTOList()!=null&&bean.getPartnerOrderPartDTOList().size()>1){
			return 1;
		}
		return 0;
	}
	/**
	 * Must match the two values getItemViewType returns, so the list only hands back a recycled
	 * view of the same layout, which keeps the Holder cast and its fields valid.
	 */
	@Override
	public int getViewTypeCount() {
		
		return 2;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Multi-part layout, with a strip of thumbnails instead of one name and image.
		if(getItemViewType(position)!=0){
			Holder holder=null;
			if(convertView==null){
				holder=new Holder();
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.posthistory_adapter1_layout, null);
				holder.num=(TextView) convertView.findViewById(R.id.num);
				holder.orderDate=(TextView) convertView.findViewById(R.id.orderDate);
				holder.orderid=(TextView) convertView.findViewById(R.id.orderid);
				holder.price=(TextView) convertView.findViewById(R.id.price);
				holder.product_group=(ViewGroup) convertView.findViewById(R.id.product_group);
				holder.product_layout=(HorizontalScrollView) convertView.findViewById(R.id.product_layout);
				// Several views share the listener, so a tap on the row, the scroll strip or the
				// thumbnail group reports an item click, while add_new reports addnewClick.
				convertView.findViewById(R.id.add_new).setOnClickListener(holder.listener);
				convertView.findViewById(R.id.product_layout).setOnClickListener(holder.listener);
				convertView.setOnClickListener(holder.listener);
				holder.product_group.setOnClickListener(holder.listener);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			PostHistoryListBean bean=getItem(position);
			holder.num.setTag(position);
			// The quantity is wrapped in a red font tag and rendered through Html.fromHtml.
			holder.num.setText(Html.fromHtml("共<font color='red'> "+bean.getQtySum()+" </font>件商品"));
			holder.orderid.setText(bean.getId());
			holder.orderDate.setText(bean.getOrderDate());
				holder.price.setText(convertView.getContext().getString(R.string.renminbi)+bean.getPurchasePriceSum());
				// Old thumbnails are removed first, since a recycled row still holds the previous
				// order's images.
				holder.product_group.removeAllViews();
				// at most nine thumbnails are shown
				int couny=0;
				// Each thumbnail is added before the counter is checked, so with twelve parts the
				// ninth is added when couny is 8 and the loop stops; with five parts all five
				// appear.
				for (PostGoodsBean postGoodsBean : bean.getPartnerOrderPartDTOList()) {
					ImageView img=(ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.image_layout, holder.product_group, false);
					Utils.showImage(postGoodsBean.getAccessory(), img, R.drawable.empty_photo, parent.getContext(),false);
					holder.product_group.addView(img);
					if(couny==8)break;
					couny++;
				}
			return convertView;
		}
		// Single-part and empty-order layout; its Holder fills name and img but has no product
		// strip.
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.posthistory_adapter_layout, null);
			holder.num=(TextView) convertView.findViewById(R.id.num);
			holder.orderDate=(TextView) convertView.findViewById(R.id.orderDate);
			holder.orderid=(TextView) convertView.findViewById(R.id.orderid);
			holder.price=(TextView) convertView.findViewById(R.id.price);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			convertView.findViewById(R.id.add_new).setOnClickListener(holder.listener);
			convertView.setOnClickListener(holder.listener);
			convertView.setTag(holder);
		}else{
			holder=(Holder) convertView.getTag();
		}
		PostHistoryListBean bean=getItem(position);
		holder.num.setTag(position);
		holder.num.setText(Html.fromHtml("共<font color='red'> "+bean.getQtySum()+" </font>件商品"));
		holder.orderid.setText(bean.getId());
		holder.orderDate.setText(bean.getOrderDate());
			holder.price.setText(convertView.getContext().getString(R.string.renminbi)+bean.getPurchasePriceSum());
			// Unless the order has exactly one part, the name is cleared and the image reset to the
			// placeholder, so a recycled row does not show the previous order's name or picture.
			if(bean.getPartnerOrderPartDTOList()!=null&&bean.getPartnerOrderPartDTOList().size()==1){
			
				holder.name.setText(bean.getPartnerOrderPartDTOList().get(0).getPartName());
				Utils.showImage(bean.getPartnerOrderPartDTOList().get(0).getAccessory(), holder.img, R.drawable.empty_photo, parent.getContext(),false);
			}else{
				holder.name.setText("");
				Utils.showImage(null, holder.img, R.drawable.empty_photo, parent.getContext(),false);
			}
		return convertView;
	}

}
