/*
 * Binds a list of serial-number strings to editable rows. Each row has a 1-based index, a text
 * field and optional scan, print and delete icons chosen by the constructor flags. Edits are
 * written straight back into the backing list by a TextWatcher. Icon taps are forwarded to a
 * ScanListenering, which must be set through setScanListenering first. Each getView call inflates
 * a fresh row, so every watcher and click handler is bound to exactly one position.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;

import java.util.List;

/**
 * 
 * 扫描列表适配器
 * 
 */
public class ScanAdapter extends BaseAdapter {
	/**
	 * Edited in place by the row text watchers, so the caller's list holds the typed values.
	 */
	private List<String> mSnList;
	private LayoutInflater mInflater;
	/**
	 * When true, each row shows a scan icon that hands its text field to the listener.
	 */
	private boolean mIsCodeIV = false;
	/**
	 * Detail mode hides the delete icon and the hint, and suppresses the print icon.
	 */
	private boolean mIsDetail = false;
	private boolean isEdit=false;
	private boolean isPrint = false;
	/**
	 * The click handlers call this without a null check, so it must be set before any scan, print
	 * or delete icon is tapped.
	 */
	private ScanListenering mScanListenering;

	public ScanAdapter(Context context, List<String> snList, boolean isEdit) {
		mSnList = snList;
		mInflater = LayoutInflater.from(context);
		this.isEdit = isEdit;
	}

	public ScanAdapter(Context context, List<String> snList, boolean isCodeIV,
			boolean isDetail) {
		mSnList = snList;
		mInflater = LayoutInflater.from(context);
		mIsCodeIV = isCodeIV;
		mIsDetail = isDetail;
	}

	public ScanAdapter(Context context, List<String> snList, boolean isCodeIV,
			boolean isDetail, boolean isEdit) {
		mSnList = snList;
		mInflater = LayoutInflater.from(context);
		mIsCodeIV = isCodeIV;
		mIsDetail = isDetail;
		this.isEdit = isEdit;
	}

	public ScanAdapter(Context context, List<String> snList, boolean isCodeIV,
					   boolean isDetail, boolean isEdit, boolean isPrint) {
		mSnList = snList;
		mInflater = LayoutInflater.from(context);
		mIsCodeIV = isCodeIV;
		mIsDetail = isDetail;
		this.isEdit = isEdit;
		this.isPrint = isPrint;
	}

	public void refresh(List<String> snList) {
		mSnList = snList;
		notifyDataSetChanged();
	}

	public void setScanListenering(ScanListenering scanListenering){
		mScanListenering = scanListenering;
	}

	@Override
	public int getCount() {
		return mSnList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mSnList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
			// convertView is ignored and a new row is inflated each time. Reusing a row would
			// stack a second watcher bound to an older position onto its field.
			View snsv = mInflater.inflate(R.layout.scanner_item, null);
			snsv.setPadding(10, 14, 10, 14);
			TextView num_tv = (TextView) snsv.findViewById(R.id.num_tv);
			final EditText sn_et = (EditText) snsv.findViewById(R.id.sn_et);
			final ImageView del_iv = (ImageView) snsv.findViewById(R.id.del_iv);
			del_iv.setTag(position);
			sn_et.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable s) {
					// Empty text returns early, so clearing a field leaves its previous value in
					// the list.
					if (TextUtils.isEmpty(s.toString())) {
						return;
					}
					mSnList.set(position, s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
			});

			if (mIsCodeIV) {
				ImageView scan_iv = (ImageView) snsv.findViewById(R.id.scan_iv);
				scan_iv.setVisibility(View.VISIBLE);
				scan_iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mScanListenering.onScan(sn_et);

					}
				});
			}
			
			// The field is enabled only when the adapter was built with isEdit true.
			if (isEdit) {
				sn_et.setEnabled(true);
			} else {
				sn_et.setEnabled(false);
			}
			if (mIsDetail) {
				del_iv.setVisibility(View.GONE);
				sn_et.setHint("");
			} else {
				del_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						mScanListenering.delSn_onClick(position);
					}
				});
				// The print icon exists only outside detail mode and triggers the same onScan
				// callback as the scan icon.
				if (isPrint) {
					ImageView print_iv = (ImageView) snsv.findViewById(R.id.print_iv);
					print_iv.setVisibility(View.VISIBLE);
					print_iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mScanListenering.onScan(sn_et);

						}
					});
				}
			}

		// Numbering is 1-based: position 0 shows "1".
		num_tv.setText((position + 1) + "");
		// The watcher is already attached, so this setText also fires afterTextChanged and writes
		// the same non-empty value back into mSnList.
		sn_et.setText(!TextUtils.isEmpty(mSnList.get(position)) ? mSnList
				.get(position) : "");

		return snsv;
	}
}
