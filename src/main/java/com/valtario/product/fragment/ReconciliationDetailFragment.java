/*
 * Pages through the orders of one customer bill, ten at a time, with pull-down to reload and
 * pull-up to append. The bill comes from the "customerBill" argument; orderType comes from the
 * constructor and is kept across recreation in the saved state. Each onStart reloads page 1.
 * onSuccess replaces the list on page 1 and appends on later pages. requestFinished closes the
 * loading dialog and completes the header or footer refresh, depending on isUpFresh. The size of
 * the last page decides whether pull-up asks for more.
 */
package com.valtario.product.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.ReconciliationDetailAdapter;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.bean.CustomerOrder;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ReconciliationDetailFragment extends Fragment implements ApiAsyncTask.ApiRequestListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener, View.OnTouchListener {

    /**
     * 1-based page number sent with each request.
     */
    private int page = 1;

    private ListView listView;
    private TextView infoTV;
    private ReconciliationDetailAdapter adapter;
    private List<CustomerOrder> customerOrderList =new ArrayList<>();
    private PullToRefreshView pullToRefreshView;
    private View view;

    private Dialog progressUtils;
    /**
     * False while a pull-down request is pending, so further pull-downs are ignored until
     * requestFinished.
     */
    private boolean isDownFresh = true ;// 下拉刷新标识
    /**
     * Size of the last received page; a value below 10 is treated as the final page.
     */
    private int count =0 ;
    private CustomerBill customerBill;//对账单
    /**
     * Used when the no-argument constructor runs and no saved state exists.
     */
    private int orderType=10;
    private float oldY = 0;// 记录y值变化
    /**
     * True when the current request came from a reload, so requestFinished completes the header; a
     * pull-up sets it false so the footer is completed instead.
     */
    private boolean isUpFresh = true ;//上拉刷新

    public ReconciliationDetailFragment() {
    }

    /**
     * When the platform recreates the fragment it uses the no-argument constructor, so onCreate
     * restores orderType from the saved state.
     */
    public ReconciliationDetailFragment(int orderType) {
        this.orderType=orderType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            orderType = savedInstanceState.getInt("orderType", orderType);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orderType", orderType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_reconciliation_detail,null);
        // The arguments must contain the bill, because every request path uses its id.
        customerBill=(CustomerBill)getArguments( ).getSerializable("customerBill");
        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the first page every time the fragment starts, not only on first creation.
        page = 1;
        request();
    }
    private void initView() {
        infoTV=(TextView) view.findViewById(R.id.info);
        listView = (ListView) view.findViewById(R.id.listview);
        pullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // The adapter shares customerOrderList, so clearing and appending to it need only
        // notifyDataSetChanged.
        adapter=new ReconciliationDetailAdapter(getActivity(),customerOrderList,orderType);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(this);
        // The loading dialog is dismissed when the request succeeds or fails.
        progressUtils = Utils.createLoadingDialog(getActivity());
        progressUtils.show();
    }

    private void request(){
        String url= "/eidpws/vip/finance/bill/" + customerBill.getId() + "/findOrder";
        // For bill id 42 on page 2 with orderType 10, this requests
        // "/eidpws/vip/finance/bill/42/findOrder" with "?orderType=10&page=2&rows=10".
        String params="?orderType="+orderType+"&page="+page+"&rows=10";
        MarketAPI.getRequest(getActivity(),ReconciliationDetailFragment.this,url,params);
    }


    @Override
    public void onSuccess(String url, Object result) throws Exception {
        String billDetail= "/eidpws/vip/finance/bill/" + customerBill.getId() + "/findOrder";
        // Matched against the findOrder path rebuilt from the bill's id, without the paging
        // parameters.
        if(url.equals(billDetail)){
            System.out.println("======对账单明细数据=====" + result.toString());
            List<CustomerOrder> list=FastJsonUtils.getBeanList(result.toString(),CustomerOrder.class);
            count = list.size();
            // An empty first page clears the old rows and shows the info text. An empty later page
            // changes nothing but sets count to 0, which stops further pull-ups.
            if (page == 1 && count == 0) {
                if (customerOrderList != null && customerOrderList.size() > 0) {
                    customerOrderList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.VISIBLE);
            }else if(count != 0){
                // A non-empty first page replaces the rows, and later pages are appended; a full
                // page 2, for example, brings the list to 20 rows.
                if(page == 1){
                    if(customerOrderList != null && customerOrderList.size() > 0){
                        customerOrderList.clear();
                        changeView();
                    }
                }
                infoTV.setVisibility(View.GONE);
                customerOrderList.addAll(list);
                changeView();
            }
            requestFinished();
        }
    }
    private void requestFinished(){
        // Allows the next pull-down once a response or an error has arrived.
        isDownFresh=true;
        if(progressUtils!=null){
            progressUtils.cancel();
        }
        // Completes whichever refresh started the request.
        if(isUpFresh){
            pullToRefreshView.onHeaderRefreshComplete();
        }else {
            pullToRefreshView.onFooterRefreshComplete();
        }
    }
    private void changeView(){
        adapter.notifyDataSetChanged();

    }
    @Override
    public void onError(String url, int responseCode, String data) {
        Utils.makeEventToast(MyApplication.myApp,data,false);
        requestFinished();
        // A failed pull-up steps the page back, so if page 3 fails, the next pull-up asks for page
        // 3 again.
        if (!isUpFresh && page > 1) page--;
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // A short last page means no more data: the footer is closed and a no-data toast is shown,
        // unless Utils.isFastClick() returns true.
        if(count < 10){
            pullToRefreshView.onFooterRefreshComplete();
            if (Utils.isFastClick()) {
                return;
            }
            Utils.makeEventToast(getActivity().getApplicationContext(),
                    getString(R.string.no_data), false);
        }else {
            isUpFresh= false ;
            page++;
            request();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down that arrives while another is pending only closes the header.
        if(!isDownFresh){
            pullToRefreshView.onHeaderRefreshComplete();
        }else{
            isUpFresh= true ;
            isDownFresh = false ;
            infoTV.setVisibility(View.GONE);
            page=1;
            request();
        }

    }


    @Override
    public boolean onTouch(View arg0, MotionEvent motionEvent) {
        // Always returns false, so the list still handles every touch itself.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = motionEvent.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                int childCount = customerOrderList.size();
                if (childCount < 10)
                    return false;
                motionEvent.getRawY();
                break;
        }
        return false;
    }

}
