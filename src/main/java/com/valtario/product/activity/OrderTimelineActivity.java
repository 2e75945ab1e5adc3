/*
 * Shows the status history of one record as a timeline list. initView reads the "id" extra, opens
 * a loading dialog and calls getItem, which builds a request path from a type prefix and the id
 * and sends a GET through MarketAPI. Both onSuccess and onError close the dialog. onSuccess parses
 * the response into StatusHistoryLog beans and then shows either an empty-info view or a
 * TimelineAdapter. The adapter draws each log entry with its status, operator, description and
 * split-up date, and marks the first row with different drawables.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.StatusHistoryLog;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class OrderTimelineActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

    private ListView listView;

    /**
     * Record id from the intent; it is required, because getItem takes a substring of it.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_timeline_activity);

        initView();
    }

    private void initView() {
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("订单跟踪");

        listView = (ListView) findViewById(R.id.listview);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // The dialog is kept in progressUtils so that either network callback can close it.
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        getItem();

    }

    private void getItem() {
        // 未传入 type 时取 id 的前两位
        String _id = id.substring(0, 2);
        // The first two characters are taken before the type check, so an id shorter than two
        // characters throws StringIndexOutOfBoundsException even when a type is given.
        StringBuffer sb = new StringBuffer(4);
        // A non-empty "type" extra replaces the two-character prefix.
        _id = !TextUtils.isEmpty(getIntent().getStringExtra("type")) ? getIntent().getStringExtra("type") : _id;
        // For example, id "AB123" with no type gives "AB/AB123/find", which is sent under the
        // monitor base path.
        sb.append(_id).append("/").append(id).append("/find");
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/log/monitor/", sb.toString());
    }

    @Override
    public void onClick(View views) {
        switch (views.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(String url, Object response) throws JSONException, Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // The same base path given to getRequest identifies this response here.
        if ("/eidpws/vip/log/monitor/".equals(url)) {
            ArrayList<StatusHistoryLog> list = (ArrayList<StatusHistoryLog>) FastJsonUtils.getBeanList(response.toString(), StatusHistoryLog.class);
            // A null or empty list shows the info view in place of the list.
            if (list == null || list.size() == 0) {
                findViewById(R.id.info).setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                findViewById(R.id.info).setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                TimelineAdapter timelineAdapter = new TimelineAdapter(this, list);
                listView.setAdapter(timelineAdapter);
            }
        }
    }

    @Override
    public void onError(String url, int statusCode, String error) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
    }

    /**
     * The list adapter is created only from onSuccess with a non-empty list, so statusList is
     * never empty here.
     */
    class TimelineAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<StatusHistoryLog> statusList;

        public TimelineAdapter(Context context, List<StatusHistoryLog> statusList) {
            this.statusList = statusList;
        }

        @Override
        public int getCount() {
            return statusList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View converView, ViewGroup viewGroup) {
            // Row views are reused: inflation and view lookups run only for a new row, and the
            // holder is kept in the view's tag for later reuse.
            ViewHolder holder = null;
            if (null == converView) {
                inflater = LayoutInflater.from(viewGroup.getContext());
                converView = inflater.inflate(R.layout.listview_item, null);
                holder = new ViewHolder();
                holder.statusTV = converView.findViewById(R.id.status);
                holder.detailTV = converView.findViewById(R.id.dec);
                holder.modifyEmpTV = converView.findViewById(R.id.auditMan);
                holder.timeTV = converView.findViewById(R.id.time);
                holder.dayTV = converView.findViewById(R.id.day);
                holder.dateTV = converView.findViewById(R.id.date);
                holder.lineTV = converView.findViewById(R.id.view_2);
                holder.imageTV = (TextView) converView.findViewById(R.id.image);
                converView.setTag(holder);
            } else {
                holder = (ViewHolder) converView.getTag();
            }
            // One timestamp fills three fields with the patterns "HH:mm", "dd" and "yyyy-MM",
            // giving time, day of month and year-month.
            Date modifyTime = statusList.get(i).getModifyTime();
            // Visibility is set in both branches because a reused row may carry the hidden state
            // of an earlier item.
            if (TextUtils.isEmpty(statusList.get(i).getStatusName())) {
                holder.statusTV.setVisibility(View.GONE);
            } else {
                holder.statusTV.setVisibility(View.VISIBLE);
                holder.statusTV.setText(statusList.get(i).getStatusName());
            }
            // Position 0 gets the create/green drawables and every other row gets the gray ones;
            // both branches set them so reused rows do not keep a stale style.
            if (i == 0) {
                holder.statusTV.setBackgroundResource(R.drawable.status_create_textview_style);
                holder.imageTV.setBackgroundResource(R.drawable.track_green_sel);
            } else {
                holder.statusTV.setBackgroundResource(R.drawable.status_gray_textview_style);
                holder.imageTV.setBackgroundResource(R.drawable.track_gray_sel);
            }
            holder.modifyEmpTV.setText(statusList.get(i).getModifyEmpName());
            holder.timeTV.setText(Utils.getDate(modifyTime, "HH:mm"));
            holder.dayTV.setText(Utils.getDate(modifyTime, "dd"));
            holder.dateTV.setText(Utils.getDate(modifyTime, "yyyy-MM"));
            holder.detailTV.setText(statusList.get(i).getOpDesc());
            return converView;
        }

        /**
         * Caches the row's child views so getView does not look them up again for reused rows.
         */
        class ViewHolder {
            public TextView statusTV;
            public TextView detailTV;
            public TextView modifyEmpTV;
            public TextView timeTV;
            public TextView dayTV;
            public TextView dateTV;
            public TextView lineTV;
            public TextView imageTV;
        }

    }

}
