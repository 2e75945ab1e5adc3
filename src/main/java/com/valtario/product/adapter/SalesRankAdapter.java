/*
 * Shows a sales ranking list from SalesReportQuery rows. Each row has a rank, a name and a sales
 * quantity, and the current user's row is highlighted. The first three ranks show a medal-style
 * drawable in place of the number. Rows are recycled through a ViewHolder, so every branch sets
 * both the image and the number visibility.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.SalesReportQuery;

import java.util.List;

public class SalesRankAdapter extends BaseAdapter {
    /**
     * Replaced as a whole by refresh; never copied.
     */
    private List<SalesReportQuery> lists;
    private Context context;

    public SalesRankAdapter(Context context, List<SalesReportQuery> saleList) {
        this.context = context;
        this.lists = saleList;
    }

    /**
     * Swaps in the new list and redraws. Passing null makes the next getCount throw.
     */
    public void refresh(List<SalesReportQuery> saleList) {
        lists = saleList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the SalesReportQuery.
        return position;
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
            // Inflated against the parent without attaching, so the layout params from the item
            // layout apply.
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_sales_rank, parent, false);

            vh.rank_num = (TextView) convertView.findViewById(R.id.rank_num);
            vh.customervalue_tv = (TextView) convertView
                    .findViewById(R.id.customervalue_tv);
            vh.customerlabel_tv = (TextView) convertView
                    .findViewById(R.id.customerlabel_tv);
            vh.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
            vh.topImg = (ImageView) convertView.findViewById(R.id.top_img);
            convertView.setTag(vh);
        } else {
            // 取出holder
            vh = (ViewHolder) convertView.getTag();
        }
        SalesReportQuery saleReport = lists.get(position);
        // Ranks 1 to 3 hide the number and show visit_top1, visit_top2 or visit_top3. Any other
        // rank shows the number as text; for example, rank 4 shows "4" and the image is hidden.
        // Both views are set in every branch because a recycled row may come from a different
        // rank.
        if (saleReport.getRanking() == 1) {
            vh.rank_num.setVisibility(View.GONE);
            vh.topImg.setVisibility(View.VISIBLE);
            vh.topImg.setImageResource(R.drawable.visit_top1);
        } else if (saleReport.getRanking() == 2) {
            vh.rank_num.setVisibility(View.GONE);
            vh.topImg.setVisibility(View.VISIBLE);
            vh.topImg.setImageResource(R.drawable.visit_top2);
        } else if (saleReport.getRanking() == 3) {
            vh.rank_num.setVisibility(View.GONE);
            vh.topImg.setVisibility(View.VISIBLE);
            vh.topImg.setImageResource(R.drawable.visit_top3);
        } else {
            vh.rank_num.setVisibility(View.VISIBLE);
            vh.topImg.setVisibility(View.GONE);
            vh.rank_num.setText((saleReport.getRanking() + ""));
        }

        vh.customervalue_tv.setText(saleReport.getName());
        vh.customerlabel_tv.setText(saleReport.getSalesQty());
        // The highlight applies only to the exact string "Y". The literal comes first, so a null
        // flag falls to the white branch. White is set explicitly so a recycled highlighted row is
        // reset.
        if("Y".equals(saleReport.getIsMe())){
            vh.item_ll.setBackgroundColor(context.getResources().getColor(R.color.all_bg));
        }else{
            vh.item_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView rank_num;
        public TextView customervalue_tv;
        public TextView customerlabel_tv;
        public LinearLayout item_ll;
        public ImageView topImg;
    }

}
