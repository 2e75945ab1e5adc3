/*
 * Lists submitted feedback entries from the feedbackFaults find endpoint, 20 per page, filtered by
 * the title typed into the search field. The page field is the shared cursor. A search, an emptied
 * filter or a successful new submission resets it to 1, and load-more increments it. onSuccess and
 * onError read it to decide whether to replace the list, append to it or roll the counter back.
 * Tapping a row opens FaqDetailActivity for that entry, and the add button opens FeedbackActivity,
 * whose result triggers a reload.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.adapter.FeedbackListViewAdapter;
import com.valtario.product.bean.Faq;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FaqListActivity extends BaseActivity implements XListView.IXListViewListener, ApiAsyncTask.ApiRequestListener, View.OnClickListener{


    /**
     * 1-based page number sent with each request; it is raised only before a load-more request and
     * lowered again when that request fails or returns nothing.
     */
    private int page=1;
    private XListView listview;
    private FeedbackListViewAdapter listViewAdapter;
    /**
     * Backing list handed to the adapter; it is changed in place and the adapter notified, and a
     * non-empty first page also builds a new adapter around it.
     */
    private List<Faq> groupList = new ArrayList<Faq>();
    private EditText filter_cet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlistview);
        findViewById(R.id.search_rl).setVisibility(View.GONE);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("问题反馈");
        ImageView add = (ImageView) findViewById(R.id.right);
        add.setVisibility(View.VISIBLE);
        add.setImageResource(R.drawable.iv_add_btn_sel);
        add.setOnClickListener(this);
        filter_cet = (EditText) findViewById(R.id.filter_cet);
        filter_cet.setHint("标题");
        findViewById(R.id.search_btn).setOnClickListener(this);
        listview=(XListView)findViewById(R.id.listview);
        listview.setPullLoadEnable(true);
        listview.setXListViewListener(this);
        // progressUtils comes from BaseActivity; showing it before the first getItem makes the
        // dialog cover the initial load, and onSuccess or onError cancels it.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        getItem();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent it = new Intent(getApplicationContext(),FaqDetailActivity.class);
                // The adapter position is lowered by one before indexing groupList, so row
                // positions are taken to start one before the first entry; the Faq goes under the
                // "faq" key that FaqDetailActivity reads.
                it.putExtra("faq",(Serializable)groupList.get(position - 1));
                startActivity(it);
            }
        });
        filter_cet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the filter reloads page 1 right away, so removing the search text
                // brings back the unfiltered list without pressing search.
                if(Utils.isEmpty(s.toString())) {
                    page = 1;
                    progressUtils.show();
                    getItem();
                }
            }
        });
        filter_cet.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The keyboard search runs one second later on a main-thread Handler;
                    // returning true marks the Done or Search action as handled.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            progressUtils.show();
                            getItem();
                        }
                    }, 1000);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; onSuccess lowers it when the page comes back
        // empty and onError when the request fails, so the next load-more asks for the same page.
        page++;
        getItem();
    }
    /**
     * 按页码和标题查询问题反馈列表
     */
    private void getItem() {
        // Spaces are stripped before encoding, so typing "a b c" searches for the title "abc";
        // rows=20 sets the page size.
        MarketAPI.getRequest(getApplicationContext(), this,"/eidpws/vip/feedbackFaults/find", "?rows=20&page="+page+"&title=" + Utils.encodeQueryValue(filter_cet.getText().toString().replaceAll(" ","")));
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.right:
                Intent i =  new Intent(getApplicationContext(), FeedbackActivity.class);
                // Request code 101 is matched in onActivityResult, where result code 1, set by
                // FeedbackActivity after a successful save, reloads the first page.
                startActivityForResult(i,101);
                break;
            case R.id.search_btn:
                // Unlike the keyboard search, the search button queries at once and does not show
                // the loading dialog.
                page=1;
                getItem();
               break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101 && resultCode == 1) {
            page = 1;
            getItem();
        }
    }

    @Override
    public void onSuccess(String apiName, Object result) throws JSONException, Exception {
        if(progressUtils!=null) progressUtils.cancel();
        // The body is parsed as a JSON array of Faq beans; the current page value tells which kind
        // of request this response answers.
        List<Faq> tempList =(List<Faq>) FastJsonUtils.getBeanList(result.toString(), Faq.class);
        // stopLoadMore is called only for pages after the first, which only onLoadMore requests.
        if (page > 1) listview.stopLoadMore();
        // A non-empty first page hides the info view, replaces the list and rebuilds the adapter.
        // An empty first page clears the old items and shows the info view.
        if (page == 1 && tempList.size() > 0) {
                findViewById(R.id.info).setVisibility(View.GONE);
                groupList.clear();
                groupList.addAll(tempList);
                listViewAdapter = new FeedbackListViewAdapter(this, groupList);
                listview.setAdapter(listViewAdapter);
                listViewAdapter.notifyDataSetChanged();
                // With fewer than 10 entries on the first page the footer content is hidden: 7
                // results hide it, while 15 keep it even though a full page holds 20.
                if(groupList.size()<10) findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
        } else if(page > 1 && tempList.size() > 0) {
            groupList.addAll(tempList);
            listViewAdapter.notifyDataSetChanged();
        } else if(page > 1 ) {
            // An empty later page means the end was reached; page drops, say from 4 to 3, so
            // another load-more asks for page 4 again.
            page--;
            Utils.makeEventToast(getApplicationContext(),
                    getString(R.string.noMoreData), false);
        } else {
            groupList.clear();
            if (listViewAdapter != null) listViewAdapter.notifyDataSetChanged();
            findViewById(R.id.info).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onError(String apiName, int errorCode, String errorInfo) {
        if(progressUtils!=null) progressUtils.cancel();
        // A failed first-page load keeps page at 1 and leaves the current list shown; only a
        // failed load-more undoes the increment.
        if (page > 1) {
            listview.stopLoadMore();
            page--;
        }
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }
}
