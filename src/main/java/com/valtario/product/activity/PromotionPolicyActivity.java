/*
 * Shows a paged list of promotion policies fetched from "/eidpws/vip/promotionPolicy/find" and
 * opens a details screen for a tapped item. Pull-to-refresh resets page to 1 and endless scrolling
 * increments it, and both then call findRequest. onSuccess replaces the list for page 1 and
 * appends to it for later pages. mDataList and the adapter must hold the same items in the same
 * order, because item clicks use the adapter position as an index into mDataList. A failed
 * load-more is rolled back in onError, and a returned result from the details screen reloads page
 * 1.
 */
package com.valtario.product.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.adapter.ListItemClickHelp;
import com.valtario.product.adapter.PromotionAdapter;
import com.valtario.product.bean.PromotionPolicy;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.refresh.EndlessRecyclerOnScrollListener;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 促销政策
 */
public class PromotionPolicyActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, ListItemClickHelp, View.OnClickListener {
    public final static String TAG = "PromotionPolicyActivity";

    private TextView title;
    /**
     * Page number sent to the server. It starts at 1 and is changed by refresh, load-more, error
     * rollback and the return from details.
     */
    private int page = 1;
    public final static int PAGE = 101;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The field is static, so every instance shares it; onDestroy clears it only while it still
     * refers to this activity's view.
     */
    public static RecyclerView mRecyclerView;

    @Override
    protected void onDestroy() {
        // Comparing against this activity's own view stops the destruction of an older instance
        // from nulling a view that a newer instance has since assigned.
        if (mRecyclerView == findViewById(R.id.recycler_view)) {
            mRecyclerView = null;
        }
        super.onDestroy();
    }
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds all loaded pages. Adapter positions are used directly as indexes into this list.
     */
    private List<Object> mDataList = new ArrayList<>();
    private PromotionAdapter mAdapter;
    private ImageView info_right;
    /**
     * Request code that links the details screen's result to a page-1 reload in onActivityResult.
     */
    private int REQUSTCODE = 201;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_prolicy);
        initView();
    }

    protected void initView() {
        // When the "from" extra is "main", the back button is hidden and the back key asks for
        // confirmation instead (see onBackPressed).
        if ("main".equals(getIntent().getStringExtra("from"))) {
            findViewById(R.id.nav_btn_back).setVisibility(View.GONE);
        } else {
            findViewById(R.id.nav_btn_back).setVisibility(View.VISIBLE);
        }
        info_right = (ImageView) findViewById(R.id.info_right);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("促销政策");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(this));

        mAdapter = new PromotionAdapter(this, mDataList, "PromotionPolicyActivity", this);
        mAdapter.setHasMoreData(true);
        mRecyclerView.setAdapter(mAdapter);

        // The loading dialog stays up until the first onSuccess or onError cancels it.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        setChangedListener();
        findRequest();
    }

    private void setChangedListener() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.title_bg);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always restarts from the first page, so onSuccess replaces the list
                // instead of appending to it.
                page = 1;
                findRequest();
            }
        });
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                mAdapter.setHasFooter(true);
                // page is bumped before the request so onSuccess and onError see the page being
                // loaded; onError steps it back if the load fails.
                page++;
                findRequest();
            }
        });
    }

    private void findRequest() {
        // For page 3 this sends "?page=3&rows=20".
        String params = "?page=" + page + "&rows=20";
        MarketAPI.getRequest(this, this, "/eidpws/vip/promotionPolicy/find", params);
    }

    @Override
    public void onSuccess(String action, Object resultObj) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Responses are matched against the same path string that findRequest sends.
        if (action.equals("/eidpws/vip/promotionPolicy/find")) {
            List<PromotionPolicy> promotionPolicyList = FastJsonUtils.getBeanList(resultObj.toString(), PromotionPolicy.class);
            if (promotionPolicyList.size() > 0) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.info_right).setVisibility(View.GONE);

                // Page 1 (first load, refresh, or return from details) drops everything shown and
                // refills the adapter from the whole list.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mAdapter.clear();
                    mDataList.clear();
                    mDataList.addAll(promotionPolicyList);
                    mAdapter.appendToList(mDataList);
                } else {
                    mDataList.addAll(promotionPolicyList);
                    // Only the newly added tail goes to the adapter. With 20 items already held
                    // and 20 new ones, this passes subList(20, 40).
                    mAdapter.appendToList(mDataList.subList(mDataList.size() - promotionPolicyList.size(), mDataList.size()));
                }

                if (page * 10 > mDataList.size()) {
                    mAdapter.setHasMoreDataAndFooter(true, false);
                } else {
                    mAdapter.setHasMoreDataAndFooter(true, false);
                }
                int pos = mAdapter.getItemCount();
                mRecyclerView.scrollToPosition(pos);
            } else {
                info_right.setVisibility(View.GONE);
                // An empty first page hides the list and shows the info_right view. An empty later
                // page tells the adapter there is no more data and keeps the footer.
                if (page == 1) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    findViewById(R.id.info_right).setVisibility(View.VISIBLE);
                } else {
                    mAdapter.setHasMoreDataAndFooter(false, true);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String action, int errorCode, String errorMsg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed load-more steps page back, for example from 3 to 2, so the next scroll asks for
        // page 3 again.
        if (page > 1) {
            page--;
            mAdapter.setHasMoreDataAndFooter(true, false);
            mAdapter.notifyDataSetChanged();
        } else if (mDataList.isEmpty()) {
            info_right.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
            findViewById(R.id.info_right).setVisibility(View.VISIBLE);
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view, View view1, int i, int i1) {

    }

    @Override
    public void onClick(View view, int pos) {
        // pos indexes mDataList directly. The cast holds because only parsed PromotionPolicy lists
        // are ever added to it.
        PromotionPolicy promotionPolicy = (PromotionPolicy) mDataList.get(pos);
        Intent intent = new Intent(this, PromotionPolicyDetailsActivity.class);
        intent.putExtra("promotionPolicy", promotionPolicy);
        startActivityForResult(intent, REQUSTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent leaves the list as it is; only a returned Intent with REQUSTCODE
        // reloads page 1.
        if (data == null) {
            return;
        }
        if (requestCode == REQUSTCODE) {
            page = 1;
            findRequest();
        }
    }

    @Override
    public void onBackPressed() {
        // Only the screen opened from "main" asks before leaving; otherwise back behaves normally.
        if ("main".equals(getIntent().getStringExtra("from"))) {
            diaogBack();
        } else {
            super.onBackPressed();
        }
    }

    private void diaogBack() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setMessage(getString(R.string.exit));
        builder.setTitle(getString(R.string.prompt));
        builder.setPositiveButton(getString(R.string.sure), new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming calls MyApplication.myApp.finishAll() instead of just finishing this
                // activity.
                MyApplication.myApp.finishAll();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel),
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

}
