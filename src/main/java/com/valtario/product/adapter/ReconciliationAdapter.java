/*
 * Lists customer bills for account reconciliation: check date, start and end dates, and a balance
 * shown either as credit or as debt. getView reuses rows through a cached holder and sets the
 * balance label from the balance's sign. The reply button shows only for certain status ids, and
 * the pay button stays hidden. All three clickable parts report the clicked view and row position
 * to the same ListItemClickHelp callback, which must tell them apart by view.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class ReconciliationAdapter extends BaseAdapter {

    private List<CustomerBill> customerBillList;
    /**
     * Receives every click from a row, whether on the row, the pay button or the reply button.
     */
    ListItemClickHelp listItemClickHelp;


    private LayoutInflater mInflater;

    public ReconciliationAdapter(Context context, List<CustomerBill> customerBillList, ListItemClickHelp listItemClickHelp,String s) {
        mInflater = LayoutInflater.from(context);
        this.customerBillList = customerBillList;
        this.listItemClickHelp = listItemClickHelp;
    }

    public ReconciliationAdapter(Context context, List<CustomerBill> customerBillList, ListItemClickHelp listItemClickHelp) {
        mInflater = LayoutInflater.from(context);
        this.customerBillList = customerBillList;
        this.listItemClickHelp = listItemClickHelp;
    }

    @Override
    public int getCount() {
        return customerBillList.size();
    }

    final class ViewHolder {
        public TextView checkLastDate_tv;
        public TextView startDate_tv;
        public TextView endDate_tv;
        public TextView balance_tv;
        public TextView balance;
        public TextView reply_btn;
        public TextView pay_btn;
        public RelativeLayout item_rl;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the bill.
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
        // The bill is fetched before the row is set up, so an out-of-range position fails before
        // any inflation.
        CustomerBill customerBill = customerBillList.get(position);
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_reconciliation_list, null);
            holder = new ViewHolder();
            holder.checkLastDate_tv = (TextView) view.findViewById(R.id.checkLastDate_tv);
            holder.startDate_tv = (TextView) view.findViewById(R.id.startDate_tv);
            holder.endDate_tv = (TextView) view.findViewById(R.id.endDate_tv);
            holder.balance_tv = (TextView) view.findViewById(R.id.balance_tv);
            holder.balance = (TextView) view.findViewById(R.id.balance);
            holder.reply_btn = (TextView) view.findViewById(R.id.reply_btn);
            holder.pay_btn = (TextView) view.findViewById(R.id.pay_btn);
            holder.item_rl = (RelativeLayout) view.findViewById(R.id.item_rl);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }


        // All three dates go through Utils.getDate with the pattern yyyy-MM-dd.
        holder.checkLastDate_tv.setText(Utils.getDate(customerBill.getCheckLastDate(),"yyyy-MM-dd"));
        holder.endDate_tv.setText(Utils.getDate(customerBill.getEndDate(),"yyyy-MM-dd"));
        holder.startDate_tv.setText(Utils.getDate(customerBill.getStartDate(),"yyyy-MM-dd"));

        BigDecimal balance = customerBill.getBalance();
        // a missing balance is shown like a zero balance, with an empty amount
        switch (balance == null ? 0 : balance.compareTo(BigDecimal.ZERO)){
            case 0:
            case 1:
                holder.balance.setText("余额：");
                holder.balance_tv.setText(customerBill.getBalance() != null ? ""+Utils.getBigDecimalToString2(customerBill.getBalance()): "");
                break;
            case -1:
                holder.balance.setText("欠款：");
                // Debt is shown without its sign: -120.50 is negated to 120.50 before formatting.
                holder.balance_tv.setText(customerBill.getBalance() != null ? ""+Utils.getBigDecimalToString2(customerBill.getBalance().negate()): "");
                String ceshi = ""+Math.abs(Utils.getBigDecimalToDouble2(balance));
                break;
        }
        // The reply button shows only for status ids "10" and "12"; a null status id throws here.
        if (customerBill.getStatusId().equals("10")||customerBill.getStatusId().equals("12"))
            holder.reply_btn.setVisibility(View.VISIBLE);
        else
            holder.reply_btn.setVisibility(View.GONE);

        // The pay button is hidden on every row, though it still gets a listener below.
        holder.pay_btn.setVisibility(View.GONE);
        
        // New listeners are set on each bind, so a recycled row reports its current position.
        holder.item_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClickHelp.onClick(v, position);
            }
        });

        holder.pay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClickHelp.onClick(v, position);
            }
        });
        holder.reply_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItemClickHelp.onClick(v, position);
            }
        });

        return view;
    }
}
