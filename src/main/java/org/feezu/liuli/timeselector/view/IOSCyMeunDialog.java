/*
 * Shows a full-screen dialog listing strings in a ListView, where tapping any row only closes the
 * dialog and reports nothing. The constructor takes its context from the given View and builds the
 * list. setData then installs a MeunAdapter that turns each string into a fixed-height, centred,
 * blue TextView. Both setContentView overrides are empty, and setAnim is overridden to skip the
 * enter animation.
 */
package org.feezu.liuli.timeselector.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.feezu.liuli.timeselector.Utils.QlightUnit;

public class IOSCyMeunDialog extends QDialog {
    private int itemheight = 45;
    private ListView mListview;
    private int mColor = Color.parseColor("#1E82FF");
    private View view;


    public IOSCyMeunDialog(View view) {
        super(view.getContext());
        this.view = view;
        initIOSBottomMeun();
    }

    private void initIOSBottomMeun() {
        // Switches the dialog to full-screen mode before the content view is set.
        setFullSrceen(true);
        // This must run before any MeunAdapter is created, because the adapter's row params read
        // itemheight when the adapter is constructed.
        itemheight = QlightUnit.dip2px(getContext(), 45);

        mListview = new ListView(getContext());
        mListview.setDivider(new ColorDrawable(Color.GRAY));
        mListview.setDividerHeight(1);
        mListview.setBackgroundColor(Color.WHITE);
        setlistener();
        super.setContentView(mListview);
    }

    private void setlistener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Any row closes the dialog, and the row position is ignored.
                cancel();
            }
        });
    }

    public void setData(String[] items) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListview.setLayoutParams(params);

        // Each call replaces the previous adapter, so the list shows only the latest array.
        mListview.setAdapter(new MeunAdapter(items));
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
     * 不使用进入动画
     */
    @Override
    public QDialog setAnim() {
        return this;

    }

    /**
     * getItem and getItemId return placeholders; the list depends only on getCount and getView.
     */
    class MeunAdapter extends BaseAdapter {
        String[] items;

        protected MeunAdapter(String[] items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A single params object is shared by every row, built from the pixel itemheight when the
         * adapter is constructed.
         */
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemheight);

        @Override
        public View getView(int i, View convertview, ViewGroup viewGroup) {
            TextView view;

            // Reuses a recycled TextView when one is passed in, so only the text is set again.
            // Style and size are applied once, when the view is created.
            if (convertview == null) {
                view = new TextView(viewGroup.getContext());
                view.setGravity(Gravity.CENTER);
                view.setTextColor(mColor);
                view.setLayoutParams(layoutParams);
                convertview = view;
            } else {
                view = (TextView) convertview;
            }

            view.setText(items[i]);

            return convertview;
        }
    }
}
