/*
 * Lists sales goal achievement rows fetched page by page, 20 rows a page, and opens the detail
 * screen for a tapped row. The search box, the search button, pull-down refresh and pull-up load
 * all reset or advance page and call getItem, which posts the page number and sends the trimmed
 * box text as the query. onSuccess and onError share that page counter: the first page replaces
 * mData, later pages append to it, and a failed later page steps the counter back. isLoadMore
 * stops further paging once a later page comes back empty.
 */
package com.valtario.product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valtario.product.R;
import com.valtario.product.adapter.TargetReachAdapter;
import com.valtario.product.bean.TargetSetting;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.DialogFactory;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.ClearEditText;
import com.valtario.product.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TargetReachActivity extends BaseActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener,
		XListView.IXListViewListener{
	public static final String TAG = "TargetReachActivity";
	private XListView listView;
	/**
	 * Next page to request, starting at 1; onError undoes a failed increment.
	 */
	private int page = 1;
	private List<Object> mData = new ArrayList<Object>();
	private TargetReachAdapter adapter;
	private Dialog progressUtils;
	private String orgId = "";
	private String preiod = "";
	private ClearEditText clearEditText;
	private ImageView search_btn;

	private String query= "";



	/**
	 * Turned off by an empty later page and back on by any non-empty response; onLoadMore checks
	 * it before advancing.
	 */
	private boolean isLoadMore = true;
	private boolean isRefresh = true;
	
	/**
	 * 初始化顶部，listview item数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.target_reach_activity);
		progressUtils = Utils.createLoadingDialog(this);
		initView();
		initData();
		setListener();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("目标达成率");
		findViewById(R.id.scann_btn).setVisibility(View.GONE);
		clearEditText = (ClearEditText) findViewById(R.id.filter_cet);
		search_btn = (ImageView) findViewById(R.id.search_btn);
		search_btn.setOnClickListener(this);

		ImageView iv = (ImageView) findViewById(R.id.right);
		iv.setImageResource(R.drawable.filter_btn_sel);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		adapter = new TargetReachAdapter(mData,getApplicationContext());
		listView.setAdapter(adapter);
		// The footer stays hidden until a full page of 20 rows arrives.
		findViewById(R.id.xlistview_footer_content).setVisibility(View.GONE);
		progressUtils.show();
		getItem();
	}
	/**
	 * 初始化事件
	 */
	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (null == mData || mData.size() < 1) {
					return;
				}
				// Rows are read at position-1, so the list position is one ahead of the index in
				// mData.
				TargetSetting targetSetting = (TargetSetting) mData.get(position-1);
				Intent intent = new Intent(TargetReachActivity.this,TargetReachDeatilActivity.class);
				intent.putExtra("targetSetting",targetSetting);
				startActivity(intent);
			}
		});

		clearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {


			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only an emptied box triggers a reload, so clearing the search text brings back
				// the full first page; typing alone sends nothing.
				if (Utils.isEmpty(s.toString())) {
					page = 1;
					query = clearEditText.getText().toString();
					getItem();
				}
			}
		});

		clearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {


			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE ||
						actionId == EditorInfo.IME_ACTION_SEARCH) {

					// The search runs one second after the keyboard action and reads the box at
					// that moment.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							query = clearEditText.getText().toString();
							page = 1;
							getItem();
						}

					}, 1000);

					return true;
				}
				return false;
			}
		});
	}

	private void getItem() {
		// The query is always re-read from the box here, so a value set by the caller is replaced
		// by the trimmed text.
		query = clearEditText.getText().toString().trim();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("page", page);
		jsonObject.put("pageSize", 20);
		MarketAPI.postRequest(getApplicationContext(), this,
				jsonObject.toJSONString(), "/eidpws/vip/analysis/sales/goal/achievement",
				"?query=" + Utils.encodeQueryValue(query));
	}

	
	/**
	 * 事件实现类
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.search_btn:
			page = 1;
			getItem();
			break;
		default:
			break;
		}
	}
	/**
	 * listview下拉
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		page = 1;
		// The empty-result notice is hidden before the first page is asked for again.
		findViewById(R.id.info).setVisibility(View.GONE);
		getItem();
	}
	/**
	 * listview上拉
	 */
	@Override
	public void onLoadMore() {
		if (isLoadMore) {
			page++;
			getItem();
		}
	}
	/**
	 * 返回成功方法
	 */
	@Override
	public void onSuccess(String method, Object result) throws JSONException,
			Exception {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		if (method.equals("/eidpws/vip/analysis/sales/goal/achievement")) {
			ArrayList<?> arrayList = (ArrayList<?>) FastJsonUtils
					.getBeanList(result.toString(), TargetSetting.class);

			if (page > 1) {
				// Only a later page stops the load-more spinner here; page 1 stops the refresh
				// spinner further down.
				listView.stopLoadMore();
			}
			if (arrayList.size() > 0) {
				isLoadMore = true;
				listView.setVisibility(View.VISIBLE);
				findViewById(R.id.info).setVisibility(View.GONE);
				if (page == 1) {
					if (isRefresh) {
						listView.stopRefresh();
					}
					mData.clear();
					mData.addAll(arrayList);

					adapter.notifyDataSetChanged();
				} else {
					mData.addAll(arrayList);
					adapter.notifyDataSetChanged();
				}

				// A short page marks the end: 13 rows hides the footer, a full 20 keeps it for the
				// next load.
				if (arrayList.size() < 20){
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.GONE);
				}else{
					findViewById(R.id.xlistview_footer_content).setVisibility(
							View.VISIBLE);
				}


			} else {
				if (page == 1) {
					if (isRefresh) {
						listView.stopRefresh();
					}
					mData.clear();
					adapter.notifyDataSetChanged();
					listView.setVisibility(View.GONE);
					findViewById(R.id.info).setVisibility(View.VISIBLE);
				} else {
					// An empty later page leaves page one past the last page with rows; further
					// pulls do nothing until isLoadMore is turned back on.
					isLoadMore = false;
					Utils.makeEventToast(this.getApplicationContext(), getString(R.string.noMoreData), false);
				}
				findViewById(R.id.xlistview_footer_content).setVisibility(
						View.GONE);
			}
		}
	}
	/**
	 * 返回失败方法
	 */
	@Override
	public void onError(String method, int errorNo, String message) {
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		findViewById(R.id.info).setVisibility(View.VISIBLE);
		if (page > 1) {
			listView.stopLoadMore();
			// Stepping back lets the next pull ask for the same page again: a failed page 3 leaves
			// page at 2, so the next load-more requests 3.
			page--;
		} else {
			listView.stopRefresh();
		}
		// Error 1085 is shown in a dialog, every other error in a toast.
		if(errorNo == 1085){
			DialogFactory.newDailogObject(this,message).show();
		}else{
			Utils.makeEventToast(this.getApplicationContext(), message, false);
		}

	}
}
