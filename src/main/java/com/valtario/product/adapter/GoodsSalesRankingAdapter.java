/*
 * Binds monthly sales ranking rows. Each row shows a name, a rank badge, and two bars that compare
 * the previous and current period's value and quantity, plus the percentage change between them.
 * getView fills a recycled row through its ViewHolder and scales both bars against the first list
 * entry's current value. setProgressColor then colours the bars by position. Each branch resets
 * visibility, image, text and colour because rows are reused for other positions.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.StoreMonthlySalesReportBean;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.MyRectProgress;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 商品销售排名适配器
 */
public class GoodsSalesRankingAdapter extends BaseAdapter {
    private List<StoreMonthlySalesReportBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * US symbols force a '.' decimal separator, so Double.parseDouble can read the formatted rate
     * back on any device locale. "#.00" keeps two decimals, so 12.5 formats as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

    public GoodsSalesRankingAdapter(Context context, List<StoreMonthlySalesReportBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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

    /**
     * Recycles the passed-in row when there is one, reusing the ViewHolder stored in its tag, and
     * inflates a new row only otherwise.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View v = view;
        if (v==null){
            //得到排名Item的界面
            v =inflater.inflate(R.layout.goods_sales_ranking_list_item,null);
            //得到排名Item的存储单个界面控件的ViewHolder
            viewHolder = new ViewHolder(v);
            //为v设置标签ViewHolder viewHolder
            v.setTag(viewHolder);
        }else{
            //通过v的标签得到ViewHolder
            viewHolder = (ViewHolder) v.getTag();
        }
        //获取当前position对应的数据
        StoreMonthlySalesReportBean bean = list.get(position);
        viewHolder.org_tv.setText(bean.getName());

        // Both bars take the first entry's current value as their maximum, so every bar is scaled
        // against rank 1. The cast to int drops any fraction, so 199.9 becomes 199.
        viewHolder.lastMonth_progress.setMaxPrograss((int)Utils.getSafeDouble(list.get(0).getValue()));
        viewHolder.thisMonth_progress.setMaxPrograss((int)Utils.getSafeDouble(list.get(0).getValue()));

        // With no previous value, the bar is empty, the label is "0", an up arrow shows and the
        // change rate is hidden. INVISIBLE keeps the rate's layout space.
        if (TextUtils.isEmpty(bean.getLastPeriodValue())){
            viewHolder.lastMonth_progress.setPrograss(0);
            viewHolder.rate_iv.setImageResource(R.drawable.rate_up);
            viewHolder.lastMonth_progress.setText("0");
            viewHolder.rate_tv.setVisibility(View.INVISIBLE);
        }else{
            // The change rate is (current − previous) / previous × 100, shown without sign; the
            // arrow and colour carry the direction. For example, current 150 and previous 120 give
            // 30 / 120 × 100 = 25, which formats as "25.00", parses to 25.0 and shows as "25.0%"
            // in red with an up arrow. The nonzero check keeps the division defined.
            if (Utils.getSafeDouble(bean.getLastPeriodValue())!=0){
                viewHolder.lastMonth_progress.setPrograss((int) Utils.getSafeDouble(bean.getLastPeriodValue()));
                double rate = Utils.getSafeDouble(bean.getValue())-Utils.getSafeDouble(bean.getLastPeriodValue());
                viewHolder.rate_tv.setVisibility(View.VISIBLE);
                viewHolder.rate_tv.setText(Math.abs(Double.parseDouble(df.format(rate/Utils.getSafeDouble(bean.getLastPeriodValue())*100)))+"%");
                if (rate>0){
                    viewHolder.rate_tv.setTextColor(context.getResources().getColor(R.color.red));
                    viewHolder.rate_iv.setImageResource(R.drawable.rate_up);
                }else{
                    // A change of exactly zero also lands here and shows a down arrow with "0.0%".
                    viewHolder.rate_tv.setTextColor(context.getResources().getColor(R.color.ranking_2));
                    viewHolder.rate_iv.setImageResource(R.drawable.rate_down);
                }
            }else{
                // A previous value of zero is drawn like a missing one, except that the label
                // below still replaces "0".
                viewHolder.lastMonth_progress.setPrograss(0);
                viewHolder.rate_iv.setImageResource(R.drawable.rate_up);
                viewHolder.lastMonth_progress.setText("0");
                viewHolder.rate_tv.setVisibility(View.INVISIBLE);
            }
            // This runs for zero and nonzero previous values alike, so the label reads "previous
            // value / previous qty".
            viewHolder.lastMonth_progress.setText(Utils.getSafeString(bean.getLastPeriodValue())+" / "+Utils.getSafeString(bean.getLastPeriodQty()));
        }
        viewHolder.thisMonth_progress.setPrograss((int)Utils.getSafeDouble(bean.getValue()));
        viewHolder.thisMonth_progress.setText(Utils.getSafeString(bean.getValue())+" / "+Utils.getSafeString(bean.getQty()));

        // Both bars of a row get the same colour, chosen by position.
        setProgressColor(position, viewHolder.lastMonth_progress);
        setProgressColor(position, viewHolder.thisMonth_progress);


        // The first three rows get medal images and black names. Later rows show the numeric rank,
        // position + 1, so position 3 reads "4".
        if (position<=2){
            viewHolder.org_tv.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.ranking_iv.setVisibility(View.VISIBLE);
            viewHolder.ranking_tv.setVisibility(View.GONE);
            if (position==0){
                viewHolder.ranking_iv.setImageResource(R.drawable.ranking_1);
            }else if (position==1){
                viewHolder.ranking_iv.setImageResource(R.drawable.ranking_2);
            }else if (position==2){
                viewHolder.ranking_iv.setImageResource(R.drawable.ranking_3);
            }
        }else{
            viewHolder.org_tv.setTextColor(context.getResources().getColor(R.color.ncaption_color));
            viewHolder.ranking_iv.setVisibility(View.GONE);
            viewHolder.ranking_tv.setVisibility(View.VISIBLE);
            viewHolder.ranking_tv.setText(Utils.getSafeString(position+1));
        }
        return v;
    }

    /**
     * Cycles through ten colours by position modulo 10. For example, position 0 uses ranking_1 and
     * position 12 uses ranking_3.
     */
    private void setProgressColor(int position, MyRectProgress progress) {
        int rank = position%10;
        if (rank==0){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_1));
        }else if (rank==1){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_2));
        }else if (rank==2){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_3));
        }else if (rank==3){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_4));
        }else if (rank==4){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_5));
        }else if (rank==5){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_6));
        }else if (rank==6){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_7));
        }else if (rank==7){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_8));
        }else if (rank==8){
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_9));
        }else if (rank==9) {
            progress.setPrograssColor(context.getResources().getColor(R.color.ranking_10));
        }
    }

    /**
     * Caches the row's child views once per inflation, so recycled rows skip findViewById. It is
     * stored as the row view's tag.
     */
    public static class ViewHolder{
        public View rootView;
        public TextView org_tv,rate_tv,ranking_tv;
        public ImageView rate_iv,ranking_iv;
        public MyRectProgress lastMonth_progress,thisMonth_progress;

        public ViewHolder(View rootView){
            this.rootView = rootView;
            this.org_tv = (TextView)rootView.findViewById(R.id.org_tv);
            this.rate_iv = (ImageView) rootView.findViewById(R.id.rate_iv);
            this.rate_tv = (TextView)rootView.findViewById(R.id.rate_tv);
            this.lastMonth_progress = (MyRectProgress)rootView.findViewById(R.id.lastMonth_progress);
            this.ranking_tv = (TextView) rootView.findViewById(R.id.ranking_tv);
            this.ranking_iv = (ImageView)rootView.findViewById(R.id.ranking_iv);
            this.thisMonth_progress = (MyRectProgress) rootView.findViewById(R.id.thisMonth_progress);
        }
    }
}
