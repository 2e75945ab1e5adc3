/*
 * Shows a bottom menu: a scrollable list of text rows above a separate cancel bar, and tapping a
 * row reports its index to a callback and closes the dialog. The constructor builds the whole view
 * tree once. It is a vertical LinearLayout holding a ScrollView, which wraps a RadioGroup,
 * followed by the cancel TextView, and the listeners are wired to it by child position. The
 * setData overloads fill the RadioGroup afterwards and size the ScrollView against the screen
 * height. Each call appends rows and removes none. Both public setContentView overrides do
 * nothing, so callers cannot replace this layout.
 */
package org.feezu.liuli.timeselector.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.feezu.liuli.timeselector.Utils.QlightCallBack;
import org.feezu.liuli.timeselector.Utils.QlightUnit;

public class IOSBottomMeunDialog extends QDialog {
    /**
     * The initial 45 is overwritten in initIOSBottomMeun with 45 dp converted to pixels, and the
     * row-count height check uses that pixel value.
     */
    private int itemheight = 45;
    private LinearLayout IOSGroup;
    private ScrollView mScrollView;
    private RadioGroup defultContenView;
    /**
     * Read only while views are built, so it colours the cancel text and each row as they are
     * created.
     */
    private int mColor = Color.BLACK;
    private QlightCallBack call;
    /**
     * Controls the gray separators in setData. addView sets it to true before each check, so once
     * a row is added a separator follows every row except the last of that call.
     */
    private boolean isline = false;
    private LinearLayout.LayoutParams layoutParams;

    public IOSBottomMeunDialog(Context context) {
        super(context);
        // A single params object that addView shares across every row, giving each row a fixed 45
        // dp height.
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QlightUnit.dip2px(context, 45));
        initIOSBottomMeun();
    }

    private void initIOSBottomMeun() {
        itemheight = QlightUnit.dip2px(getContext(), 45);
        IOSGroup = new LinearLayout(getContext());
        IOSGroup.setOrientation(LinearLayout.VERTICAL);

        mScrollView = new ScrollView(getContext());
        mScrollView.setBackground(new IOSDrawable());

        defultContenView = new RadioGroup(getContext());
        defultContenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        defultContenView.setOrientation(LinearLayout.VERTICAL);
        defultContenView.setGravity(Gravity.CENTER);
        mScrollView.addView(defultContenView);

        TextView btn_cancle = new TextView(getContext());
        btn_cancle.setText("取消");
        btn_cancle.setTextColor(mColor);
        btn_cancle.setGravity(Gravity.CENTER);
        btn_cancle.setBackground(new IOSDrawable());
        // Gives the cancel bar the same pixel height as a menu row.
        LinearLayout.LayoutParams initparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemheight);
        // These margins are raw pixels, not dp, and the setData overloads repeat them on the
        // ScrollView so the list and the cancel bar line up.
        initparams.setMargins(20, 0, 20, 20);

        IOSGroup.addView(mScrollView);
        IOSGroup.addView(btn_cancle, initparams);
        // This must run after both children are added, because it looks up the cancel button as
        // child index 1.
        setlistener();
        // Calls the superclass directly because this class's own setContentView overrides are
        // empty.
        super.setContentView(IOSGroup);
    }

    /**
     * The callback receives the tapped row's tag, which is its Integer index within the array or
     * list passed to setData. The method returns this so it can be chained before show().
     */
    public IOSBottomMeunDialog setCallback(QlightCallBack<Integer> call) {
        this.call = call;
        return this;
    }

    private void setlistener() {

        // child 1 is the cancel button
        IOSGroup.getChildAt(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                cancel();
            }
        });

        // The group is used only to detect a tap, not to keep a visible selection, as the listener
        // below clears the check each time.
        defultContenView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                // The checked id is resolved back to its button so its tag (the index) can be
                // reported. The dialog closes even when no callback is set. The check is then
                // cleared, so the same row picked on a later show reports again; that clearing
                // comes back here with no id.
                if (arg1 == View.NO_ID)
                    return;
                if (call != null)
                    call.execute(arg0.findViewById(arg1).getTag());
                cancel();
                arg0.clearCheck();
            }
        });
    }

    /**
     * The ScrollView's height is capped so a long menu scrolls instead of filling the screen. For
     * example, if itemheight is 135 px on a 1920 px screen, the cap is 1920 / 1.8 ≈ 1066. With 7
     * rows (945 px) the list wraps its content, and with 8 rows (1080 px) it is fixed at 1066 px
     * and scrolls.
     */
    public IOSBottomMeunDialog setData(String[] names) {
        int screemheight = QlightUnit.getDisplay(getContext()).heightPixels;
        // Only row heights are counted here; the 1 px separators are not included.
        double aaa = itemheight * names.length;
        double bbb = screemheight;
        LinearLayout.LayoutParams params;
        if (aaa < (bbb / 1.8)) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (bbb / 1.8));
        }

        params.setMargins(20, 0, 20, 20);
        mScrollView.setLayoutParams(params);

        ViewGroup.LayoutParams lineparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);//分隔线尺寸
        int length = names.length;
        for (int i = 0; i < names.length; i++) {
            RadioButton btn = new RadioButton(getContext());
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(mColor);
            btn.setText(names[i]);
            // The tag is the position in this call's array, and it is the value handed to the
            // callback.
            btn.setTag(i);
            // A transparent button drawable hides the radio circle, so the row shows only centred
            // text.
            btn.setButtonDrawable(android.R.color.transparent);
            addView(btn);
            if (isline)
                if (i < length - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(Color.GRAY);
                    defultContenView.addView(view, lineparams);
                }
        }
        return this;
    }

    /**
     * Works the same as the String[] overload, but setText keeps any styling spans in the text.
     */
    public IOSBottomMeunDialog setData(Spanned[] names) {
        int screemheight = QlightUnit.getDisplay(getContext()).heightPixels;
        double aaa = itemheight * names.length;
        double bbb = screemheight;
        LinearLayout.LayoutParams params;
        if (aaa < (bbb / 1.8)) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (bbb / 1.8));
        }

        params.setMargins(20, 0, 20, 20);
        mScrollView.setLayoutParams(params);

        ViewGroup.LayoutParams lineparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);//分隔线尺寸
        int length = names.length;
        for (int i = 0; i < length; i++) {
            RadioButton btn = new RadioButton(getContext());
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(mColor);
            btn.setText(names[i]);
            btn.setTag(i);
            btn.setButtonDrawable(android.R.color.transparent);
            addView(btn);
            if (isline)
                if (i < length - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(Color.GRAY);
                    defultContenView.addView(view, lineparams);
                }

        }
        return this;
    }

    /**
     * Each row shows the map's "name" value, and a map without that key gives the row null text.
     * Unlike the array overloads, this one returns void and cannot be chained.
     */
    public void setData(ArrayList<HashMap<String, String>> items) {
        int screemheight = QlightUnit.getDisplay(getContext()).heightPixels;
        double aaa = itemheight * items.size();
        double bbb = screemheight;
        LinearLayout.LayoutParams params;
        if (aaa < (bbb / 1.8)) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (bbb / 1.8));
        }

        params.setMargins(20, 0, 20, 20);
        mScrollView.setLayoutParams(params);
        ViewGroup.LayoutParams lineparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);//分隔线尺寸
        int length = items.size();
        for (int i = 0; i < length; i++) {
            RadioButton btn = new RadioButton(getContext());
            btn.setGravity(Gravity.CENTER);
            btn.setTextColor(mColor);
            btn.setText(items.get(i).get("name"));
            btn.setTag(i);
            btn.setButtonDrawable(android.R.color.transparent);
            addView(btn);
            if (isline)
                if (i < length - 1) {
                    View view = new View(getContext());
                    view.setBackgroundColor(Color.GRAY);
                    defultContenView.addView(view, lineparams);
                }
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view) {

    }

    /**
     * Adds a view to the list with the shared 45 dp params and sets isline. Views added this way
     * from outside also turn on the separators for the setData rows that follow.
     */
    public void addView(View view) {
        defultContenView.addView(view, layoutParams);
        isline = true;
    }
}
