/*
 * Inherits everything from ProductHomeGridView. Its three constructors only pass their arguments
 * to the matching parent constructor.
 */
package com.valtario.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * gridview 不滑动: the same non-scrolling grid as ProductHomeGridView.
 */
public class MyGridView extends ProductHomeGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
