/*
 * A GridView that measures to the full height of its content. Placed inside a scrolling parent, it
 * shows every row at once instead of scrolling itself.
 */
package com.valtario.product.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * gridview 不滑动
 */
public class ProductHomeGridView extends GridView{

	public ProductHomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public ProductHomeGridView(Context context) {
        super(context);
    }

	
    public ProductHomeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        // Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec's size bits; with
        // AT_MOST the grid sizes itself to all of its rows.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
