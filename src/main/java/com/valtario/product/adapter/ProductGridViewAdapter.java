/*
 * Binds a list of products to product tiles, switching between a grid row layout and a list row
 * layout. The layout is chosen by showMethod, and the optional width makes each product image
 * square. getView reuses a recycled row only when the layout it was inflated with matches the
 * current showMethod. It then fills the image, name and a price picked by a shared preference, and
 * opens ProductDetailActivity with the product id on a tap. refresh and setShowMehtod both swap
 * state and then redraw all rows.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.utils.Utils;

import java.util.List;

public class ProductGridViewAdapter extends BaseAdapter {

    private List<DisplayProduct> productList = null;
    private Context context;
    /**
     * Only the exact value "list" picks the list row layout; any other value, including this
     * default, picks the grid row layout.
     */
    private String showMethod = "grid";
    /**
     * When nonzero, this is the pixel size set on both image dimensions; zero leaves the size from
     * the layout XML.
     */
    private int width = 0;

    public ProductGridViewAdapter(List<DisplayProduct> productList, Context context) {
        this.productList = productList;
        this.context = context;
    }

    public ProductGridViewAdapter(List<DisplayProduct> productList, Context context, int width) {
        this.productList = productList;
        this.context = context;
        this.width = width;
    }

    public ProductGridViewAdapter(List<DisplayProduct> productList, Context context, String showMethod) {
        this.productList = productList;
        this.context = context;
        this.showMethod = showMethod;
    }

    public ProductGridViewAdapter(List<DisplayProduct> productList, Context context, String showMethod, int width) {
        this.productList = productList;
        this.context = context;
        this.showMethod = showMethod;
        this.width = width;
    }

    /**
     * Redraws every row in the layout for the new choice; recycled rows inflated for the other
     * layout are inflated again.
     */
    public void setShowMehtod(String showMethod) {
        this.showMethod = showMethod;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DisplayProduct product = productList.get(position);
        // Fresh views, and recycled views inflated for another showMethod, get the layout for
        // the current showMethod.
        if (convertView == null
                || ((ViewHolder) convertView.getTag()).isList != "list".equals(showMethod)) {
            if ("list".equals(showMethod)) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.product_home_gridview2, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.product_home_gridview, parent, false);
            }
            ViewHolder holder = new ViewHolder();
            holder.isList = "list".equals(showMethod);
            holder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_currentprice = (TextView) convertView.findViewById(R.id.tv_currentprice);
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(holder);
        }
        // Both fresh and reused rows are read back through the tag, so the filling below runs the
        // same way for each.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if(width != 0){
            // The existing layout params are changed in place, so width 120 gives a 120 by 120
            // image on every bind.
            holder.iv_product.getLayoutParams().height= width;
            holder.iv_product.getLayoutParams().width= width;
        }
        Utils.showImage(product.getThumbnail(), holder.iv_product, R.drawable.empty_photo, parent.getContext(),
                false);
        holder.tv_name.setText(product.getProductName());
        // The preference is read on every bind, so a changed setting shows on the next redraw
        // without building a new adapter.
        SharedPreferences settings = context.getSharedPreferences(
                "product_sp", Context.MODE_MULTI_PROCESS);
        boolean isShowPrice = settings.getBoolean("noShowDiscount", false);

        // A true noShowDiscount shows getPrice; false or missing shows getNormalPrice. Both get a
        // yen sign and a space in front.
        if(isShowPrice){
            holder.tv_currentprice.setText("￥ "+Utils.getBigDecimalToString(product.getPrice()));
        }else{
            holder.tv_currentprice.setText("￥ "+Utils.getBigDecimalToString(product.getNormalPrice()));
        }


        // A new listener is attached on each bind, so a recycled row opens the product now at its
        // position rather than an earlier one.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The product is looked up again when the click happens, so after refresh the
                // position indexes whichever list is held at that moment.
                intent.putExtra("id",   productList.get(position).getId());
                // Starting an activity from a context that is not an Activity needs this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list reference rather than a copy of its items, then redraws so getCount
     * and getView use the new list.
     */
    public void refresh(List<DisplayProduct> productList) {
        this.productList = productList;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView iv_product;
        public TextView tv_name;
        public TextView tv_currentprice;
        LinearLayout ll;
        /**
         * Records which layout the row was inflated with; getView compares it with showMethod to
         * decide whether the row can be reused.
         */
        boolean isList;
    }
}
