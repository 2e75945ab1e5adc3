/*
 * Wraps a single numeric EditText limited to MAX_LENGTH digits. The field exists only after init
 * runs, and init replaces any children. Until then getText returns an empty string, while setText
 * builds the field on first use.
 */
package com.valtario.product.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input row for a verification code: digits only, at most MAX_LENGTH of them. init(Context)
 * builds the field.
 */
public class LimtEditextLayout extends LinearLayout {

    public static final int MAX_LENGTH = 6;
    private EditText editText;

    public LimtEditextLayout(Context context) {
        super(context);
    }

    public LimtEditextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context) {
        // Calling init again discards the old field along with its text.
        removeAllViews();
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Longer input, whether typed, pasted or set through setText, is cut to its first six
        // characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        editText.setSingleLine(true);
        editText.setHint("请输入验证码");
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        if (editText == null) return "";
        return editText.getText().toString();
    }

    public void setText(String text) {
        if (editText == null) init(getContext());
        editText.setText(text);
    }
}
