/*
 * Shows an OrgTarget's quarter rows in a list inside the sales_delivery_activity layout, with the
 * header and search bar hidden and both pull actions turned off. The target arrives through
 * getInstance or is restored from the saved state in onCreate, and onCreateView then builds the
 * list from it. A static field exposes the live page so that an outside caller can push another
 * target into updataUI, which refills the one list that the adapter holds.
 */
package com.valtario.product.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtario.product.R;
import com.valtario.product.adapter.TargetReachAdapter;
import com.valtario.product.bean.OrgTarget;
import com.valtario.product.bean.TargetReach;
import com.valtario.product.view.XListViewRefresh;

import java.util.ArrayList;
import java.util.List;

public class TargetQuarterFragment extends Fragment {

	/**
	 * Holds the quarter page created last, by getInstance or by the system, and is null once that
	 * page is destroyed. The detail activity pushes new targets through it.
	 */
	public static TargetQuarterFragment fragment;

	public int mCurrentIndex;
	OrgTarget orgTarget;
	private XListViewRefresh listView;
	private TargetReachAdapter quarterRateAdapter;
	private List<Object> list = new ArrayList<Object>();
	private View parentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The exact-class test keeps an instance of a subclass from taking over the static field.
		if (getClass() == TargetQuarterFragment.class) {
			fragment = this;
		}
		getDate(savedInstanceState);
	}

	// 恢复保存的数据
	private void getDate(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			orgTarget = (OrgTarget) savedInstanceState.getSerializable("orgTarget");
			mCurrentIndex = savedInstanceState.getInt("mCurrentIndex", 0);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared only when it still points here, so destroying an older page does not drop a
		// newer one.
		if (fragment == this) {
			fragment = null;
		}
	}

	// 保存数据
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orgTarget", orgTarget);
		outState.putInt("mCurrentIndex", mCurrentIndex);
	}

	public static TargetQuarterFragment getInstance(OrgTarget orgTarget, int mCurrentIndex) {
		fragment = new TargetQuarterFragment();
		fragment.orgTarget = orgTarget;
		fragment.mCurrentIndex = mCurrentIndex;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.sales_delivery_activity, null);
		initView();
		return parentView;
	}

	private void initView() {
		// With no target, nothing in the layout is set up and listView stays null.
		if (orgTarget == null) {
			return;
		}
		parentView.findViewById(R.id.header).setVisibility(View.GONE);
		parentView.findViewById(R.id.search_rl).setVisibility(View.GONE);
		listView = (XListViewRefresh) parentView.findViewById(R.id.order_lv);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		updataUI(orgTarget);
	}

	public void updataUI(OrgTarget orgTarget) {
		list.clear();
		list.addAll(rates(orgTarget));
		// The adapter is made once and keeps this list object; later calls refill that same list
		// and hand it back through reflesh.
		if(quarterRateAdapter ==null){
			quarterRateAdapter = new TargetReachAdapter(list,
					getActivity(), "TargetReachFragment");
			listView.setAdapter(quarterRateAdapter);
		}else{
			quarterRateAdapter.reflesh(list);
		}
	}

	/** The rows this page lists: the quarters of the target. */
	protected List<TargetReach> rates(OrgTarget orgTarget) {
		return orgTarget.getQuarterRateList();
	}
}
