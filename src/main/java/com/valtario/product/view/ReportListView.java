package com.valtario.product.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 报表列表: the table under the report chart. A SubListView: it shows all rows at full height,
 * so the chart and the table scroll together in the page.
 */
public class ReportListView extends SubListView {

    public ReportListView(Context context) {
        super(context);
    }

    public ReportListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
