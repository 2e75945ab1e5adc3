/*
 * Lists the active product filters, each row pairing a filter name with its chosen value. refresh
 * swaps in a new list and redraws it. Rows are recycled through a HolderView kept in the view's
 * tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.Filters;

import java.util.List;

public class ProductFilterAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Filters> mFilterList;
    private Context mContext;

    public ProductFilterAdapter(Context context,List<Filters> filterList){
        mInflater=LayoutInflater.from(context);
        mFilterList=filterList;
        mContext=context;
    }

    /**
     * The list is replaced, not copied or merged, and notifyDataSetChanged makes the list view
     * rebind every row.
     */
    public void refresh(List<Filters> filterList){
        mFilterList=filterList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mFilterList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder=null;
        if(convertView==null){
            holder=new HolderView();
            convertView=mInflater.inflate(R.layout.product_filter_condition_activity,null);
            holder.keyTV=(TextView)convertView.findViewById(R.id.key_tv);
            holder.valueTV=(TextView)convertView.findViewById(R.id.value_tv);
            convertView.setTag(holder);
        }else{
            holder=(HolderView)convertView.getTag();
        }
        Filters filter=mFilterList.get(position);
        holder.keyTV.setText(filter.getFilterName());
        // TextUtils.isEmpty covers both null and "", so a filter with no chosen value shows the
        // all_search string instead of a blank.
        if(TextUtils.isEmpty(filter.getItemValue())){
            holder.valueTV.setText(mContext.getResources().getString(R.string.all_search));
        }else{
            holder.valueTV.setText(filter.getItemValue());
        }
        return convertView;
    }

    public final class HolderView{
        public TextView keyTV;
        public TextView valueTV;
    }
}
