/*
 * Callbacks from ScanAdapter rows for scan or print icon taps and delete taps.
 */
package com.valtario.product.adapter;

import android.widget.TextView;

public interface ScanListenering {

	 void onScan(TextView textview);
	 void delSn_onClick(int position);
}
