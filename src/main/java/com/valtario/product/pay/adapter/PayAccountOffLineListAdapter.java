/*
 * Backs a list of offline payment accounts, filling each row with the account name, a labelled
 * account user and a labelled bank account number. A radio button marks the row whose index equals
 * the stored selection, which starts at -1 so that nothing is checked. setPosition only stores the
 * index, and the checked row changes when the list is next drawn. Rows are recycled through a
 * ViewHolder kept in each row view's tag.
 */
package com.valtario.product.pay.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.CapitalAccount;

import java.util.List;

public class PayAccountOffLineListAdapter extends BaseAdapter {

    private List<CapitalAccount> accountList;

    private LayoutInflater mInflater;

    private Context context;
    /**
     * Index of the checked row; -1 matches no row.
     */
    private int selectPosition = -1;

    public PayAccountOffLineListAdapter(Context context, List<CapitalAccount> purchaseOrders) {
        super();
        mInflater = LayoutInflater.from(context);
        this.accountList = purchaseOrders;
        this.context = context;
    }

    public int getPosition() {
        return selectPosition;
    }

    /**
     * Does not redraw the list; the new index is read on the next getView pass.
     */
    public void setPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    public int getCount() {
        return accountList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the holder only for a new row; a recycled row returns the holder it
        // was tagged with.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.pay_account_offline_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CapitalAccount capitalAccount = accountList.get(position);
        holder.accountName_tv.setText(capitalAccount.getAccountName());
        // Labels are prepended to the raw values, so a user "Li" is shown as "账户名称:Li"; a null
        // value is shown as the text "null".
        holder.accountId_tv.setText("账户名称:" + capitalAccount.getAccountUser());
        holder.account_tv.setText("账户号:" + capitalAccount.getBankAccount());
        // Setting both states is required because a recycled row keeps its earlier checked state.
        if (selectPosition == position) {
            holder.auto_rb.setChecked(true);
        } else {
            holder.auto_rb.setChecked(false);
        }
        return convertView;
    }

    /**
     * Caches the three text views and the radio button of one inflated row.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView accountName_tv;
        public TextView accountId_tv;
        public TextView account_tv;
        public RadioButton auto_rb;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.accountName_tv = (TextView) rootView.findViewById(R.id.accountName_tv);
            this.accountId_tv = (TextView) rootView.findViewById(R.id.accountId_tv);
            this.account_tv = (TextView) rootView.findViewById(R.id.account_tv);
            this.auto_rb = (RadioButton) rootView.findViewById(R.id.auto_rb);
        }

    }
}
