/*
 * Lists capital accounts as rows showing the account holder, bank name, bank account and a
 * display-only default check box. On each bind, the box's checked state, label and text colour all
 * follow the account's flag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CapitalAccount;

import java.util.List;

public class PayAccountAdapter extends BaseAdapter {
    private List<CapitalAccount> list;
    private Context context;
    private String tag;

    public PayAccountAdapter(Context context, List<CapitalAccount> list, String tag) {
        this.tag = tag;
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView accountUser_tv;
        public TextView bankName_tv;
        public TextView bankAccount_tv;
        public CheckBox default_cb;
        /**
         * Captured once at inflation. A row greyed out for a non-default account can then get the
         * layout's own text colours back when it is recycled for the default one.
         */
        public ColorStateList default_cb_colors;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        CapitalAccount account = list.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching it keeps the root layout parameters
            // suited to the parent's type.
            convertView = LayoutInflater
                    .from(parent.getContext()).inflate(
                            R.layout.item_pay_account, parent, false);
            holder.accountUser_tv = (TextView) convertView.findViewById(R.id.accountUser_tv);
            holder.bankName_tv = (TextView) convertView.findViewById(R.id.bankName_tv);
            holder.bankAccount_tv = (TextView) convertView.findViewById(R.id.bankAccount_tv);
            holder.default_cb = (CheckBox) convertView.findViewById(R.id.default_cb);
            holder.default_cb_colors = holder.default_cb.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.accountUser_tv.setText(account.getAccountUser());
        holder.bankName_tv.setText(account.getBankName());
        holder.bankAccount_tv.setText(account.getBankAccount());
        // Not clickable, so taps do not toggle it; its state comes only from getFlag.
        holder.default_cb.setClickable(false);

        // A flagged account shows the box checked, with the " 修改默认" label in the original colours.
        // Other accounts show it unchecked, with the " 设为默认" label in grey #8e9399.
        if (account.getFlag()) {
            holder.default_cb.setChecked(true);
            holder.default_cb.setText(" 修改默认");
            holder.default_cb.setTextColor(holder.default_cb_colors);
            account.setFlag(true);
        } else {
            holder.default_cb.setChecked(false);
            holder.default_cb.setText(" 设为默认");
            holder.default_cb.setTextColor(Color.parseColor("#8e9399"));
            account.setFlag(false);
        }
        return convertView;
    }

}
