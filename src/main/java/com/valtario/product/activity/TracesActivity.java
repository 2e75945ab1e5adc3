/*
 * Shows the logistics trace of one shipment, newest step first. The order code, shipper and
 * tracking number come from the starting intent, and the shipper code and tracking number form the
 * query of the trace request sent at startup. onSuccess reads the Traces array from the JSON
 * reply, reverses it into a list of maps holding AcceptStation and AcceptTime, and hands it to
 * TracesAdapter, which marks the first row, the newest step, in green and the rest in gray. An
 * empty reply or array shows the info view instead.
 */
package com.valtario.product.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TracesActivity extends BaseActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private ListView listView;
	private String orderCode;
	private String logisticCode;
	private String shipperCode;
	private String shipperName;

	/**
	 * 初始化顶部，listview item数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traces);
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(getResources().getString(R.string.order_track));
		listView = (ListView) findViewById(R.id.listview);
		// All four extras are read as strings; orderCode and shipperName are only displayed.
		orderCode = getIntent().getStringExtra("orderCode");
		shipperCode = getIntent().getStringExtra("shipperCode");
		shipperName = getIntent().getStringExtra("shipperName");
		logisticCode = getIntent().getStringExtra("logisticCode");

		TextView orderNo_tv = (TextView) findViewById(R.id.orderNo_tv);
		orderNo_tv.setText(orderCode);
		TextView shipperName_tv = (TextView) findViewById(R.id.shipperName_tv);
		shipperName_tv.setText(shipperName);
		TextView logisticCode_tv = (TextView) findViewById(R.id.logisticCode_tv);
		logisticCode_tv.setText(logisticCode);
		// The loading dialog stays up until onSuccess or onError cancels it.
		progressUtils = Utils.createLoadingDialog(this);
		progressUtils.show();
		getItem();
	}

	private void getItem() {
		MarketAPI.getRequest(getApplicationContext(), this,
				"/eidpws/vip/logistics/trace", "?shipperCode=" + shipperCode + "&logisticCode="
						+ logisticCode);
	}

	/**
	 * 事件实现类
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回成功方法
	 */
	@Override
	public void onSuccess(String method, Object result) throws JSONException,
			Exception {
		if (null != progressUtils) {
			progressUtils.cancel();
		}
		if ("/eidpws/vip/logistics/trace".equals(method)) {
			if (null == result || TextUtils.isEmpty(result.toString())) {
				findViewById(R.id.info).setVisibility(View.VISIBLE);
				return;
			}
			JSONObject jsonObject = new JSONObject(result.toString());
			// org.json's getJSONArray throws a JSONException when Traces is missing or not an
			// array, and onSuccess passes that on to its caller.
			JSONArray traces = jsonObject.getJSONArray("Traces");

			if (null != traces && traces.length() != 0) {
				findViewById(R.id.info).setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

				// 倒序排列，最新的轨迹在最前
				for (int i = traces.length() - 1; i >= 0; i--) {
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("AcceptStation",
							traces.getJSONObject(i).getString("AcceptStation"));
					map.put("AcceptTime",
							traces.getJSONObject(i).getString("AcceptTime"));
					list.add(map);
				}
				// A new adapter is made for every reply rather than refreshing an old one.
				TracesAdapter adapter = new TracesAdapter(this, list);
				listView.setAdapter(adapter);
			} else {
				findViewById(R.id.info).setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 返回失败方法
	 */
	@Override
	public void onError(String method, int errorNo, String message) {
		if (null != progressUtils) {
			progressUtils.cancel();
		}
		// Errors appear as a toast; the info view and the list keep their current visibility.
		Utils.makeEventToast(getApplicationContext(), message, true);
	}

	class TracesAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<HashMap<String, String>> statusList;

		public TracesAdapter(Context context,
				List<HashMap<String, String>> statusList) {

			this.statusList = statusList;
		}

		@Override
		public int getCount() {
			return statusList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the map; rows read statusList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Row views are reused: a new one is inflated and its holder stored as the tag only
			// when none is recycled.
			if (null == convertView) {
				// The inflater is taken from the parent view's context.
				inflater = LayoutInflater.from(parent.getContext());
				convertView = inflater.inflate(R.layout.traces_item, null);
				holder = new ViewHolder();
				holder.AcceptStation = (TextView) convertView
						.findViewById(R.id.AcceptStation);
				holder.AcceptTime = (TextView) convertView
						.findViewById(R.id.AcceptTime);
				holder.imageTV = (TextView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.AcceptStation.setText(statusList.get(position).get(
					"AcceptStation"));
			holder.AcceptTime.setText(statusList.get(position).get("AcceptTime"));
			// Every bound row sets both the dot and the text colour, so a recycled first-row view
			// does not keep its green look further down.
			if (position == 0) {
				holder.imageTV.setBackgroundResource(R.drawable.track_green_sel);
				holder.AcceptStation.setTextColor(getResources().getColor(R.color.caption_color));
			} else {
				holder.imageTV.setBackgroundResource(R.drawable.track_gray_sel);
				holder.AcceptStation.setTextColor(getResources().getColor(R.color.ncaption_color));
			}
			return convertView;
		}

		class ViewHolder {
			public TextView AcceptStation;
			public TextView AcceptTime;
			public TextView imageTV;
		}
	}
}
