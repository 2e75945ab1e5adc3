package org.feezu.liuli.timeselector.lightui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text used as a dialog button; a TextView that is clickable by default.
 */
public class LightRichBubbleText extends TextView {

    public LightRichBubbleText(Context context) {
        super(context);
        setClickable(true);
    }

    public LightRichBubbleText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public LightRichBubbleText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }
}
