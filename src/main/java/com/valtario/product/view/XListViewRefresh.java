package com.valtario.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull-to-refresh / load-more ListView as XListView, under the name that the product
 * lists use. Its listener type is the XListView one.
 */
public class XListViewRefresh extends XListView {

    public interface IXListViewListener extends XListView.IXListViewListener {
    }

    public XListViewRefresh(Context context) {
        super(context);
    }

    public XListViewRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListViewRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
