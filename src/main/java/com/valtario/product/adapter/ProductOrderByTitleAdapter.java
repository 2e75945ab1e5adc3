/*
 * Shows an array of sort field titles as header cells, reusing each cell's view holder. While
 * isFirst is set, the cell at position 2 carries a filter icon, and hasFilter tracks which
 * recycled cell holds it so the icon can be cleared from that cell only.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;

public class ProductOrderByTitleAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;    
    private String[] titles;
    /**
     * Gates the filter icon at position 2; getView only reads it.
     */
    private boolean isFirst = true;

    public ProductOrderByTitleAdapter(Context context, int resource,
                               String[] objects) {
        super(context, resource, objects);
        titles = objects;
        mInflater = LayoutInflater.from(context);
    }

    
    public final class HolderView{  
        public TextView titleTV;
        public ImageView iv;
        /**
         * True while this cell's image shows the filter drawable, so only that image is cleared
         * when the cell is reused elsewhere.
         */
        public boolean hasFilter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	HolderView holder;

        View view;  
        if (convertView == null) {
            holder = new HolderView();
            // Inflated without a parent, so layout params from the row XML root are not applied.
            view = mInflater.inflate(R.layout.product_title2_activity,null);  
            holder.titleTV = (TextView)view.findViewById(R.id.order_flied_tv);
            holder.iv = (ImageView)view.findViewById(R.id.order_flied_iv);
            view.setTag(holder);  
        }else{  
        	view = convertView;
            holder = (HolderView)view.getTag();
        }  
        holder.titleTV.setText(titles[position]);
        // While isFirst is true, the third title (position 2) gets the filter icon. The icon is
        // cleared from a recycled view that showed it, so the sort arrows set by the caller stay.
        if(isFirst&&position==2){
            holder.iv.setImageResource(R.drawable.product_filter);
            holder.hasFilter=true;
        }else if(holder.hasFilter){
            holder.iv.setImageDrawable(null);
            holder.hasFilter=false;
        }
        
        
        return view;  
    }   
    
}
