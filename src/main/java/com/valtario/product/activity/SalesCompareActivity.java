/*
 * Fetches sales comparison data, by quantity or by amount, draws it as a bar chart in a WebView
 * and shows the same numbers in a table list. A request posts the serialized query to one of two
 * endpoints. onSuccess parses the reply into the legend, axis, series and table fields.
 * chartScript then turns those fields into a JavaScript call that is run in the chart page loaded
 * by initView. The search screen returns an edited query through onActivityResult, which
 * refetches. onConfigurationChanged rebuilds the views and redraws from the cached fields without
 * a new request.
 */
package com.valtario.product.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.reportAdapter;
import com.valtario.product.bean.SalesReportQuery;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.DialogFactory;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.ReportListView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesCompareActivity extends BaseActivity implements OnClickListener, ApiAsyncTask.ApiRequestListener {
	/**
	 * Request code for the search screen, checked in onActivityResult before its returned query is
	 * accepted.
	 */
	static final int SEARCH_REQUEST = 101;
	private WebView mWebView;
	/**
	 * legendData, xAxisData and seriesArray are filled only by onSuccess, and chartScript needs
	 * all three to be non-null.
	 */
	JSONArray seriesArray;
	JSONArray legendData;
	JSONArray xAxisData;
	String caption;
	private ReportListView mlist;
	/**
	 * Table rows: the first row holds the axis categories and each later row holds one series.
	 */
	private JSONArray listdate;
	/**
	 * Selects the endpoint: true means the billPrice amount comparison, false means the quantity
	 * comparison.
	 */
	private boolean salesAmount = false;
	/**
	 * True once onPageFinished has injected the chart for the current page, so later finishes do
	 * not redraw; cleared whenever the page is reloaded.
	 */
	private boolean sign = false;
	private String jsonString;
	/**
	 * While true, getTotalSales overwrites the query with its defaults, and a returned search
	 * turns it off.
	 */
	private boolean isFirst = true;
	private SalesReportQuery salesReportQuery = new SalesReportQuery();

	@SuppressLint("SetJavaScriptEnabled")
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_show_charts);
		progressUtils = Utils.createLoadingDialog(this);
		// The first request is always the quantity comparison, which matches salesAmount starting
		// as false.
		getTotalSales();
		initView();
	}

	private void initView() {
		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		View wv = findViewById(R.id.webview);
		ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
		layoutParams.height = wm.getDefaultDisplay().getHeight() - Utils.dip2px( 80);
		wv.setLayoutParams(layoutParams);
		mlist = (ReportListView) findViewById(R.id.report_formlist);
		findViewById(R.id.nav_btn_back).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		findViewById(R.id.right1).setOnClickListener(this);
		findViewById(R.id.xl2).setOnClickListener(this);
		findViewById(R.id.xse2).setOnClickListener(this);
		((TextView)findViewById(R.id.xl1)).setText(R.string.sales_qty_compare_title);
		((TextView)findViewById(R.id.xse1)).setText(R.string.sales_account_compare_title);
		((TextView)findViewById(R.id.xl2)).setText(R.string.sales_qty_compare_title);
		((TextView)findViewById(R.id.xse2)).setText(R.string.sales_account_compare_title);

		findViewById(R.id.xl2).setOnClickListener(this);
		findViewById(R.id.xse2).setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(PluginState.ON);
		mWebView.setHorizontalScrollbarOverlay(true);
		mWebView.setVerticalScrollbarOverlay(true);
		webSettings.setBlockNetworkImage(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// The page itself draws nothing; the chart appears only when chartScript's doCreatChart
		// call is run in it.
		mWebView.loadUrl("file:///android_asset/echart/bar.html");
	}

	private void getTotalSales() {
		progressUtils.show();
		// Defaults are product-type analysis, report type "N" and the current month in yyyy-MM
		// form.
		if (isFirst) {
			salesReportQuery.setSalesAnalysisType("PRODUCT_TYPE");
			salesReportQuery.setSalesAnalysisTypeName("产品类型");
			salesReportQuery.setReportType("N");
			salesReportQuery.setReportTypeName(getString(R.string.sales_chain));
			salesReportQuery.setDate(Utils.getDate(new Date(), "yyyy-MM"));
		}
		Log.i("salesReportQuery", JSON.toJSONString(salesReportQuery));
		MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(salesReportQuery),
				"/eidpws/vip/sales/qtyPlan/trendContrast");
	}

	private void getSalesAmount() {
		progressUtils.show();
		Log.i("salesReportQuery", JSON.toJSONString(salesReportQuery));
		MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(salesReportQuery),
				"/eidpws/vip/sales/billPrice/trendContrast");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.nav_btn_back:
			finish();
			break;
		case R.id.right: // 查询
			Intent intent = new Intent(getApplicationContext(), SalesCompareSearchActivity.class);
			// Passes the current orientation and the query so the search screen can start from
			// them; "type" tells it which report called.
			intent.putExtra("orientation", getResources().getConfiguration().orientation);
			intent.putExtra("salesReportQuery", salesReportQuery);

			intent.putExtra("type", "salesCompare");

			startActivityForResult(intent, SEARCH_REQUEST);
			break;
		case R.id.right1: // 横竖屏切换
			// The orientation change rebuilds the page, so the chart must be injected again.
			sign = false;
			int mOri = getResources().getConfiguration().orientation;
			// Only flips between landscape and portrait; any other reported orientation leaves the
			// request unchanged.
			if (mOri == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (mOri == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.xl2:
			// Switches to quantity mode by swapping which title views are visible, then refetches.
			salesAmount = false;
			findViewById(R.id.xl2).setVisibility(View.GONE);
			findViewById(R.id.xse2).setVisibility(View.VISIBLE);
			findViewById(R.id.xl1).setVisibility(View.VISIBLE);
			findViewById(R.id.xse1).setVisibility(View.GONE);
			getTotalSales();
			break;
		case R.id.xse2:
			salesAmount = true;
			findViewById(R.id.xl2).setVisibility(View.VISIBLE);
			findViewById(R.id.xse1).setVisibility(View.VISIBLE);
			findViewById(R.id.xl1).setVisibility(View.GONE);
			findViewById(R.id.xse2).setVisibility(View.GONE);
			getSalesAmount();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled search returns no data, so the current chart is kept.
		if (data == null) {
			return;
		}

		Bundle bundle = data.getExtras();
		if (requestCode == SEARCH_REQUEST && data != null) {
			// Replaces the whole query; clearing isFirst stops getTotalSales from resetting the
			// user's choices to the defaults.
			salesReportQuery = (SalesReportQuery) bundle.getSerializable("salesReportQuery");
			isFirst = false;
			if (salesAmount) getSalesAmount();
			else{
				getTotalSales();
			}
		}
	}

	/**
	 * 数据返回的解析
	 */
	@Override
	public void onSuccess(String requestUrl, Object result) throws JSONException, Exception {
		// Cleared first so every failure path leaves caption null, which onConfigurationChanged
		// reads as "no chart".
		caption = null;
		try {
			jsonString = result.toString();
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("chartDatas") && jsonObject.get("chartDatas")!=null) {
				JSONArray jsonArray = new JSONArray(jsonObject.get("chartDatas").toString());
				int len = jsonArray.length();
				seriesArray = new JSONArray();
				legendData = new JSONArray();
				// getJSONArray throws if categoryAxis is missing, which falls into the catch and
				// shows the empty view.
				xAxisData = jsonObject.getJSONArray("categoryAxis");
				listdate = new JSONArray();
				listdate.put(insetDate(jsonObject.optJSONArray("categoryAxis"), "时间"));
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						// Each entry becomes a bar series. For example, chartDatas
						// [{name:"A",data:[1,2]}] gives series
						// [{"name":"A","type":"bar","data":[1,2]}], legend ["A"] and table row
						// ["A","1","2"].
						JSONObject job = new JSONObject();
						JSONObject temp = (JSONObject) jsonArray.get(i);
						job.put("name", temp.get("name"));
						legendData.put(temp.get("name"));
						job.put("type", "bar");
						job.put("data", temp.getJSONArray("data"));
						seriesArray.put(job);
						listdate.put(insetDate(temp.getJSONArray("data"), temp.optString("name")));
					}
					caption = jsonObject.getString("title");

					// The client is set before loadUrl so that a page still loading gets the chart
					// once it finishes, and the sign guard stops repeated finishes from redrawing.
					mWebView.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageFinished(WebView view, String url) {
							if (!sign) {
								view.loadUrl(chartScript());
							}
							sign = true;
						}
					});

					// Covers a page that has already finished loading, where onPageFinished will
					// not fire again.
					mWebView.loadUrl(chartScript());

					findViewById(R.id.info).setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);

					reportAdapter adapter = new reportAdapter(listdate, this);
					mlist.setAdapter(adapter);
					mlist.setVisibility(View.VISIBLE);
				} else {
					caption = null;
					findViewById(R.id.info).setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					mlist.setVisibility(View.GONE);
				}
			} else {
				caption = null;
				findViewById(R.id.info).setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mlist.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			caption = null;
			findViewById(R.id.info).setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mlist.setVisibility(View.GONE);
			return;
		} finally {
			if (progressUtils != null) {
				progressUtils.cancel();
			}
		}

	}

	/**
	 * 出错处理
	 */
	@Override
	public void onError(String requestUrl, int errorNo, String erroMsg) {
		caption = null;
		if (progressUtils != null) {
			progressUtils.cancel();
		}
		// Error 1085 gets a modal dialog and every other error gets a toast.
		if (errorNo == 1085) {
			DialogFactory.newDailogObject(this, erroMsg).show();
		} else {
			Utils.makeEventToast(getApplicationContext(), erroMsg, false);
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Inflating the layout again picks up the resources for the new orientation, which
		// replaces every earlier view reference.
		setContentView(R.layout.layout_show_charts);

		WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		View wv = findViewById(R.id.webview);
		ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
		layoutParams.height = wm.getDefaultDisplay().getHeight() - 60;
		wv.setLayoutParams(layoutParams);

		sign = false;
		// initView reloads bar.html, so the chart is injected again below from the cached fields.
		initView();
		// Restores amount mode's title visibility on the freshly inflated views.
		if (salesAmount) {
			findViewById(R.id.xl2).setVisibility(View.VISIBLE);
			findViewById(R.id.xse1).setVisibility(View.VISIBLE);
			findViewById(R.id.xl1).setVisibility(View.GONE);
			findViewById(R.id.xse2).setVisibility(View.GONE);
		}
		// An empty caption means the last response had no chart data, so only the info view is
		// shown.
		if (Utils.isEmpty(caption)) {
			findViewById(R.id.info).setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		} else {
			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					if (!sign) {
						view.loadUrl(chartScript());
					}
					sign = true;
				}
			});
			mWebView.loadUrl(chartScript());
			findViewById(R.id.info).setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
		}
		// Rebuilds the table from cached rows, because the new list view has no adapter.
		if (listdate != null && listdate.length() > 0) {
			reportAdapter adapter = new reportAdapter(listdate, this);
			mlist.setAdapter(adapter);
		}
	}

	private String chartScript() {
		// Builds a javascript: URL calling doCreatChart(legend, xAxis, series, caption) and passes
		// each argument as JSON text inside a JavaScript string literal; a null caption becomes
		// the text "null".
		return "javascript:doCreatChart(" + jsString(legendData.toString()) + "," + jsString(xAxisData.toString()) + ","
				+ jsString(seriesArray.toString()) + "," + jsString(String.valueOf(caption)) + ")";
	}

	private static String jsString(String value) {
		return JSONObject.quote(value).replace("%", "\\u0025").replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}

	private JSONArray insetDate(JSONArray jArray, String name) {
		// Puts the label first, then each element as a string, so ([3,5], "A") gives
		// ["A","3","5"].
		JSONArray jr = new JSONArray();
		jr.put(name);
		int len = jArray.length();
		for (int i = 0; i < len; i++) {
			jr.put(jArray.optString(i));
		}
		return jr;
	}
}
