package com.valtario.product.activity;

import android.os.Bundle;

import com.valtario.product.bean.OrgTarget;
import com.valtario.product.bean.TargetReach;

import java.util.List;

/**
 * 目标达成明细的月度页：与季度页相同，只是列出各月的达成。
 */
public class TargetMothFragment extends TargetQuarterFragment {

	/**
	 * Holds the month page created last, by getInstance or by the system, and is null once that
	 * page is destroyed. The detail activity pushes new targets through it.
	 */
	public static TargetMothFragment fragment;

	public static TargetMothFragment getInstance(OrgTarget orgTarget, int mCurrentIndex) {
		fragment = new TargetMothFragment();
		fragment.orgTarget = orgTarget;
		fragment.mCurrentIndex = mCurrentIndex;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (fragment == this) {
			fragment = null;
		}
	}

	@Override
	protected List<TargetReach> rates(OrgTarget orgTarget) {
		return orgTarget.getMonthRateList();
	}
}
