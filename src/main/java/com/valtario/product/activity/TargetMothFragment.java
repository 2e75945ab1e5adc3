package com.valtario.product.activity;

import com.valtario.product.bean.OrgTarget;
import com.valtario.product.bean.TargetReach;

import java.util.List;

/**
 * 目标达成明细的月度页：与季度页相同，只是列出各月的达成。
 */
public class TargetMothFragment extends TargetQuarterFragment {

	/**
	 * Holds the instance most recently built by getInstance. The detail activity pushes new
	 * targets through it, so it always points at the month page created last.
	 */
	public static TargetMothFragment fragment;

	public static TargetMothFragment getInstance(OrgTarget orgTarget, int mCurrentIndex) {
		fragment = new TargetMothFragment();
		fragment.orgTarget = orgTarget;
		fragment.mCurrentIndex = mCurrentIndex;
		return fragment;
	}

	@Override
	protected List<TargetReach> rates(OrgTarget orgTarget) {
		return orgTarget.getMonthRateList();
	}
}
