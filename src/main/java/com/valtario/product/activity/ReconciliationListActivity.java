/*
 * Shows the user's paged list of customer bills, fetched ten rows at a time from the bill list
 * endpoint and filtered by an optional start and end date. Each request goes through request();
 * the reply comes back in onSuccess or onError, which replace or extend the shared
 * CustomerBillsList, refresh the adapter and close whichever pull-to-refresh spinner started the
 * load. Pulling down reloads page 1, and pulling up asks for the next page only when the last
 * reply was full. The filter screen and the bill item screens return here through
 * onActivityResult, which restarts from page 1.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.ListItemClickHelp;
import com.valtario.product.adapter.ReconciliationAdapter;
import com.valtario.product.bean.CustomerBill;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的 对账单
 */
public class ReconciliationListActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnTouchListener ,ListItemClickHelp{
    /**
     * One-based page number sent with each request; incremented by a footer pull and reset to 1 by
     * a header pull, a filter result or a return from a bill screen.
     */
    private int page = 1;

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    /**
     * Backing list shared with the adapter; it is changed in place so the adapter keeps seeing the
     * same instance.
     */
    private List<CustomerBill> CustomerBillsList = new ArrayList<>();
    private ReconciliationAdapter reconciliationAdapter;
    /**
     * False only while a header refresh is in flight, so a second pull-down is dropped until
     * onSuccess or onError sets it back.
     */
    private boolean isDownFresh = true;
    private TextView infoTV;
    /**
     * Size of the most recent reply, which decides in onFooterRefresh whether another page may
     * exist.
     */
    private int count = 0;

    /**
     * Dates start empty, so the first request carries no date filter; they are replaced by
     * whatever the filter screen returns.
     */
    private String startDate="";
    private String endDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation_list);
        initView();
    }
    private void initView() {
        infoTV = (TextView) findViewById(R.id.info);

        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("对账单");
        findViewById(R.id.right).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.right);
        imageView.setImageResource(R.drawable.filter_btn_sel);
        imageView.setVisibility(View.VISIBLE);

        listView = (ListView) findViewById(R.id.listview);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        reconciliationAdapter = new ReconciliationAdapter(this, CustomerBillsList,this);
        listView.setAdapter(reconciliationAdapter);
        listView.setOnTouchListener(this);

        progressUtils = Utils.createLoadingDialog(ReconciliationListActivity.this);
        progressUtils.show();
        request();
    }

    private void request() {
        // The page size of 10 here must match the check against 10 in onFooterRefresh and onTouch.
        MarketAPI.getRequest(getApplicationContext(), this,"/eidpws/vip/finance/bill/list", "?page="+page+"&rows=10&startDate=" + startDate + "&endDate=" + endDate);
    }

    /**
     * Instead of the default back behaviour, selects the "my" tab in MainActivity, swaps its
     * content back to MyActivity and closes this screen, the same steps as the toolbar back
     * button.
     */
    public void onBackPressed() {
        overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
        RadioButton myRB = (RadioButton) MainActivity.getInstance.findViewById(R.id.my_rb);
        myRB.setChecked(true);
        MainActivity.getInstance.replaceView(new Intent(getApplicationContext(), MyActivity.class), MyActivity.class.getName(), true);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
                RadioButton myRB = (RadioButton) MainActivity.getInstance.findViewById(R.id.my_rb);
                myRB.setChecked(true);
                MainActivity.getInstance.replaceView(new Intent(getApplicationContext(), MyActivity.class), MyActivity.class.getName(), true);
                this.finish();
                break;
            case R.id.right:
                // The current dates are passed so the filter screen can open with them, and code
                // 103 routes its answer to onActivityResult.
                Intent filter = new Intent(getApplicationContext(), ReconciliationSearchActivity.class);
                filter.putExtra("startDate", startDate);
                filter.putExtra("endDate", endDate);
                startActivityForResult(filter, 103);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A filter result replaces both dates and reloads from page 1; if the filter screen
        // returns no intent, nothing changes.
        if (requestCode == 103) {
            if (data != null) {
                startDate = data.getStringExtra("startDate");
                endDate = data.getStringExtra("endDate");
                page = 1;
                progressUtils.show();
                request();
            }
        }
        // Code 908 is used by the detail, pay and reply screens, so returning from any of them
        // reloads page 1 whatever their result code was, with no loading dialog.
        if (requestCode == 908){
            page = 1;
            request();
        }
    }
    @Override
    public void onSuccess(String requestUrl, Object object) throws JSONException, Exception {
        if ("/eidpws/vip/finance/bill/list".equals(requestUrl)) {
            // The reply text is parsed into CustomerBill objects; count records how many rows came
            // back for the footer check.
            List<CustomerBill> CustomerBillList = FastJsonUtils.getBeanList(object.toString(), CustomerBill.class);
            count = CustomerBillList.size();
            // An empty first page clears any rows left from an earlier filter and shows the info
            // text instead.
            if (page == 1 && count==0) {
                if (CustomerBillsList != null && CustomerBillsList.size() > 0) {
                    CustomerBillsList.clear();
                    changeView();
                }
                infoTV.setVisibility(View.VISIBLE);
            }else if (count != 0) {
                // A non-empty first page replaces the list, while later pages are appended to it.
                if (page == 1) {
                    if (CustomerBillsList != null && CustomerBillsList.size() > 0) {
                        CustomerBillsList.clear();
                        changeView();
                    }
                }
                infoTV.setVisibility(View.GONE);
                CustomerBillsList.addAll(CustomerBillList);
                changeView();
            }
            // Shared tail for every list reply: unlock header refresh, dismiss the dialog and stop
            // the spinner of the pull that started the load.
            isDownFresh = true;
            if (progressUtils != null) {
                progressUtils.cancel();
            }
            // isUpFresh is true for the first load and header pulls and false after a footer pull,
            // so only the matching spinner is completed.
            if (isUpFresh) {
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
    }

    private void changeView() {
        reconciliationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String requestUrl, int status, String requestError) {
        isDownFresh = true;
        if (progressUtils != null) {
            progressUtils.cancel();
        }

        // A failed footer load steps page back, so the next pull-up asks for the same page again;
        // for example page 3 failing returns page to 2.
        if (!isUpFresh && page > 1) {
            page -= 1;
        }

        // Spinners are only completed when the pull view is visible; the error text is shown as a
        // toast either way.
        if (pullToRefreshView.getVisibility()==View.VISIBLE ){
            if (isUpFresh) {
                pullToRefreshView.onHeaderRefreshComplete();
            } else {
                pullToRefreshView.onFooterRefreshComplete();
            }
        }
        Utils.makeEventToast(getApplicationContext(), requestError, false);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Fewer than 10 rows means the last page was reached: with 23 bills, pages 1 and 2 give 10
        // each, page 3 gives 3, and the next pull-up shows the no-data toast instead of requesting
        // page 4.
        if (count < 10) {
            pullToRefreshView.onFooterRefreshComplete();
            // The toast is skipped when Utils.isFastClick() reports a rapid repeat pull.
            if (Utils.isFastClick()) {
                return;
            } else {
                Utils.makeEventToast(getApplicationContext(), getString(R.string.no_data), false);

            }
        } else {
            // Marks this load as a footer load before incrementing page, so onSuccess and onError
            // close the footer spinner and onError can roll page back.
            isUpFresh = false;
            page += 1;
            request();
        }
    }

    private boolean isUpFresh = true;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Ignores a pull-down while an earlier header refresh is still waiting for its reply.
        if (!isDownFresh) {
            pullToRefreshView.onHeaderRefreshComplete();
            return;
        }
        isUpFresh = true;
        isDownFresh = false;
        infoTV.setVisibility(View.GONE);
        page = 1;
        request();

    }

    float oldY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (CustomerBillsList.size() < 10) {
                    break;
                }
                event.getRawY();
                break;
        }
        // Returning false leaves the touch to the ListView, so scrolling and item clicks still
        // work.
        return false;
    }

    /**
     * Called by the adapter through ListItemClickHelp with the tapped row's position; all three
     * targets receive the selected bill and use request code 908 so the list reloads when they
     * close.
     */
    @Override
    public void onClick(View v, int position) {
        CustomerBill customerBill=CustomerBillsList.get(position);
        switch (v.getId()) {
            case R.id.item_rl:
                Intent invice=new Intent(getApplicationContext(),ReconciliationDetailActivity.class);
                invice.putExtra("customerBill",customerBill);
                startActivityForResult(invice, 908);
                overridePendingTransition(R.anim.product_in_anim, R.anim.product_out_anim);
                break;
            case R.id.pay_btn://付款
                Intent in = new Intent(getApplicationContext(), ReconciliationPayActivity.class);
                in.putExtra("customerBill",customerBill);
                startActivityForResult(in, 908);
                break;
            case R.id.reply_btn://争议对话
                Intent intent = new Intent(getApplicationContext(), DialogReplyActivity.class);
                intent.putExtra("customerBill",customerBill);
                startActivityForResult(intent, 908);
                break;
        }
    }

    /**
     * The four-argument callback of ListItemClickHelp has no action on this screen.
     */
    @Override
    public void onClick(View v, View item, int position, int which) {

    }
}
