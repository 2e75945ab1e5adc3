/*
 * Renders product rows in a list or a card layout, chosen by showMethod, for several screens told
 * apart by mActivity. Each getView call inflates a fresh row, fills name, code, tag chips, a price
 * chosen by a shared preference, a promotion icon and an image, then stores the row position in
 * the price view's tag. The holder's click and long-click listeners read that tag and hand
 * position and clicked view id to the OnItemLongClick callback. mActivity picks the row control: a
 * delete icon shown only in edit mode, a compare checkbox, or neither.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.utils.Utils;

import java.util.List;

public class ProductItemAdapter extends BaseAdapter {

    private List<DisplayProduct> productList;

    private LayoutInflater mInflater;
    private Context context;

    /**
     * Only the exact value "list" selects the list layout and its wider limits; anything else uses
     * the card layout.
     */
    private String showMethod = "list";
    private OnItemLongClick onItemLongClick;
    /**
     * Empty means the compare checkbox is shown; "ProductCollectActivity" means the delete icon is
     * used instead; any other non-empty value hides the checkbox and shows neither control.
     */
    private String mActivity = "";

    public ProductItemAdapter(Context context, OnItemLongClick onItemLongClick, List<DisplayProduct> productList) {
        mInflater = LayoutInflater.from(context);
        this.productList = productList;
        this.context = context;
        this.onItemLongClick = onItemLongClick;
    }

    public ProductItemAdapter(Context context, OnItemLongClick onItemLongClick, List<DisplayProduct> productList,
            String mActivity) {
        mInflater = LayoutInflater.from(context);
        this.productList = productList;
        this.mActivity = mActivity;
        this.context = context;
        this.onItemLongClick = onItemLongClick;
    }

    public void setShowMehtod(String showMethod) {
        this.showMethod = showMethod;
        notifyDataSetChanged();
    }

    /**
     * Drives only the visibility of the delete icon in collect mode.
     */
    private boolean isEdit = false;

    public boolean getEditStatu() {
        return isEdit;
    }

    /**
     * Does not redraw, so the caller must call notifyDataSetChanged for visible rows to show or
     * hide the delete icon.
     */
    public void isEditStatu(boolean b) {
        this.isEdit = b;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    /**
     * Both callbacks get the row position and the id of the view that was clicked, here always
     * item_rl.
     */
    public interface OnItemLongClick {
        public void onItemLongClick(int position, int id);

        public void onItemClick(int position, int id);

    }

    class ViewHolder {
        public TextView productNameTV;
        public TextView productPriceTV;
        public TextView productCode_tv;
        public TextView normalPrice_tv;
        public LinearLayout textcontent;
        public ImageView productIV;
        public ImageView cuxiao_iv;
        public CheckBox compareCB;
        public RelativeLayout item_rl;
        public ImageView delIV;
        /**
         * The position is read from productPriceTV's tag when the click happens, so the holder
         * does not capture a stale position.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onItemLongClick != null) {
                    onItemLongClick.onItemClick((Integer) productPriceTV.getTag(), v.getId());
                }
            }
        };
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClick != null) {
                    onItemLongClick.onItemLongClick((Integer) productPriceTV.getTag(), v.getId());
                }
                // Returning true consumes the long press, so a normal click does not also fire
                // after it.
                return true;
            }
        };
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the product; callers should read
        // productList to get the product.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;
        // A new row is inflated on every call and convertView is dropped, so a change of
        // showMethod applies at once without checking what a recycled row was built with.
        if (showMethod.equals("list")) {
            view = mInflater.inflate(R.layout.product_item2_activity, null);
        } else {
            view = mInflater.inflate(R.layout.product_item_activity, null);
        }
        convertView = view;
        holder = new ViewHolder();
        holder.productNameTV = (TextView) convertView.findViewById(R.id.productName_tv);
        holder.productPriceTV = (TextView) convertView.findViewById(R.id.productPrice_tv);
        holder.normalPrice_tv = (TextView) convertView.findViewById(R.id.normalPrice_tv);
        holder.productCode_tv = (TextView) convertView.findViewById(R.id.productCode_tv);
        holder.textcontent = (LinearLayout) convertView.findViewById(R.id.textcontent);
        holder.productIV = (ImageView) convertView.findViewById(R.id.product_iv);
        holder.cuxiao_iv = (ImageView) convertView.findViewById(R.id.cuxiao_iv);
        holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
        // Collect mode hides the compare checkbox and keeps a handle on the delete icon; other
        // modes keep the checkbox.
        if (!TextUtils.isEmpty(mActivity) && mActivity.equals("ProductCollectActivity")) {
            holder.delIV = (ImageView) convertView.findViewById(R.id.del_collect_iv);
            ((CheckBox) convertView.findViewById(R.id.compare_cb)).setVisibility(View.GONE);
        } else {
            holder.compareCB = (CheckBox) convertView.findViewById(R.id.compare_cb);
        }
        convertView.setTag(holder);

        DisplayProduct product = productList.get(position);
        if (!TextUtils.isEmpty(mActivity) && mActivity.equals("ProductCollectActivity")) {
            holder.delIV.setTag(position);
            if (isEdit)
                holder.delIV.setVisibility(View.VISIBLE);
            else
                holder.delIV.setVisibility(View.GONE);
        } else {
            // compareCB is set whenever mActivity is not the collect screen, so these branches
            // never meet a missing holder field.
            if (!TextUtils.isEmpty(mActivity))
                holder.compareCB.setVisibility(View.GONE);
            else {
                // Tagging the checkbox with its position lets its own listener find the product;
                // the checked state mirrors product.isSelect().
                holder.compareCB.setTag(position);
                holder.compareCB.setChecked(product.isSelect());
            }
        }
        // Tags come as one comma-separated string and each is shown as a chip from getTextView.
        if (product.getPartTags() != null && !TextUtils.isEmpty(product.getPartTags())) {
            holder.textcontent.removeAllViews();
            // With "a,b,c,d", list mode adds a, b and c (i up to 2), while card mode adds a and b
            // (i up to 1). A string with no comma is added whole as one chip.
            if (product.getPartTags().contains(",")) {
                String[] tags = product.getPartTags().split(",");
                for (int i = 0; i < tags.length; i++) {
                    if (showMethod.equals("list")) {
                        if (i <= 2)
                            holder.textcontent.addView(getTextView(tags[i]));
                    } else {
                        if (i <= 1)
                            holder.textcontent.addView(getTextView(tags[i]));
                    }
                }
            } else {
                holder.textcontent.addView(getTextView(product.getPartTags()));
            }
        }
        holder.productNameTV.setText(product.getProductName());
        String code = product.getProductCode() == null ? "" : product.getProductCode();
        // List mode adds a label before a non-empty code; card mode shows the code bare, and a
        // null code becomes empty text.
        if (!Utils.isEmpty(code) && showMethod.equals("list"))
            holder.productCode_tv.setText("产品条码：" + code);
        else
            holder.productCode_tv.setText(code);

        // The normal price view is hidden on every row; only productPriceTV shows a price.
        holder.normalPrice_tv.setVisibility(View.GONE);
        SharedPreferences settings = context.getSharedPreferences(
                "product_sp", Context.MODE_MULTI_PROCESS);
        boolean isShowPrice = settings.getBoolean("noShowDiscount", false);
        // A true noShowDiscount shows getPrice, or " 0.0" when it is null; false or missing shows
        // getNormalPrice.
        if (isShowPrice) {
            if (product.getPrice() == null) {
                holder.productPriceTV.setText(" " + "0.0");
            } else {

                    holder.productPriceTV.setText(" " + Utils.getBigDecimalToString(product.getPrice()));
            }
        } else {
            holder.productPriceTV.setText("" + Utils.getBigDecimalToString(product.getNormalPrice()));
        }
        // The promotion icon appears only when the product has at least one quantity price
        // strategy.
        if (product.getQuantityPriceStrategies() != null
                && product.getQuantityPriceStrategies().size() > 0) {
            holder.cuxiao_iv.setVisibility(View.VISIBLE);

        } else {
            holder.cuxiao_iv.setVisibility(View.GONE);
        }

        // The product id is stored as the image view's tag.
        holder.productIV.setTag(product.getId());
        Utils.showImage(product.getThumbnail(), holder.productIV, R.drawable.empty_photo, context,
                false);

        holder.item_rl.setOnClickListener(holder.clickListener);
        holder.item_rl.setOnLongClickListener(holder.longClickListener);
        // Must be set on every bind, because the holder listeners read the position from this tag.
        holder.productPriceTV.setTag(position);
        return convertView;
    }

    /**
     * Builds one tag chip: 9sp white text on the button shape, one line at most 6 ems wide, 5px
     * padding and a 10px right margin between chips.
     */
    private TextView getTextView(String tagName) {
        TextView tv = new TextView(context);
        tv.setText(tagName);
        tv.setBackgroundResource(R.drawable.shape_btn_big);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setTextSize(9);
        tv.setMaxEms(6);
        tv.setMaxLines(1);
        tv.setPadding(5, 5, 5, 5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = 10;
        tv.setLayoutParams(params);
        return tv;
    }

    /**
     * Keeps the caller's list reference and redraws every row from it.
     */
    public void refresh(List<DisplayProduct> productList) {
        this.productList = productList;
        this.notifyDataSetChanged();
    }
}
