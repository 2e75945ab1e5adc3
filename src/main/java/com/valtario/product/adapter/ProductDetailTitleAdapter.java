/*
 * Supplies product-detail title tabs from a string array, one TextView per title, with the first
 * title shown in orange. The layout's own text colours are saved in a HolderView when a row is
 * first inflated. A recycled row that was once orange can then be set back to them.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valtario.product.R;

public class ProductDetailTitleAdapter extends ArrayAdapter<String> {

    private LayoutInflater mInflater;
    private String[] titles;
    private boolean isFirst=true;
    private Context mContext;

    public ProductDetailTitleAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        titles=objects;
        mContext=context;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder=null;
        if(convertView==null){
            holder=new HolderView();
            convertView=mInflater.inflate(R.layout.product_title_activity,null);
            // The inflated layout root must itself be a TextView, as this cast and the one below
            // both assume.
            holder.defaultColors=((TextView)convertView).getTextColors();
            convertView.setTag(holder);
        }else{
            holder=(HolderView)convertView.getTag();
        }
        TextView tv=(TextView)convertView;
        tv.setText(titles[position]);
        // Position 0 is coloured orange; every other position gets back the layout's own text
        // colours.
        if(position==0){
            // Position 0 always gets the orange colour on each bind, including when its view was
            // recycled from another position.
            tv.setTextColor(mContext.getResources().getColor(R.color.main_orange));
            isFirst=false;
        }else{
            tv.setTextColor(holder.defaultColors);
        }
        return convertView;
    }

    public final class HolderView{
        public TextView titleTV;
        public ColorStateList defaultColors;
    }
}
