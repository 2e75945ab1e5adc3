/*
 * Shows target achievement rows: target name, annual target, amount reached and the reach rate as
 * a percentage. One list holds either TargetReach or TargetSetting objects, chosen by the "from"
 * string given to the constructor. Rows are recycled through a ViewHolder kept as the view tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.TargetReach;
import com.valtario.product.bean.TargetSetting;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class TargetReachAdapter  extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Exactly "TargetReachFragment" selects TargetReach rows. Null, empty or any other value
     * selects TargetSetting rows.
     */
    private String fromActivity;
    /**
     * Every element must match the type chosen by fromActivity, or the cast in getView throws
     * ClassCastException.
     */
    private List<Object> list;
    public TargetReachAdapter(List<Object> list,Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        mContext = context;
    }
    public TargetReachAdapter(List<Object> list,Context context,String from) {
        this.list = list;
        inflater = LayoutInflater.from(context);
        mContext = context;
        fromActivity=from;
    }

    /**
     * Replaces the list and redraws.
     */
    public void reflesh(List<Object> list1){
        this.list = list1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = inflater.inflate(
                    R.layout.target_reach_item, null);
            vh.targetNameTv = (TextView) convertView
                    .findViewById(R.id.target_name_tv);
            vh.annualTargetTv = (TextView) convertView.findViewById(R.id.annual_target_tv);
            vh.annualReachTv = (TextView) convertView.findViewById(R.id.annual_reach_tv);
            vh.annualReachRate = (TextView) convertView.findViewById(R.id.annual_reach_rate_tv);

            convertView.setTag(vh);

        } else {
            // 取出holder
            vh = (ViewHolder) convertView.getTag();

        }
        // Turns a stored fraction into a percentage; for example, a rate of 0.85 times 100 gives
        // 85.00 before Utils formats it and "%" is appended.
        BigDecimal m100 = new BigDecimal(100);
        // The emptiness check comes before equals, so a null fromActivity goes to the
        // TargetSetting branch.
        if(!Utils.isEmpty(fromActivity)&&fromActivity.equals("TargetReachFragment")){
           TargetReach targetReach = (TargetReach)list.get(position);
            vh.targetNameTv.setText(Utils.IsNullString(targetReach.getTargetName()));
            vh.annualTargetTv.setText(Utils.getBigDecimalToString(targetReach.getTargetPrice()));
            vh.annualReachTv.setText(Utils.getBigDecimalToString(targetReach.getReachPrice()));
            // A null reach rate makes multiply throw NullPointerException.
            BigDecimal reachRate = targetReach.getReachRate().multiply(m100);
            vh.annualReachRate.setText(Utils.getBigDecimalToString(reachRate)+"%");
        }else{
            // Default branch, also used by the two-argument constructor.
            TargetSetting targetSetting = (TargetSetting)list.get(position);
            vh.targetNameTv.setText(Utils.IsNullString(targetSetting.getTargetName()));
            vh.annualTargetTv.setText(Utils.getBigDecimalToString(targetSetting.getAnnualTarget()));
            vh.annualReachTv.setText(Utils.getBigDecimalToString(targetSetting.getAnnualReach()));
            BigDecimal reachRate = targetSetting.getAnnualReachRate().multiply(m100);
            vh.annualReachRate.setText(Utils.getBigDecimalToString(reachRate)+"%");

        }

        return convertView;
    }

   static class ViewHolder {
        public TextView targetNameTv;
        public TextView annualTargetTv;
        public TextView annualReachTv;
        public TextView annualReachRate;
    }
}
