/*
 * Lists product parameters for a comparison screen, one row per ProductParam, showing the
 * parameter name beside two values in separate columns. getView reuses a recycled row through its
 * HolderView tag and overwrites all three texts on every bind, so no text from an earlier row
 * stays behind.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.ProductParam;

import java.util.List;

public class ProductParamAdapter extends BaseAdapter {

    private List<ProductParam> params;
    private LayoutInflater mLayoutInflater;  

    public ProductParamAdapter(Context context,List<ProductParam> params) {
        mLayoutInflater = LayoutInflater.from(context);  
        this.params = params;
    }

    @Override
    public int getCount() {
        return params.size();
    }

    @Override
    public Object getItem(int position) {
        return params.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	HolderView holder;

        View view;  
        // A new row inflates the layout and caches its three text views; a recycled row reuses the
        // cached holder.
        if (convertView == null) {
            holder = new HolderView();
            view = mLayoutInflater.inflate(R.layout.product_compare_param_activity,null);

            holder.keyTV = (TextView)view.findViewById(R.id.key_tv);  
            holder.valueTV = (TextView)view.findViewById(R.id.value_tv);
            holder.valueTV2 = (TextView)view.findViewById(R.id.value2_tv);

            view.setTag(holder);  
        }else{  
        	view = convertView;
            holder = (HolderView)view.getTag();  
        }  
        
        
        ProductParam param = params.get(position);
        
        // All three texts are set on each bind, so a recycled row never keeps text from another
        // parameter.
        holder.keyTV.setText(param.getParamName());
        holder.valueTV.setText(param.getParamValue1());
        holder.valueTV2.setText(param.getParamValue2());

        return view;  
    }  

    /**
     * Holds the name view and the two value views of one row.
     */
    final class HolderView{  
        public TextView keyTV,valueTV,valueTV2;
    }
}
