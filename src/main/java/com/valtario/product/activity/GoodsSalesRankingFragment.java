/*
 * One page of the sales ranking. On every resume it posts its query bean as JSON to the
 * comparative sales endpoint, then merges the returned current-period and previous-period rows
 * into the list its adapter displays. The owning activity sets the bean through newInstance or
 * setSalesReportQueryBean and may edit it between resumes, so each query uses the bean's current
 * content.
 */
package com.valtario.product.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.adapter.GoodsSalesRankingAdapter;
import com.valtario.product.bean.SalesReportQueryBean;
import com.valtario.product.bean.StoreMonthlySalesReportBean;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 一个月份的fragment
 */
public class GoodsSalesRankingFragment extends Fragment implements ApiAsyncTask.ApiRequestListener {

    private TextView this_tv, last_tv;
    private ListView subListView;
    private GoodsSalesRankingAdapter adapter;
    /**
     * Passed to the adapter in initView. onSuccess clears and refills this same instance, so the
     * adapter sees the new rows.
     */
    private List<StoreMonthlySalesReportBean> storeMonthlySalesReportBeanList = new ArrayList<StoreMonthlySalesReportBean>();
    /**
     * Must be set before the fragment resumes, because querySalesReport uses it without a null
     * check.
     */
    private SalesReportQueryBean salesReportQueryBean;//实体类
    /**
     * Stores the bean directly on the new instance rather than in an arguments Bundle.
     */
    public static GoodsSalesRankingFragment newInstance(SalesReportQueryBean salesReportQueryBean) {
        GoodsSalesRankingFragment fragment = new GoodsSalesRankingFragment();
        fragment.setSalesReportQueryBean(salesReportQueryBean);
        return fragment;
    }

    public void setSalesReportQueryBean(SalesReportQueryBean salesReportQueryBean) {
        this.salesReportQueryBean = salesReportQueryBean;
    }

    public SalesReportQueryBean getSalesReportQueryBean() {
        return salesReportQueryBean;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initView has to run here because querySalesReport writes to
        // the two labels it looks up.
        View view = inflater.inflate(R.layout.goods_sales_ranking_fragment, null);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, so the data reloads each
        // time.
        querySalesReport();
    }

    public void querySalesReport() {
        // An empty compare type defaults to MOM and is written into the bean itself, so later
        // filter screens receive it too.
        if (TextUtils.isEmpty(salesReportQueryBean.getCompareType())) {
            salesReportQueryBean.setCompareType("MOM");
            salesReportQueryBean.setCompareTypeName("环比");
        }
        if (!TextUtils.isEmpty(salesReportQueryBean.getCompareType())) {
            // YOY labels the comparison column as the same month last year. Every other compare
            // type labels it as last month.
            if ("YOY".equals(salesReportQueryBean.getCompareType())) {
                last_tv.setText("去年同月");
                this_tv.setText("本月");
            } else {
                last_tv.setText("上月");
                this_tv.setText("本月");
            }
        }
        MarketAPI.postRequest(getActivity().getApplicationContext(), this, JSON.toJSONString(salesReportQueryBean), "/eidpws/vip/analysis/sales/comparative");
    }

    @Override
    public void onSuccess(String url, Object result) throws JSONException, Exception {
        // Each thisPeriod row receives the fields of the first lastPeriod row with an equal id.
        // lastPeriod rows with no match are not shown, and thisPeriod rows with no match get no
        // previous-period values copied in.
        if (url.equals("/eidpws/vip/analysis/sales/comparative")) {
            storeMonthlySalesReportBeanList.clear();
            JSONObject object = JSON.parseObject(result.toString());
            String s1 = object.getJSONObject("data").getJSONArray("thisPeriod").toJSONString();//本期
            List<StoreMonthlySalesReportBean> thisPeriodlist = FastJsonUtils.getBeanList(s1, StoreMonthlySalesReportBean.class);
            String s2 = object.getJSONObject("data").getJSONArray("lastPeriod").toJSONString();//上期
            List<StoreMonthlySalesReportBean> lastPeriodlist = FastJsonUtils.getBeanList(s2, StoreMonthlySalesReportBean.class);
            //互为补充
            for (StoreMonthlySalesReportBean bean : thisPeriodlist) {
                for (StoreMonthlySalesReportBean lastbean : lastPeriodlist) {
                    // Compares every thisPeriod row against lastPeriod until the first match, and
                    // break stops at that match.
                    if (bean.getId().equals(lastbean.getId())) {
                        bean.setLastPeriodId(lastbean.getId());
                        bean.setLastPeriodName(lastbean.getName());
                        bean.setLastPeriodQty(lastbean.getQty());
                        bean.setLastPeriodUrl(lastbean.getUrl());
                        bean.setLastPeriodValue(lastbean.getValue());
                        break;
                    }
                }
            }
            storeMonthlySalesReportBeanList.addAll(thisPeriodlist);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Errors are ignored: the list keeps its previous rows and no message is shown.
     */
    @Override
    public void onError(String url, int error, String msg) {

    }

    private void initView(View view) {
        last_tv = (TextView) view.findViewById(R.id.last_tv);
        this_tv = (TextView) view.findViewById(R.id.this_tv);
        subListView = (ListView) view.findViewById(R.id.subListView);
        adapter = new GoodsSalesRankingAdapter(getActivity(), storeMonthlySalesReportBeanList);
        subListView.setAdapter(adapter);
    }
}
