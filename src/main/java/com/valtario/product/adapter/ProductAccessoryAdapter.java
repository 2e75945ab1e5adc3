/*
 * Lists a product's attached documents, one row per ProductDetail. Each row shows an optional
 * summary, a file name cut from the accessory path, and an icon that depends on whether the
 * document is loaded. Rows are recycled through a ViewHolder kept in the view's tag. Each icon
 * carries its row's ProductDetail in its own tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.ProductDetail;

import java.util.List;

public class ProductAccessoryAdapter extends BaseAdapter {
    private List<ProductDetail> productDetailList;
    private LayoutInflater mLayoutInflater;

    public ProductAccessoryAdapter(Context context, List<ProductDetail> productDetailList) {
        mLayoutInflater = LayoutInflater.from(context);
        this.productDetailList = productDetailList;

    }

    @Override
    public int getCount() {
        return productDetailList.size();
    }

    @Override
    public Object getItem(int position) {
        return productDetailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder=null;
        if(convertView==null){
            mViewHolder=new ViewHolder();
            convertView=mLayoutInflater.inflate(R.layout.product_accessory_item_activity,null);
            mViewHolder.accessoryIV=(ImageView)convertView.findViewById(R.id.accessory_iv);
            mViewHolder.accessoryNameIV=(TextView)convertView.findViewById(R.id.accessoryName_tv);
            mViewHolder.accessoryDescTV=(TextView)convertView.findViewById(R.id.accessoryDesc_tv);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder=(ViewHolder)convertView.getTag();
        }
        ProductDetail productDetail=productDetailList.get(position);
        // An empty or null summary hides the description with GONE so it takes no space. A
        // non-empty one sets the text and makes it visible again, which a recycled row that was
        // hidden needs.
        if(!TextUtils.isEmpty(productDetail.getSummary())){
            mViewHolder.accessoryDescTV.setText(productDetail.getSummary());
            mViewHolder.accessoryDescTV.setVisibility(View.VISIBLE);
        }else{
            mViewHolder.accessoryDescTV.setVisibility(View.GONE);
        }

        // Takes everything after the last slash: "files/doc/manual.pdf" gives "manual.pdf", and a
        // path with no slash gives the whole string because lastIndexOf returns -1.
        mViewHolder.accessoryNameIV.setText(productDetail.getAccessory().substring(productDetail.getAccessory().lastIndexOf("/")+1));

        // Loaded documents get doc_find_btn and others get doc_load_btn; both branches set the
        // image, so a recycled row never keeps the wrong icon.
        if(productDetail.isLoad()){
            mViewHolder.accessoryIV.setImageResource(R.drawable.doc_find_btn);
        }else{
            mViewHolder.accessoryIV.setImageResource(R.drawable.doc_load_btn);
        }

        mViewHolder.accessoryIV.setTag(productDetail);

        return convertView;
    }
    final class ViewHolder{
        public ImageView accessoryIV;
        public TextView accessoryNameIV;
        public TextView accessoryDescTV;
    }
}
