/*
 * Shows a code input as CODE_LENGTH bordered boxes, covered by a transparent, cursorless EditText
 * of the same height that receives all typing. After each change the watcher copies one character
 * into each box and clears the rest. Once the text holds exactly CODE_LENGTH characters, it passes
 * the text to the listener. Clicks on the frame, and focus requests for it, are sent on to the
 * EditText.
 */
package com.valtario.product.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Verification code input: a row of CODE_LENGTH digit boxes over one hidden EditText. When the
 * last digit is typed, OnCodeFinishListener.onComplete gets the whole code.
 */
public class VerificationCodeView extends FrameLayout {

    public interface OnCodeFinishListener {
        void onComplete(String content);
    }

    /**
     * Sets both the number of boxes and the input length limit.
     */
    public static final int CODE_LENGTH = 6;
    private EditText editText;
    private TextView[] boxes = new TextView[CODE_LENGTH];
    private OnCodeFinishListener onCodeFinishListener;

    public VerificationCodeView(Context context) {
        super(context);
        init();
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private void init() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(dp(1), Color.GRAY);
            box.setBackground(border);
            // Weight 1 with a width of 0 splits the row evenly, and each box has 4 dp margins on
            // both sides.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(4), 0, dp(4), 0);
            row.addView(box, lp);
            boxes[i] = box;
        }
        // The EditText takes the input and focus; it is transparent so only the boxes show.
        editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at CODE_LENGTH characters, so every character has a box to show in.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // For example, the text "42" fills boxes 0 and 1 with 4 and 2 and empties the
                    // other four; after a deletion this also clears the freed box.
                    boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                // Fires on every change that leaves exactly six characters, so it fires again if
                // the text is replaced while full. With no listener set, filling the boxes has no
                // further effect.
                if (code.length() == CODE_LENGTH && onCodeFinishListener != null) {
                    onCodeFinishListener.onComplete(code);
                }
            }
        });
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        // Added after the row, so it lies on top and receives touches over the boxes.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that reach the frame move focus to the hidden field.
                editText.requestFocus();
            }
        });
    }

    @Override
    public boolean requestFocus(int direction, android.graphics.Rect previouslyFocusedRect) {
        // Sends any focus request for the frame to the EditText and returns its result.
        return editText.requestFocus(direction, previouslyFocusedRect);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.onCodeFinishListener = listener;
    }
}
