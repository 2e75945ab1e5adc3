/*
 * Backs a list of package choices. Each row shows a label chosen by its position, the package
 * name, a check box and a strip of PhotoLayout views built from the package's detail list. The
 * check state lives in each DisplayPackInfo, so getView reads it on every bind, and the box's
 * listener writes it back before reporting the change through OnSelectClick. refresh swaps in a
 * whole new list and rebinds the visible rows.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.DisplayPackDetail;
import com.valtario.product.bean.DisplayPackInfo;
import com.valtario.product.view.PhotoLayout;

import java.util.List;

public class PackItemAdapter extends BaseAdapter {
    private Context context;
    private List<DisplayPackInfo> productList;
    private LayoutInflater mInflater;
    private OnSelectClick onSelectClick;

    public PackItemAdapter(Context context, List<DisplayPackInfo> productList, OnSelectClick onSelectClick) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.productList = productList;
        this.onSelectClick = onSelectClick;
    }

    /**
     * Replaces the list reference instead of copying its contents, then rebinds every visible row.
     * Later changes the caller makes to that same list show up on the next notify.
     */
    public void refresh(List<DisplayPackInfo> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list gives no rows.
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the DisplayPackInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final DisplayPackInfo product;
        final ViewHolder holder;
        // A row's views are looked up only once, when it is inflated. The holder stored as the
        // view's tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.product_packinfo_item,
                    null);
            holder = new ViewHolder();
            holder.packName_tv = (TextView) convertView.findViewById(R.id.packName_tv);
            holder.packName = (TextView) convertView.findViewById(R.id.packName);
            holder.compareCB = (CheckBox) convertView.findViewById(R.id.cb);
            holder.details_ll = (LinearLayout) convertView.findViewById(R.id.details_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        product = productList.get(position);

        // The listener is cleared before setChecked and replaced after it, so binding reports nothing
        // and on a recycled row the box reports to this position's product, not to the earlier one.
        holder.compareCB.setOnCheckedChangeListener(null);
        holder.compareCB.setChecked(product.isCheck());
        holder.compareCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new state into the model first, so the rebind triggered next reads it
                // back. Then it reports the change, passing the package name as the second
                // argument.
                product.setCheck(isChecked);
                notifyDataSetChanged();
                onSelectClick.onCBChecked(isChecked, product.getPackName());
            }
        });

        holder.packName.setText(product.getPackName() == null ? "" : product.getPackName());
        // Positions 0 to 6 each get their own fixed label, and position 7 and later all share the
        // generic one. For example, the eighth package sits at position 7 and falls through to
        // default.
        switch (position){
            case 0:
                holder.packName_tv.setText("套餐一");
                break;
            case 1:
                holder.packName_tv.setText("套餐二");
                break;
            case 2:
                holder.packName_tv.setText("套餐三");
                break;
            case 3:
                holder.packName_tv.setText("套餐四");
                break;
            case 4:
                holder.packName_tv.setText("套餐五");
                break;
            case 5:
                holder.packName_tv.setText("套餐六");
                break;
            case 6:
                holder.packName_tv.setText("套餐七");
                break;
            default:
                holder.packName_tv.setText("套餐");
                break;
        }

        // Cleared on every bind because a recycled row still holds the PhotoLayouts of the package
        // it showed before.
        holder.details_ll.removeAllViews();
        if(product.getDetailList() != null && product.getDetailList().size() > 0) {
            List<DisplayPackDetail> detailList = product.getDetailList() ;
            int size = detailList.size();
            // Every detail except the last gets a PhotoLayout built with true, and the last gets
            // false. Three details give true, true, false, and a single detail gets only false.
            for (int i = 0; i < size; i++) {
                 if(i < size -1){
                    PhotoLayout photoLayout = new PhotoLayout(context,true,detailList.get(i),"detail");
                    holder.details_ll.addView(photoLayout);
                }else if(i == size -1){
                    PhotoLayout photoLayout = new PhotoLayout(context,false,detailList.get(i),"detail");
                    holder.details_ll.addView(photoLayout);
                }

            }
        }
        return convertView;
    }

    /**
     * Caches the row's views; this adapter fills only the first four fields.
     */
    final class ViewHolder {
        public TextView packName_tv;
        public TextView packName;
        public CheckBox compareCB;
        public LinearLayout details_ll;
        public TextView sumTV;
        public TextView unitPriceTV;
        public TextView productNumTV;
        public TextView numTV;
    }

    /**
     * Receives each user toggle with the new checked state and the package name of that row.
     */
    public interface OnSelectClick {
        void onCBChecked(Boolean cb, String categoryId);
    }
}
