/*
 * Renders a list of logistics status records as a vertical timeline. Each row shows the status
 * name, the employee who made the change, a remark, and the creation time split into hour-minute,
 * day and year-month. The first entry is drawn in green as the highlighted step and all others in
 * gray. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.LogisticsBean;
import com.valtario.product.utils.Utils;

import java.util.Date;
import java.util.List;

public class LogisticsTimelineAdapter extends BaseAdapter {
    private List<LogisticsBean> statusList;
    private LayoutInflater inflater;

    /**
     * The context is not kept; the inflater comes from the parent's context when a row is first
     * inflated.
     */
    public LogisticsTimelineAdapter(Context context, List<LogisticsBean> statusList) {
        this.statusList = statusList;
    }

    @Override
    public int getCount() {
        return statusList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (view == null) {
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.statusTV = (TextView) view.findViewById(R.id.status);
            viewHolder.detailTV = (TextView) view.findViewById(R.id.dec);
            viewHolder.modifyEmpTV = (TextView) view.findViewById(R.id.auditMan);
            viewHolder.timeTV = (TextView) view.findViewById(R.id.time);
            viewHolder.dayTV = (TextView) view.findViewById(R.id.day);
            viewHolder.dateTV = (TextView) view.findViewById(R.id.date);
            viewHolder.lineTV = (TextView) view.findViewById(R.id.view_2);
            viewHolder.imageTV = (TextView) view.findViewById(R.id.image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Date createDate = statusList.get(position).getCreateTime();
        // 更新状态名称
        viewHolder.statusTV.setText(statusList.get(position).getLogisticsTypeName());
        // Each branch sets both the status background and the timeline marker, so a recycled row
        // does not keep position 0's green style.
        if (position == 0) {
            viewHolder.statusTV.setBackgroundResource(R.drawable.status_create_textview_style);
            viewHolder.imageTV.setBackgroundResource(R.drawable.track_green_sel);
        } else {
            viewHolder.statusTV.setBackgroundResource(R.drawable.status_gray_textview_style);
            viewHolder.imageTV.setBackgroundResource(R.drawable.track_gray_sel);
        }
        // 修改人更新
        viewHolder.modifyEmpTV.setText(statusList.get(position).getEmpName());

        // 时间更新
        viewHolder.timeTV.setText(Utils.getDate(createDate, "HH:mm"));
        // The same creation time feeds three fields, formatted as "HH:mm", "dd" and "yyyy-MM".
        viewHolder.dayTV.setText(Utils.getDate(createDate, "dd"));
        viewHolder.dateTV.setText(Utils.getDate(createDate, "yyyy-MM"));

        viewHolder.detailTV.setText(statusList.get(position).getRemark());

        return view;
    }


    /**
     * Holds one timeline row's child views, looked up once per inflation.
     */
    static class ViewHolder {
        public TextView statusTV;
        public TextView detailTV;
        public TextView modifyEmpTV;
        public TextView timeTV;
        public TextView dayTV;
        public TextView dateTV;
        public TextView lineTV;
        public TextView imageTV;
    }
}
