/*
 * Lists the parts of a partner order in one of two modes, fixed by type at construction. "view"
 * rows show the name, the purchase price and a price-times-quantity text. "edit" rows add plus,
 * minus, delete and scan controls, plus an action button revealed by swiping. Quantity and delete
 * taps go to OnSelectClick by position, while scan, product image and the revealed button go to
 * ListItemClickHelp. The edit row that is swiped open is tracked in mShowPosition, and every open
 * or close calls notifyDataSetChanged so getView can scroll the other rows back shut.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PartnerOrderPart;
import com.valtario.product.utils.Utils;

import java.util.List;

public class PartnerOrderPartAdapter extends BaseAdapter {
    private Context context;
    private List<PartnerOrderPart> productList;
    private LayoutInflater mInflater;
    private OnSelectClick onSelectClick;
    private String type = "";
    private ListItemClickHelp callback;
    private int mScreentWidth;

    private String orderType = "";

    /**
     * Full constructor for edit mode. orderType decides whether serial-numbered goods switch a row
     * to scan entry.
     */
    public PartnerOrderPartAdapter(Context context, List<PartnerOrderPart> productList, int mScreentWidth, OnSelectClick onSelectClick, ListItemClickHelp callback, String type, String orderType) {
        mInflater = LayoutInflater.from(context);
        this.productList = productList;
        this.onSelectClick = onSelectClick;
        this.mScreentWidth = mScreentWidth;
        this.callback = callback;
        this.context = context;
        this.type = type;
        this.orderType = orderType;
    }

    /**
     * Leaves onSelectClick, callback and mScreentWidth unset, so it suits "view" mode. In "edit"
     * mode, getView returns rows unbound because onSelectClick is null.
     */
    public PartnerOrderPartAdapter(Context context, List<PartnerOrderPart> productList, String type) {
        mInflater = LayoutInflater.from(context);
        this.productList = productList;
        this.context = context;
        this.type = type;
    }

    public void refresh(List<PartnerOrderPart> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return productList.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Because type never changes, a recycled row always has the layout and holder fields
            // of the same mode.
            if ("view".equals(type)) {
                convertView = mInflater.inflate(R.layout.partnerorderpart_item, null);
                holder.productNameTV = (TextView) convertView.findViewById(R.id.productName_tv);
                holder.unitPriceTV = (TextView) convertView.findViewById(R.id.unitPrice_tv);
                holder.numTV = (TextView) convertView.findViewById(R.id.num_tv);
            } else if ("edit".equals(type)) {
                convertView = mInflater.inflate(R.layout.partnerorderpart_edit_item, null);
                holder.productNameTV = (TextView) convertView.findViewById(R.id.productName_tv);
                holder.unitPriceTV = (TextView) convertView.findViewById(R.id.unitPrice_tv);
                holder.numTV = (TextView) convertView.findViewById(R.id.num_tv);
                holder.productNumTV = (TextView) convertView.findViewById(R.id.product_num_et);
                holder.productIV = (ImageView) convertView.findViewById(R.id.product_iv);
                holder.subtractIV = (ImageView) convertView.findViewById(R.id.subtract_iv);
                holder.addIV = (ImageView) convertView.findViewById(R.id.add_iv);
                holder.delete_iv = (ImageView) convertView.findViewById(R.id.delete_iv);
                holder.scan_iv = (ImageView) convertView.findViewById(R.id.scan_iv);
                holder.compareCB = (CheckBox) convertView.findViewById(R.id.cb);

                holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
                holder.action = convertView.findViewById(R.id.ll_action);
                holder.btOne = (Button) convertView.findViewById(R.id.button1);
                holder.btOne.setTag(position);
                holder.content = convertView.findViewById(R.id.ll_content);
                // The content view is widened to the screen width. Inside the horizontal scroll
                // view, this keeps the action view beside it out of sight until the row is
                // scrolled left.
                holder.content.getLayoutParams().width = mScreentWidth;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PartnerOrderPart product = productList.get(position);

        if ("view".equals(type)) {
            // The name text is the part name, then the unit name in brackets when it is non-empty,
            // then the part record id. Without goods, only the record id is shown.
            if (product.getGoods() != null) {
                if (TextUtils.isEmpty(product.getGoods().getUnitName())) {
                    holder.productNameTV.setText("" + product.getGoods().getPartName() + "  " + product.getPartRecId());
                } else {
                    holder.productNameTV.setText("" + product.getGoods().getPartName() + "(" + product.getGoods().getUnitName() + ")" + "   " + product.getPartRecId());
                }
            } else {
                holder.productNameTV.setText("" + product.getPartRecId());
            }
            holder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(product.getPurchasePrice()));
            // Shows the current purchase price and the planned quantity joined by "*".
            holder.numTV.setText(Utils.getBigDecimalToString2(product.getCurrentPurchasePrice()) + "*" + Utils.getBigDecimalToString2(product.getQtyPlan()));
        } else if ("edit".equals(type)) {
            // Without the quantity listener, the edit row is returned showing whatever it showed
            // last, and none of its controls are wired.
            if (onSelectClick == null) {
                return convertView;
            }

            //判断是不是要序列化的商品
            if("80".equals(orderType) && product.getGoods() != null && "Y".equals(product.getGoods().getEnableSn())) {
                holder.scan_iv.setVisibility(View.VISIBLE);
                holder.subtractIV.setVisibility(View.GONE);
                holder.addIV.setVisibility(View.GONE);
                holder.productNumTV.setBackgroundResource(R.color.transparent);
            }else{
                holder.scan_iv.setVisibility(View.GONE);
                holder.subtractIV.setVisibility(View.VISIBLE);
                holder.addIV.setVisibility(View.VISIBLE);
                holder.productNumTV.setBackgroundResource(R.drawable.product_num_bg);
            }

            // Listeners are rebound on each call so they carry this row's position.
            holder.addIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectClick.addNum(position);
                }
            });
            holder.subtractIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectClick.subtractNum(position);
                }
            });
            holder.delete_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSelectClick.deleteItem(position);
                }
            });


            //设置内容
            holder.productNameTV.setText(product.getGoods() == null ? "" : product.getGoods().getPartName());
            // The line total is unit price times planned quantity; for example, 12.50 and 3 give
            // 37.50. Both values must be non-null, or multiply throws.
            holder.unitPriceTV.setText("" + Utils.getBigDecimalToString2(product.getUnitPrice().multiply(product.getQtyPlan())));
            holder.productNumTV.setText(Utils.getBigDecimalToString2(product.getQtyPlan()));

            //左滑删除
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 当手指离开屏幕时，判断此时应该显示的状态
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The holder is read back from the touched row's tag, which was set at
                        // inflation, not from the bind-time variable.
                        ViewHolder holder = (ViewHolder) v.getTag();
                        int scrollX = holder.hSView.getScrollX();// 获取水平滚动条滚动的距离
                        int actionW = holder.action.getWidth();// 获取隐藏视图的宽度
                        // The snap point is half the action width. With a 200-pixel action view,
                        // releasing at 90 scrolls the row shut and releasing at 120 scrolls it
                        // fully open.
                        if (scrollX < actionW / 2) {// 当水平滚动条滚动的距离小于隐藏视图的一半时，将其归位
                            holder.hSView.smoothScrollTo(0, 0);
                        } else {// 让其滚动到最左侧，显示隐藏视图
                            holder.hSView.smoothScrollTo(actionW, 0);
                            // Recording the open row and rebinding lets getView scroll any other
                            // open visible row shut.
                            mShowPosition = position;

                            notifyDataSetChanged();
                        }
                        // ACTION_UP is consumed; other actions return false and are left to normal
                        // handling.
                        return true;
                    }
                    return false;
                }
            });

            // 不是当前展开的条目却已滚动时，将其归位
            if (holder.hSView.getScrollX() != 0 && position != mShowPosition) {
                holder.hSView.scrollTo(0, 0);
            }


            // The button's id goes to the callback along with the row, its parent and the
            // position, so the receiver knows which action fired.
            int resID1 = holder.btOne.getId();
            final View finalConvertView1 = convertView;
            holder.btOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(finalConvertView1, parent, position, resID1);
                    // -1 matches no position, so the rebind scrolls every opened visible row back
                    // shut after the action.
                    mShowPosition = -1;
                    notifyDataSetChanged();
                }
            });

            // findViewById gives null when the edit layout has no product_iv, hence the check.
            if (holder.productIV != null) {
                holder.productIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onClick(v, position);
                    }
                });
            }

            //扫一扫输入商品
            holder.scan_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(v, position);
                }
            });

        }
        return convertView;
    }

    /**
     * -1 means no row is swiped open. The touch handler sets it, and the action button clears it.
     */
    private int mShowPosition = -1;

    final class ViewHolder {
        public TextView productNameTV;
        public TextView unitPriceTV;
        public TextView productNumTV;
        public TextView numTV;
        public ImageView productIV;
        public ImageView subtractIV;
        public ImageView addIV;
        public ImageView delete_iv;
        public ImageView scan_iv;
        public CheckBox compareCB;

        View content;
        HorizontalScrollView hSView;
        View action;
        Button btOne;

    }

    /**
     * Quantity and delete taps, each identified only by the row position.
     */
    public interface OnSelectClick {
        void addNum(int position);

        void subtractNum(int position);

        void deleteItem(int position);
    }
}
