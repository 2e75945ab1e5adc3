package com.valtario.product.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtario.product.R;
import com.valtario.product.adapter.TargetReachAdapter;
import com.valtario.product.bean.OrgTarget;
import com.valtario.product.view.XListViewRefresh;

import java.util.ArrayList;
import java.util.List;

public class TargetMothFragment extends Fragment {

	/**
	 * Holds the instance most recently built by getInstance. The detail activity pushes new
	 * targets through it, so it always points at the month page created last.
	 */
	public static TargetMothFragment fragment;

	public int mCurrentIndex;
	private OrgTarget orgTarget;
	private XListViewRefresh listView;
	private TargetReachAdapter monthRateAdapter;
	private List<Object> list = new ArrayList<Object>();
	private View parentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system recreates the fragment, getInstance is bypassed, so the target and index
		// come back only from the saved bundle.
		getDate(savedInstanceState);
	}

	// 恢复保存的数据
	private void getDate(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			orgTarget = (OrgTarget) savedInstanceState.getSerializable("orgTarget");
			mCurrentIndex = savedInstanceState.getInt("mCurrentIndex", 0);
		}
	}

	// 保存数据
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("orgTarget", orgTarget);
		outState.putInt("mCurrentIndex", mCurrentIndex);
	}

	public static TargetMothFragment getInstance(OrgTarget orgTarget, int mCurrentIndex) {
		fragment = new TargetMothFragment();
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
		// Without a target no list is bound and listView stays unset.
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
		// The list is refilled in place. The adapter keeps this same list object, and after the
		// first call only reflesh is used.
		list.clear();
		list.addAll(orgTarget.getMonthRateList());
		if(monthRateAdapter ==null){
			monthRateAdapter = new TargetReachAdapter(list,
					getActivity(), "TargetReachFragment");
			listView.setAdapter(monthRateAdapter);
		}else{
			monthRateAdapter.reflesh(list);
		}
	}
}
