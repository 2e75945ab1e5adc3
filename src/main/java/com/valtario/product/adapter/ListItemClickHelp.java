/*
 * Callback for clicks on a list row or a widget within it.
 */
package com.valtario.product.adapter;

import android.view.View;

public interface ListItemClickHelp {
	void onClick(View item, int position);
	void onClick(View item, View widget, int position, int which);

}
