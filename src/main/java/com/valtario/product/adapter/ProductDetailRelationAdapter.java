/*
 * Lists related products, each row with name, price, sales attributes, a status icon and a
 * thumbnail, and opens ProductDetailActivity for the tapped product. A ViewHolder kept in the
 * row's tag avoids repeated view lookups. The click listener is replaced on every bind, so it
 * always uses the row's current position.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.ProductDetailActivity;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.utils.Utils;

import java.util.List;

public class ProductDetailRelationAdapter extends BaseAdapter {
    private List<DisplayProduct> productList;
    private Context context;
    private LayoutInflater mInflater;

    public ProductDetailRelationAdapter(Context context, List<DisplayProduct> productList) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.productList=productList;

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
    public View getView(final int position,View Rview,ViewGroup parent) {
        ViewHolder holder=null;
        if(Rview==null){
            Rview=mInflater.inflate(R.layout.product_detail_relation_list_item,null);
            holder=new ViewHolder();
            holder.productNameTV=(TextView)Rview.findViewById(R.id.productName_tv);
            holder.salesAttributes=(TextView)Rview.findViewById(R.id.salesAttributes);
            holder.productPriceTV=(TextView)Rview.findViewById(R.id.productPrice_tv);
            holder.productIV=(ImageView)Rview.findViewById(R.id.product_iv);
            holder.salesStatus_ic=(ImageView)Rview.findViewById(R.id.salesStatus_ic);
            Rview.setTag(holder);
        }else{
            holder=(ViewHolder)Rview.getTag();
        }

        DisplayProduct product=productList.get(position);
        holder.productNameTV.setText(product.getProductName());
        // A null price shows as "￥ 0.0"; otherwise Utils.getBigDecimalToString formats it after
        // the same prefix.
        if(product.getPrice()==null){
            holder.productPriceTV.setText("￥ 0.0");
        }else{
            holder.productPriceTV.setText("￥ " + Utils.getBigDecimalToString(product.getPrice()));
        }
        // Attributes are bracketed, so "red, XL" shows as "[red, XL]". An empty value clears the
        // text so a recycled row does not keep the old one.
        if(!Utils.isEmpty(product.getSalesAttributes())){
            holder.salesAttributes.setText("["+product.getSalesAttributes()+"]");
        }else{
            holder.salesAttributes.setText("");
        }

        // The status icon shows only when the status equals the literal compared here; any other
        // or empty status hides it.
        if(!Utils.isEmpty(product.getSalesStatus())&&product.getSalesStatus().equals("售止")){
            holder.salesStatus_ic.setVisibility(View.VISIBLE);
        }else{
            holder.salesStatus_ic.setVisibility(View.GONE);
        }

        Utils.showImage(product.getThumbnail(), holder.productIV, R.drawable.empty_photo, context,false);
        // A new listener per bind captures this call's position, so a recycled row opens the
        // product it currently shows.
        Rview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The product id is passed under the "id" extra.
                intent.putExtra("id", productList.get(position).getId());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return Rview;
    }

    public static class ViewHolder{
        public ImageView productIV;
        public TextView productNameTV;
        public TextView productPriceTV;
        public TextView salesAttributes;
        public ImageView salesStatus_ic;
    }
}
