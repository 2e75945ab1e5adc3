/*
 * Binds partner orders to list rows showing the id, status text and icon, order date, quantity,
 * amounts, receiver details and an outstanding amount. The type string fixes the mode for the
 * adapter's whole life. "REFUND" hides the payment and button areas. Any other value shows payment
 * controls driven by each order's payment status and status id, and the return button is further
 * gated by an allowReturn flag read from shared preferences. Row, pay and return taps all go to
 * the same ListItemClickHelp with the row position, so the receiver tells them apart by the view
 * it gets.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.PartnerOrder;
import com.valtario.product.utils.Utils;

import java.util.List;

public class PartnerOrderAdapter extends BaseAdapter {
    private List<PartnerOrder> productList;
    private LayoutInflater mInflater;
    ListItemClickHelp listItemClickHelp;
    /**
     * Opened with MODE_MULTI_PROCESS and read at bind time instead of being cached, so each bind
     * sees the current allowReturn value.
     */
    protected SharedPreferences sp;
    /**
     * Empty by default, so the three-argument constructor always gives the non-refund layout.
     */
    private String type = "";

    public PartnerOrderAdapter(Context context,List<PartnerOrder> productList,ListItemClickHelp listItemClickHelp){
        mInflater = LayoutInflater.from(context);
        this.productList = productList;
        this.listItemClickHelp = listItemClickHelp;
        sp = context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
    }

    public PartnerOrderAdapter(Context context,List<PartnerOrder> productList,ListItemClickHelp listItemClickHelp,String type){
        mInflater = LayoutInflater.from(context);
        this.productList = productList;
        this.listItemClickHelp = listItemClickHelp;
        this.type = type;
        sp = context.getSharedPreferences("product_sp", Context.MODE_MULTI_PROCESS);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PartnerOrder product;
        ViewHolder holder;
        // Each newly inflated row looks up its views once and keeps them in a holder stored as its
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.partnerorder_item, null);
            holder = new ViewHolder();
            holder.id_tv = (TextView) convertView.findViewById(R.id.id_tv);
            holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.qty_tv = (TextView) convertView.findViewById(R.id.qty_tv);
            holder.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.receiverName_tv = (TextView) convertView.findViewById(R.id.receiverName_tv);
            holder.receiverPhone_tv = (TextView) convertView.findViewById(R.id.receiverPhone_tv);
            holder.receiverAddress_tv = (TextView) convertView.findViewById(R.id.receiverAddress_tv);
            holder.nopayment_tv = (TextView) convertView.findViewById(R.id.nopayment_tv);
            holder.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            holder.status_iv = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.pay_btn = (TextView) convertView.findViewById(R.id.pay_btn);
            holder.item_rl = (RelativeLayout) convertView.findViewById(R.id.item_rl);
            holder.btn_rl = (LinearLayout) convertView.findViewById(R.id.btn_rl);
            holder.pay_rl = (RelativeLayout) convertView.findViewById(R.id.pay_rl);
            holder.return_btn = (TextView) convertView.findViewById(R.id.return_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        product = productList.get(position);

        holder.id_tv.setText(product.getId());
        holder.status_tv.setText(product.getStatusName());
        // The order date is formatted as year-month-day and placed after the order-time label.
        holder.time_tv.setText("下单时间："+ Utils.getDate(product.getOrderDate(),"yyyy-MM-dd"));
        holder.qty_tv.setText(Utils.getBigDecimalToString2(product.getQtySum()));
        holder.price_tv.setText(""+ Utils.getBigDecimalToString2(product.getBuyerBalance()));
        holder.receiverName_tv.setText(product.getReceiverName());
        holder.receiverPhone_tv.setText(product.getReceiverPhone());
        holder.receiverAddress_tv.setText(product.getReceiverAddress());

        // The outstanding amount is buyer balance minus payment amount, floored at zero. A balance
        // of 100 with a payment of 30 shows 70, and a balance of 30 with a payment of 100 shows
        // "0".
        if(product.getBuyerBalance() != null && product.getPaymentAmount() !=null) {
            if (product.getBuyerBalance().compareTo(product.getPaymentAmount()) > 0) {
                holder.nopayment_tv.setText("" + Utils.getBigDecimalToString2(product.getBuyerBalance().subtract(product.getPaymentAmount())));
            } else {
                holder.nopayment_tv.setText("0");
            }
        }else{
            // When either amount is null, the buyer balance is shown alone, with no subtraction.
            holder.nopayment_tv.setText("" + Utils.getBigDecimalToString2(product.getBuyerBalance()));
        }

        // Refund mode hides the whole payment area and button area, whatever the order's status.
        if ("REFUND".equals(type)) {
            //是退货订单
            holder.pay_rl.setVisibility(View.GONE);
            holder.btn_rl.setVisibility(View.GONE);
        } else {
            holder.pay_rl.setVisibility(View.VISIBLE);
            //只有未支付时显示 付款按钮
            if("10".equals(product.getPaymentStatus())){
                holder.pay_btn.setVisibility(View.VISIBLE);
            }else{
                holder.pay_btn.setVisibility(View.GONE);
            }

            //含有退货权限并且状态为已完成时 显示 退货
            if("80".equals(product.getStatusId())){
                holder.btn_rl.setVisibility(View.VISIBLE);
                if (sp.getBoolean("allowReturn", false)) {
                    holder.return_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.return_btn.setVisibility(View.GONE);
                }
            }else{
                holder.return_btn.setVisibility(View.GONE);
            }
        }

        // A switch on a String throws NullPointerException when getStatusId() is null, so every
        // order bound here needs a status id. Ids not listed clear the image.
        switch (product.getStatusId()){
            case "12":
                holder.status_iv.setImageResource(R.drawable.status_ybh);
                break;
            case "18":
                holder.status_iv.setImageResource(R.drawable.status_yqx);
                break;
            case "20":
                holder.status_iv.setImageResource(R.drawable.status_ytj);
                break;
            case "25":
                holder.status_iv.setImageResource(R.drawable.status_yqr);
                break;
            case "30":
                holder.status_iv.setImageResource(R.drawable.status_shz);
                break;
            case "40":
                holder.status_iv.setImageResource(R.drawable.status_ysh);
                break;
            case "50":
                holder.status_iv.setImageResource(R.drawable.status_yfh);
                break;
            case "80":
                holder.status_iv.setImageResource(R.drawable.status_ywc);
                break;
            default:
                holder.status_iv.setImageDrawable(null);
                break;
        }

        // The three listeners are set on every bind, not only at inflation, so a recycled row
        // reports its current position.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClickHelp.onClick(v,position);
            }
        });

        // Pay and return taps pass their own view, so the receiver can tell them apart from a tap
        // on the whole row.
        holder.pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClickHelp.onClick(v,position);
            }
        });

        holder.return_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClickHelp.onClick(v,position);
            }
        });

        return convertView;
    }

    /**
     * Holds the row's views; pay_rl and btn_rl are the two areas that refund mode hides.
     */
    final class ViewHolder {
        RelativeLayout pay_rl;
        LinearLayout btn_rl;
        public TextView id_tv;
        public TextView status_tv;
        public TextView time_tv;
        public TextView qty_tv;
        public TextView price_tv;
        public TextView receiverName_tv;
        public TextView receiverPhone_tv;
        public TextView receiverAddress_tv;
        public TextView nopayment_tv;
        public TextView date_tv;
        public ImageView status_iv;
        public TextView pay_btn;
        RelativeLayout item_rl;
        public TextView return_btn;

    }

}
