/*
 * One adapter serves three screens, chosen by the tag string. "ProductDetailActivity" shows
 * DisplayProduct entries, while "ProductCarListActivity" and "PartnerOrderDetailActivity" show
 * PartnerOrderPart entries; each list is the first element of the passed list. getView rebuilds
 * each row, applies quantity price tiers to the shown unit price and derives the subtotal from
 * that shown price. Add, subtract, quantity, delete and scan clicks go to OnsetDate with the row
 * position; the adapter itself changes no quantity.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.bean.QuantityPriceStrategy;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * These fields are static, so they are shared by every OrderAdapter instance and outlive any
     * single list.
     */
    public static Double totlePrice = 0.0; //总价格
    public static int sum = 1; //总数
    public static HashMap<String, Double> priceList;
    private ArrayList<DisplayProduct> displayProducts;
    private ArrayList<PartnerOrderPart> partnerOrderParts;
    private Context context;
    private OnsetDate onsetDate;
    private List<Object> lists;
    private String tag;
    private boolean flag;
    private PartnerOrderPart partnerOrderPart;
    private DisplayProduct displayProduct;
    private double price;
    private int mShowPosition = -1;

    /**
     * Only the element at index 0 of lists is used, cast unchecked to the list type that matches
     * the tag. Any other tag leaves both lists null, and getCount then returns 0. The lists
     * argument is not stored here, only in update.
     */
    public OrderAdapter(Context context, OnsetDate onsetDate, List<Object> lists, String tag, boolean flag) {
        if (tag.equals("ProductCarListActivity") || tag.equals("PartnerOrderDetailActivity")) {
            this.partnerOrderParts = (ArrayList<PartnerOrderPart>) lists.get(0);
        } else if (tag.equals("ProductDetailActivity")) {
            this.displayProducts = (ArrayList<DisplayProduct>) lists.get(0);
        }

        this.context = context;
        this.onsetDate = onsetDate;
        this.tag = tag;
        this.flag = flag;
    }

    /**
     * Replaces the row data by the same tag rules as the constructor, then notifies the list to
     * redraw.
     */
    public void update(List<Object> lists) {
        this.lists = lists;
        if (tag.equals("ProductCarListActivity") || tag.equals("PartnerOrderDetailActivity")) {
            this.partnerOrderParts = (ArrayList<PartnerOrderPart>) lists.get(0);
        } else if (tag.equals("ProductDetailActivity")) {
            this.displayProducts = (ArrayList<DisplayProduct>) lists.get(0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {  //ListView显示条数
        if (tag.equals("ProductCarListActivity") || tag.equals("PartnerOrderDetailActivity")) {
            return partnerOrderParts.size();
        } else if (tag.equals("ProductDetailActivity")) {
            return displayProducts.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int mPosition, View view, final ViewGroup parent) {
        // The current row's item goes into a shared field that the binding code below reads. The
        // click handlers use mPosition instead.
        if (tag.equals("ProductDetailActivity")) {
            displayProduct = displayProducts.get(mPosition);
        } else if (tag.equals("ProductCarListActivity") || tag.equals("PartnerOrderDetailActivity")) {
            partnerOrderPart = partnerOrderParts.get(mPosition);
        }

        final ViewHolder finalHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A fresh row is inflated on every call, with the parent supplied for layout params but
        // not attached. Nothing is recycled, so every listener and visibility is set anew.
        view = inflater.inflate(R.layout.item_place_order, parent, false);
        finalHolder.product_iv = (ImageView) view.findViewById(R.id.product_iv);
        finalHolder.productNameTV = (TextView) view.findViewById(R.id.productName_tv);
        finalHolder.unitPriceTV = (TextView) view.findViewById(R.id.unitPrice_tv);
        finalHolder.subtractIV = (ImageView) view.findViewById(R.id.subtract_iv);
        finalHolder.addIV = (ImageView) view.findViewById(R.id.add_iv);
        finalHolder.product_num_ed = (EditText) view.findViewById(R.id.product_num_ed);
        finalHolder.scan_iv = (ImageView) view.findViewById(R.id.scan_iv);
        finalHolder.del_iv = (ImageView) view.findViewById(R.id.del_iv);
        finalHolder.subtotalPrice_tv = (TextView) view.findViewById(R.id.subtotalPrice_tv);

        if (tag.equals("ProductDetailActivity")) { //展示详情
            //异步加载商品图片
            Utils.showImage(displayProduct.getThumbnail(), finalHolder.product_iv,
                    R.drawable.empty_photo, parent.getContext(), false);

            //判断是否有单位
            if (TextUtils.isEmpty(displayProduct.getUnitName())) {
                finalHolder.productNameTV.setText(displayProduct.getProductName());
            } else {
                // With a unit the name reads like "Rice(bag)"; without one, the bare name shows.
                finalHolder.productNameTV.setText(displayProduct.getProductName() + "(" + displayProduct.getUnitName() + ")");

            }

            price = displayProduct.getPrice().doubleValue();
            finalHolder.product_num_ed.setText(Utils.getBigDecimalToString1(displayProduct.getQtySales()));
            // Starts from the product price; the tier loop below may overwrite this text.
            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(displayProduct.getPrice()));
            List<QuantityPriceStrategy> quantityPriceStrategies = displayProduct.getQuantityPriceStrategies();
            // Every tier whose qty threshold the sales quantity reaches overwrites the unit price,
            // so the last qualifying tier in list order wins. With tiers 10 and 20 and quantity
            // 25, the tier-20 price shows if it is listed after tier 10. If no tier qualifies, the
            // product price set above stays.
            if (quantityPriceStrategies != null && quantityPriceStrategies.size() > 0) {
                for (QuantityPriceStrategy quantityPriceStrategy : quantityPriceStrategies) {
                    if (displayProduct.getQtySales().compareTo(quantityPriceStrategy.getQty()) >= 0) {
                        // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means the tier price is
                        // above zero. A positive default price wins over a positive normal price.
                        // If neither is positive, the product price shows again.
                        if (quantityPriceStrategy.getDefaultPrice() != null && quantityPriceStrategy.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(quantityPriceStrategy.getDefaultPrice()));
                        } else if (quantityPriceStrategy.getNormalPrice() != null && quantityPriceStrategy.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(quantityPriceStrategy.getNormalPrice()));
                        } else {
                            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(displayProduct.getPrice()));
                        }
                    }
                }
            }
            // The subtotal is computed from the displayed price text, so it reflects the chosen
            // tier. For example, a shown "12.50" times quantity 4 gives 50.00 before formatting.
            // The text must therefore stay parseable by new BigDecimal.
            if (!TextUtils.isEmpty(finalHolder.unitPriceTV.getText().toString())) {
                finalHolder.subtotalPrice_tv.setText("小计：" + Utils.getBigDecimalToString2(new BigDecimal(finalHolder.unitPriceTV.getText().toString()).multiply(displayProduct.getQtySales())));
            } else {
                finalHolder.subtotalPrice_tv.setText("小计：0");
            }
        } else if (tag.equals("ProductCarListActivity") || tag.equals("PartnerOrderDetailActivity")) { //展示购物车与已添加的商品列表

            //异步加载商品图片
            Utils.showImage(partnerOrderPart.getAttachment(), finalHolder.product_iv,
                    R.drawable.empty_photo, parent.getContext(), false);

            finalHolder.productNameTV.setText(partnerOrderPart.getGoods().getPartName());

            // A missing unit price counts as 0.
            if (partnerOrderPart.getUnitPrice() == null) {
                price = 0;
            } else {
                price = partnerOrderPart.getUnitPrice().doubleValue();
            }

            finalHolder.product_num_ed.setText(Utils.getBigDecimalToString1(partnerOrderPart.getQtyPlan()));
            //计算小计

            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(partnerOrderPart.getUnitPrice()));
            List<QuantityPriceStrategy> quantityPriceStrategies = partnerOrderPart.getQuantityPriceStrategies();
            // Applies the same tier rule as the detail branch, compared against the planned
            // quantity and falling back to the part's unit price.
            if (quantityPriceStrategies != null && quantityPriceStrategies.size() > 0) {
                for (QuantityPriceStrategy quantityPriceStrategy : quantityPriceStrategies) {
                    if (partnerOrderPart.getQtyPlan().compareTo(quantityPriceStrategy.getQty()) >= 0) {
                        if (quantityPriceStrategy.getDefaultPrice() != null && quantityPriceStrategy.getDefaultPrice().compareTo(BigDecimal.ZERO) == 1) {
                            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(quantityPriceStrategy.getDefaultPrice()));
                        } else if (quantityPriceStrategy.getNormalPrice() != null && quantityPriceStrategy.getNormalPrice().compareTo(BigDecimal.ZERO) == 1) {
                            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(quantityPriceStrategy.getNormalPrice()));
                        } else {
                            finalHolder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(partnerOrderPart.getUnitPrice()));
                        }
                    }
                }
            }

            // The subtotal again comes from the displayed unit price, this time multiplied by the
            // planned quantity.
            if (!TextUtils.isEmpty(finalHolder.unitPriceTV.getText().toString())) {
                finalHolder.subtotalPrice_tv.setText("小计：" + Utils.getBigDecimalToString2(new BigDecimal(finalHolder.unitPriceTV.getText().toString()).multiply(partnerOrderPart.getQtyPlan())));
            } else {
                finalHolder.subtotalPrice_tv.setText("小计：0");
            }
        }

        //单击事件触发
        finalHolder.addIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onsetDate.addNum(mPosition);
            }
        });
        finalHolder.subtractIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //调用接口
                onsetDate.subtractNum(mPosition);
            }
        });

        // In the two cart modes, a goods item with enableSn "Y" and flag set has its quantity
        // field disabled on the first click instead of being reported. Every other click goes to
        // onClick with the field as the view.
        finalHolder.product_num_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.equals("ProductCarListActivity") || tag.equals("PartnerOrderDetailActivity")) {
                    if (flag && partnerOrderParts.get(mPosition).getGoods().getEnableSn().equals("Y")) {
                        finalHolder.product_num_ed.setEnabled(false);
                    } else {
                        onsetDate.onClick(v, mPosition);
                    }
                } else if (tag.equals("ProductDetailActivity")) {
                    onsetDate.onClick(v, mPosition);
                }
            }
        });

        // Delete, quantity and scan clicks share onsetDate.onClick, so the receiver tells them
        // apart by the clicked view.
        finalHolder.del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onsetDate.onClick(v, mPosition);
            }
        });

        // The scan button shows only when flag is set and the goods item's enableSn equals "Y";
        // otherwise it is hidden.
        if (flag&&partnerOrderPart.getGoods().getEnableSn().equals("Y")) {
            finalHolder.scan_iv.setVisibility(View.VISIBLE);
            finalHolder.scan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onsetDate.onClick(v, mPosition);
                }
            });
        }else{
            finalHolder.scan_iv.setVisibility(View.GONE);
        }


        return view;
    }

    public class ViewHolder {

        public ImageView product_iv;//商品图片
        public TextView productNameTV;//商品名称
        public TextView unitPriceTV;//单位价格
        public ImageView subtractIV;//减
        public ImageView addIV;//加
        public ImageView scan_iv;//扫描按钮
        public ImageView del_iv; //删除
        public TextView subtotalPrice_tv;//小计
        /**
         * This field is private, yet the enclosing adapter can still read it, as with any inner
         * class member.
         */
        private EditText product_num_ed;//编辑框显示商品数量

    }

    /**
     * Row callbacks keyed by position. onClick receives the clicked view, which is the quantity
     * field, the delete button or the scan button.
     */
    public interface OnsetDate {
        void onClick(View v, int i);

        void addNum(int i);

        void subtractNum(int i);
    }

}
