package com.valtario.product.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that counts down after a verification code is sent: while counting it is disabled and
 * reads "<n>" + textAfter (e.g. "59秒重新获取"); at the end it reads textBefore and is enabled.
 */
public class CountDownButton extends Button {

    private long length = 60 * 1000;
    private String textAfter = "秒重新获取";
    private String textBefore = "获取验证码";
    private CountDownTimer timer;

    public CountDownButton(Context context) {
        super(context);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CountDownButton setTextAfter(String textAfter) {
        this.textAfter = textAfter;
        return this;
    }

    public CountDownButton setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        return this;
    }

    /** countdown length in milliseconds */
    public CountDownButton setLenght(long length) {
        this.length = length;
        return this;
    }

    /**
     * Starts the countdown with the current settings; the screen's saved state holds nothing of
     * it, so a countdown is always started afresh.
     */
    public void onCreate(Bundle savedInstanceState) {
        start();
    }

    /** Stops the countdown, e.g. when the screen closes. */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** (Re)starts the countdown from the full length. */
    public void start() {
        onDestroy();
        setEnabled(false);
        setText(length / 1000 + textAfter);
        timer = new CountDownTimer(length, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + textAfter);
            }

            @Override
            public void onFinish() {
                timer = null;
                setEnabled(true);
                setText(textBefore);
            }
        };
        timer.start();
    }
}
