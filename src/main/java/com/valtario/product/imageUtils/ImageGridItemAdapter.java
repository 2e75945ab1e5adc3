/*
 * Shows image items in a grid and lets the user select or deselect them, keeping the chosen paths
 * in list and their count in selectTotal. getView reuses a Holder per row and tags each thumbnail
 * with its image path. It then asks BitmapCache to load the bitmap, and callback draws it only if
 * that tag still matches. A click toggles the item while num plus selectTotal stays within sum,
 * and reports the new count through TextCallback. Past that limit only deselection works, and
 * other clicks send message 0 to mHandler.
 */
package com.valtario.product.imageUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridItemAdapter extends BaseAdapter {
	
	//文本回调接口
	private TextCallback textcallback = null;
	final String TAG = getClass().getSimpleName();
	Activity act;
	List<ImageItem> dataList;
	BitmapCache cache;
	private Handler mHandler;
	public int selectTotal=0;
	private int sum;
	public ArrayList<String> list = new ArrayList<String>();
	private int num;
	/**
	 * Drops bitmaps whose path no longer matches the view's tag, so a recycled row never shows a
	 * late-loading image from an earlier position.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};
	
	public ImageGridItemAdapter(Activity act, List<ImageItem> list,Handler mHandler,int num,int sum) {
		this.act = act;
		dataList = list;
		cache = new BitmapCache();
		this.mHandler = mHandler;
		this.num = num;
		this.sum = sum;
	}
	
	/**
	 * Receives the selected count after every change to selectTotal.
	 */
	public interface TextCallback{
		public void onListen(int count); 
	} 

	public void setTextCallback(TextCallback listener){ 
		textcallback = listener; 
	}
	
	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		View view = convertView;
		if(view==null){			
			holder = new Holder();
			view = View.inflate(act, R.layout.item_image_grid, null);
			holder.iv = ((ImageView) view.findViewById(R.id.image));
			holder.selected = ((ImageView) view.findViewById(R.id.isselected));
			holder.text = (TextView)view.findViewById(R.id.item_image_grid_text);
			view.setTag(holder);
		}else{
			holder = (Holder) view.getTag();
		}
		
		// The path tag must be set before displayBmp so that callback can compare it with the
		// loaded image's path.
		final ImageItem item = dataList.get(position);
		holder.iv.setTag(item.imagePath);
		cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath, callback);
		
		// Selection state lives in the ImageItem, not the view, so recycled rows redraw it from
		// the data each time.
		if (item.isSelected) {
			holder.selected.setImageResource(R.drawable.icon_data_select);
			holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
		} else {
			holder.selected.setImageResource(R.color.transparent);
			holder.text.setBackgroundColor(0x00000000);
		}
		
		holder.iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String path = dataList.get(position).imagePath;
				// num counts images chosen before this screen, so they share the limit. With num
				// 2, sum 5 and selectTotal 1, the sum 3 is within 5 and the click toggles the
				// item.
				if ((num+selectTotal) <= sum) {
					item.isSelected = !item.isSelected;
					
					if (item.isSelected) {
						holder.selected.setImageResource(R.drawable.icon_data_select);
						holder.text.setBackgroundResource(R.drawable.bgd_relatly_line);
						selectTotal++;
						if (textcallback != null) 
							textcallback.onListen(selectTotal);
						list.add(path);
						
					} else if (!item.isSelected) {
						holder.selected.setImageResource(R.color.transparent);
						holder.text.setBackgroundColor(0x00000000);
						selectTotal--;
						if (textcallback != null) 
							textcallback.onListen(selectTotal);
						list.remove(path);
					}
				} else if (num+selectTotal > sum) {
					if (item.isSelected) {//点击状态的
						item.isSelected = !item.isSelected;
						holder.selected.setImageResource(0);
						holder.text.setBackgroundColor(0x00000000);
						selectTotal--;
						list.remove(path);
						if (textcallback != null) 
							textcallback.onListen(selectTotal);
					}else {
						Message.obtain(mHandler, 0).sendToTarget();
					}
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Caches the row's child views in the view tag so findViewById runs only when a row is first
	 * inflated.
	 */
	class Holder {
		private ImageView iv;
		private ImageView selected;
		private TextView text;
	}
	
}
