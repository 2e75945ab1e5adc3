/*
 * Edits a SalesReportQuery passed in through the intent and returns it to the caller. onCreate
 * fixes the orientation from the "orientation" extra and binds the views. initData then fills each
 * row from the query, shows or hides rows according to the "type" extra ("salesTrend",
 * "salesCompare" or "salesRank"), and builds the option lists. Tapping a row opens SelectActivity
 * with one of those lists under a request code, and onActivityResult writes the chosen id and name
 * into both the query and the row's text. Product types are fetched from the server on the first
 * tap and kept in productTypeList; the right-hand button returns the query with result code 1.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.SalesReportQuery;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.DateSelectUtil;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.feezu.liuli.timeselector.TimePikerUnit;
import org.feezu.liuli.timeselector.TimeSelector;

public class SalesCompareSearchActivity extends BaseActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to route a
     * SelectActivity result to its field, so each value must stay distinct from the others.
     */
    static final int ORDER_TYPE = 103;// 订单类型
    static final int STATISTIC_TYPE = 104;// 统计类型
    static final int PRODUCT_TYPE = 105;// 产品类型
    static final int CUSTOMER_NAME = 102;// 客户名称
    static final int CUSTOMER_TYPE = 108;// 客户类型
    static final int TYPE_REQUESTCODE = 109;// 分析类型
    static final int DATE_TYPE_REQUESTCODE = 115;
    static final int TOPS_REQUESTCODE = 114;
    static final int ORG_GRADE_REQUESTCODE = 116;
    private TextView orderTypeTV , orgGrade_tv;
    private TextView statisticTypeTV, salesAnalysisType_tv;// 统计类型
    private TextView productTypeTV;// 产品类型
    private TextView statisticDateTV;// 统计日期
    private TextView start_date_et,end_date_et, tops_tv, date_type_et;
    private SalesReportQuery salesReportQuery;

    /**
     * Set by setWindow and forwarded as the "landscape" extra to every SelectActivity launch
     * except the analysis type picker.
     */
    boolean landscape = false;
    /**
     * Selection map returned by the multi-select product picker, kept so it can be passed back as
     * "selectHp" on the next product picker launch.
     */
    private HashMap<String, String> selectHp;
    /**
     * Each element is a map with "name" and "id" keys, the shape sent to SelectActivity as "list";
     * the chosen entry's "id" and "name" come back in the result extras.
     */
    private ArrayList<HashMap<String, String>> orderTypeList, statisticQtyList, dateTypeList, analysisTypeList;
    private ArrayList<HashMap<String, String>> statisticTypeList;// 统计类型列表
    private ArrayList<HashMap<String, String>> productTypeList;// 产品类型列表
    private ArrayList<HashMap<String, String>> orgGradeList;
    /**
     * initView overwrites this default with the "type" extra; if that extra is absent the value
     * becomes null, so none of the type branches run and clearing falls into the "PRODUCT"
     * defaults.
     */
    private String type = "salesTrend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is requested before the layout is set, and initView must run before
        // initData because initData reads the views and the query that initView assigns.
        setWindow();
        setContentView(R.layout.sales_query_right);
        initView();
        initData();
    }

    private void setWindow() {
        // A missing extra counts as portrait; a value that is neither portrait nor landscape
        // leaves the requested orientation unchanged and landscape false.
        if (this.getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscape = false;
        } else if (this.getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscape = true;
        }
    }

    private void initView() {
        type = this.getIntent().getStringExtra("type");
        // The caller must supply this extra, because initData reads the query at once without a
        // null check.
        salesReportQuery = (SalesReportQuery) this.getIntent().getSerializableExtra("salesReportQuery");
        findViewById(R.id.nav_btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        findViewById(R.id.right).setVisibility(View.VISIBLE);
        findViewById(R.id.right).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.select));
        findViewById(R.id.clear_ll).setOnClickListener(this);
        orderTypeTV = (TextView) findViewById(R.id.order_type_et);
        statisticTypeTV = (TextView) findViewById(R.id.chart_type_et);
        productTypeTV = (TextView) findViewById(R.id.product_type_et);
        statisticDateTV = (TextView) findViewById(R.id.statistic_date_et);
        start_date_et = findViewById(R.id.start_date_et);
        end_date_et = findViewById(R.id.end_date_et);
        date_type_et = findViewById(R.id.date_type_et);
        orgGrade_tv = findViewById(R.id.orgGrade_tv);
        tops_tv = findViewById(R.id.tops_tv);
        salesAnalysisType_tv = findViewById(R.id.salesAnalysisType_tv);
        // For this field the text view itself takes the click, whereas the other pickers are
        // opened from their enclosing row layouts.
        salesAnalysisType_tv.setOnClickListener(this);
        findViewById(R.id.order_type_rl).setOnClickListener(this);
        findViewById(R.id.chart_type_rl).setOnClickListener(this);
        findViewById(R.id.product_type_rl).setOnClickListener(this);
        findViewById(R.id.clear_ll).setOnClickListener(this);

    }


    private void initData() {
        // Rows show only the display names; the matching ids stay inside the query until it is
        // returned.
        orderTypeTV.setText(salesReportQuery.getBusinessTypeName());
        statisticTypeTV.setText(salesReportQuery.getReportTypeName());
        productTypeTV.setText(salesReportQuery.getGoodsTypeName());
        statisticDateTV.setText(salesReportQuery.getDate());
        // The start date row shares the query's date with the statistic date row, because
        // salesRank stores its start date in date and its end date in endDate, just as the
        // right-hand button writes them back.
        start_date_et.setText(salesReportQuery.getDate());
        end_date_et.setText(salesReportQuery.getEndDate());
        date_type_et.setText(salesReportQuery.getDateTypeName());
        orgGrade_tv.setText(salesReportQuery.getOrgGrade());
        tops_tv.setText(salesReportQuery.getTopsName());
        salesAnalysisType_tv.setText(salesReportQuery.getSalesAnalysisTypeName());
        // salesCompare binds a year-month picker to the statistic date, while salesRank swaps the
        // chart type and statistic date rows for org grade, tops, date type and start/end date
        // rows.
        if ("salesCompare".equals(type)) {
            TimePikerUnit.getinstent().set(statisticDateTV, TimeSelector.MODE.YM,"yyyy-MM");
        } else if ("salesRank".equals(type)) {
            this.findViewById(R.id.chart_type_rl).setVisibility(View.GONE);
            this.findViewById(R.id.chart_type_line).setVisibility(View.GONE);
            this.findViewById(R.id.statistic_date_rl).setVisibility(View.GONE);
            this.findViewById(R.id.statistic_date_line).setVisibility(View.GONE);
            this.findViewById(R.id.orgGrade_rl).setVisibility(View.VISIBLE);
            this.findViewById(R.id.orgGrade_line).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tops_rl).setVisibility(View.VISIBLE);
            this.findViewById(R.id.tops_line).setVisibility(View.VISIBLE);
            this.findViewById(R.id.date_type_rl).setVisibility(View.VISIBLE);
            this.findViewById(R.id.date_type_line).setVisibility(View.VISIBLE);
            this.findViewById(R.id.start_date_rl).setVisibility(View.VISIBLE);
            this.findViewById(R.id.start_date_line).setVisibility(View.VISIBLE);
            this.findViewById(R.id.end_date_rl).setVisibility(View.VISIBLE);
            this.findViewById(R.id.end_date_line).setVisibility(View.VISIBLE);
        }
        // 时间
        new DateSelectUtil(SalesCompareSearchActivity.this, start_date_et,
                (View) findViewById(R.id.start_date_rl));
        // Both range fields get a date picker bound to their row for every type, even when those
        // rows stay hidden.
        new DateSelectUtil(SalesCompareSearchActivity.this, end_date_et,
                (View) findViewById(R.id.end_date_rl));
        // 时间类型
        findViewById(R.id.date_type_rl).setOnClickListener(this);
        // 前几名
        findViewById(R.id.tops_rl).setOnClickListener(this);
        // 层级
        findViewById(R.id.orgGrade_rl).setOnClickListener(this);
        // 数量
        statisticQtyList = new ArrayList<>();
        String[] qtys = this.getResources().getStringArray(R.array.qtyType);
        // Names from qtyType are paired by index with these counts, so the array may hold at most
        // four entries; picking the second entry sends id "5", which onActivityResult parses into
        // tops 5.
        int[] qtyids = new int[]{3, 5, 10, 20};
        for (int i = 0; i < qtys.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", qtys[i]);
            map.put("id", qtyids[i] + "");
            statisticQtyList.add(map);
        }
        dateTypeList = new ArrayList<>();
        String[] types = this.getResources().getStringArray(R.array.order_date_type);
        // Names and ids come from parallel resource arrays matched by index, so the id array must
        // be at least as long as the name array; the order and statistic type lists below follow
        // the same rule.
        String[] ids = this.getResources().getStringArray(R.array.order_date_type_id);
        for (int i = 0; i < types.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", types[i]);
            map.put("id", ids[i]);
            dateTypeList.add(map);
        }
        // 层级
        orgGradeList = new ArrayList<>();
        // Grades 1 through 6 use the same string as name and id, and the picked id is also what
        // the row displays.
        String[] grades = new String[]{"1", "2", "3", "4", "5", "6"};
        for (int i = 0; i < grades.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", grades[i]);
            map.put("id", grades[i]);
            orgGradeList.add(map);
        }

        analysisTypeList = new ArrayList<>();
        String[] analysisType = this.getResources()
                .getStringArray(R.array.SalesAnalysisType);
        String[] analysisTypeId = this.getResources()
                .getStringArray(R.array.SalesAnalysisType_id);
        analysisTypeList = new ArrayList<>();
        int i = 0;
        // This loop walks the id array instead, so here the name array must be at least as long.
        for (String id : analysisTypeId) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", id);
            map.put("name", analysisType[i]);
            analysisTypeList.add(map);
            i++;
        }
        orderTypeList = new ArrayList<>();
        String[] ordertype = this.getResources().getStringArray(
                R.array.order_type);
        String[] ordertypeid = this.getResources().getStringArray(
                R.array.order_type_id);
        // The counter i declared for the analysis loop is reused here and in the statistic type
        // loops.
        for (i = 0; i < ordertype.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", ordertype[i]);
            map.put("id", ordertypeid[i]);
            orderTypeList.add(map);
        }

        statisticTypeList = new ArrayList<>();
        // Statistic types come from the trend arrays for salesTrend and the compare arrays for
        // salesCompare; salesRank gets an empty list, since its chart type row is hidden.
        if ("salesTrend".equals(type)) {
            String[] trendType = this.getResources().getStringArray(R.array.trendType);
            String[] trendTypeid = this.getResources().getStringArray(R.array.trendType_id);
            for (i = 0; i < trendType.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", trendType[i]);
                map.put("id", trendTypeid[i]);
                statisticTypeList.add(map);
            }
            // Trend and compare screens drop the first analysis type, while salesRank keeps the
            // full list.
            analysisTypeList.remove(0);
        } else if ("salesCompare".equals(type)) {
            String[] trendType = this.getResources().getStringArray(R.array.compare_type_arrary);
            String[] trendTypeid = this.getResources().getStringArray(R.array.compare_type_id);
            for (i = 0; i < trendType.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("name", trendType[i]);
                map.put("id", trendTypeid[i]);
                statisticTypeList.add(map);
            }
            // The compare screen also hides the order type row, so its business type keeps
            // whatever the incoming query held.
            this.findViewById(R.id.order_type_rl).setVisibility(View.GONE);
            this.findViewById(R.id.order_type_line).setVisibility(View.GONE);
            analysisTypeList.remove(0);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Every picker branch launches SelectActivity with a list and a request code, and
        // onActivityResult applies the result; only the clear, back and confirm branches act in
        // place.
        switch (v.getId()) {
            case R.id.salesAnalysisType_tv:
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", analysisTypeList);
                startActivityForResult(intent, TYPE_REQUESTCODE);
                break;
            case R.id.order_type_rl:
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", orderTypeList);
                intent.putExtra("landscape", landscape);
                startActivityForResult(intent, ORDER_TYPE);
                break;
            case R.id.chart_type_rl:
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", statisticTypeList);
                intent.putExtra("landscape", landscape);
                startActivityForResult(intent, STATISTIC_TYPE);
                break;
            case R.id.product_type_rl:
                // The product types are loaded once; the picker opens when they arrive.
                if (productTypeList == null) {
                    progressUtils = Utils.createLoadingDialog(this);
                    progressUtils.show();
                    // The request path is the stored "channelId" followed by "/category" (just
                    // "/category" if none is stored); onSuccess parses the reply and calls this
                    // click again, so the second pass skips this block and opens the picker.
                    MarketAPI.getRequest(getApplicationContext(), this, MarketAPI.ACTION_SALESCHANNEL,
                            sp.getString("channelId", "") + "/category");
                    // Leaves without opening the picker; it opens only after onSuccess has filled
                    // productTypeList.
                    break;
                }
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", productTypeList);
                intent.putExtra("selectHp", selectHp);
                // Only the product picker is multi-select, and it also gets the previous selection
                // map.
                intent.putExtra("multiSelect", true);
                intent.putExtra("landscape", landscape);
                startActivityForResult(intent, PRODUCT_TYPE);
                break;
            case R.id.clear_ll:
                // Clearing replaces the whole query, discarding every id picked so far, and then
                // writes the defaults for the current type into both the new query and the visible
                // rows.
                salesReportQuery = new SalesReportQuery();
                if ("salesTrend".equals(type) || "salesCompare".equals(type)) {
                    salesReportQuery.setSalesAnalysisType("PRODUCT_TYPE");
                    salesReportQuery.setSalesAnalysisTypeName("产品类型");
                    salesAnalysisType_tv.setText("产品类型");
                } else {
                    salesReportQuery.setSalesAnalysisType("PRODUCT");
                    salesReportQuery.setSalesAnalysisTypeName("产品");
                    salesAnalysisType_tv.setText("产品");
                }
                if ("salesTrend".equals(type)) {
                    // Trend defaults to monthly reporting over the current year, stored and shown
                    // as the bare year number.
                    String yearDate = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                    salesReportQuery.setReportType("Month");
                    salesReportQuery.setReportTypeName("月");

                    salesReportQuery.setDate(yearDate);
                    statisticDateTV.setText(yearDate);

                    statisticTypeTV.setText(getString(R.string.month));
                } else if ("salesCompare".equals(type)) {
                    // Compare defaults to report type "N" and the current month in yyyy-MM form,
                    // matching the year-month picker bound in initData.
                    salesReportQuery.setReportType("N");
                    salesReportQuery.setReportTypeName(getString(R.string.sales_chain));
                    salesReportQuery.setDate(Utils.getDate(new Date(), "yyyy-MM"));
                    statisticDateTV.setText(Utils.getDate(new Date(), "yyyy-MM"));
                    statisticTypeTV.setText(getString(R.string.sales_chain));
                } else if ("salesRank".equals(type)) {
                    // Rank defaults to the top 5 from the first day of this month through today;
                    // "前5" is the label paired with count 5 in the quantity list.
                    salesReportQuery.setTops(5);
                    salesReportQuery.setTopsName("前5");
                    salesReportQuery.setDate(Utils.getFirstdayofThisMonth());
                    salesReportQuery.setEndDate(Utils.getCurrentDate());
                    start_date_et.setText(Utils.getFirstdayofThisMonth());
                    end_date_et.setText(Utils.getCurrentDate());
                    tops_tv.setText("前5");
                    orgGrade_tv.setText("");
                    // The date type row shows whatever name the fresh query holds.
                    date_type_et.setText(salesReportQuery.getDateTypeName());
                }
                productTypeTV.setText("");
                orderTypeTV.setText("");
                // Re-enables the statistic date, which picking report type "Year" disables.
                statisticDateTV.setEnabled(true);
                break;
            case R.id.nav_btn_back:
                finish();
                break;

            case R.id.date_type_rl:
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", dateTypeList);
                intent.putExtra("landscape", landscape);
                startActivityForResult(intent, DATE_TYPE_REQUESTCODE);
                break;

            case R.id.tops_rl:
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", statisticQtyList);
                intent.putExtra("landscape", landscape);
                startActivityForResult(intent, TOPS_REQUESTCODE);
                break;
            case R.id.orgGrade_rl:
                intent = new Intent(getApplicationContext(),
                        SelectActivity.class);
                intent.putExtra("list", orgGradeList);
                intent.putExtra("landscape", landscape);
                startActivityForResult(intent, ORG_GRADE_REQUESTCODE);
                break;
            case R.id.right:
                intent = new Intent();
                // Whatever the visible date fields show is copied into the query before it is
                // returned, including text typed or cleared after the last pick.
                if ("salesRank".equals(type)) {
                    salesReportQuery.setDate(start_date_et.getText().toString());
                    salesReportQuery.setEndDate(end_date_et.getText().toString());
                } else {
                    salesReportQuery.setDate(statisticDateTV.getText().toString());
                }
                intent.putExtra("salesReportQuery", salesReportQuery);
                // Only this branch sets a result with data; leaving through the back button or
                // onBackPressed finishes with no data, so the caller keeps its own query.
                setResult(1, intent);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedData) {
        String id;
        // A null intent changes nothing, and resultCode is never checked, so any result carrying
        // data is applied.
        if (returnedData == null) {
            return;
        }

        Bundle b = returnedData.getExtras();
        switch (requestCode) {
            case TOPS_REQUESTCODE:
                // Integer.parseInt throws NumberFormatException for an id that is not a plain
                // integer; the quantity list only supplies 3, 5, 10 or 20.
                salesReportQuery.setTops(Integer.parseInt(b.getString("id")));
                salesReportQuery.setTopsName(b.getString("name"));
                tops_tv.setText(b.getString("name"));
                break;
            case DATE_TYPE_REQUESTCODE:
                salesReportQuery.setDateType(b.getString("id"));
                salesReportQuery.setDateTypeName(b.getString("name"));
                date_type_et.setText(b.getString("name"));
                break;
            case ORG_GRADE_REQUESTCODE:
                // Only the id is stored, and it also serves as the display text, since grade names
                // equal their ids.
                salesReportQuery.setOrgGrade(b.getString("id"));
                orgGrade_tv.setText(b.getString("id"));
                break;
            case PRODUCT_TYPE:// 产品
                salesReportQuery.setGoodsTypeId(b.getString("id"));
                salesReportQuery.setGoodsTypeName(b.getString("name"));
                productTypeTV.setText(b.getString("name"));
                // Kept so the next product picker launch receives the same selection.
                selectHp = (HashMap<String, String>) b.getSerializable("selectHp");
                break;
            case STATISTIC_TYPE:// 统计类型
                String stype = b.getString("id");
                salesReportQuery.setReportType(stype);
                salesReportQuery.setReportTypeName(b.getString("name"));
                statisticTypeTV.setText(b.getString("name"));
                Calendar c = Calendar.getInstance();
                String date = null;
                // Year clears and disables the date, Month enters the current year, and Day enters
                // the current year and month; unknown types leave the date text as it was.
                if ("Year".equals(stype)) {
                    statisticDateTV.setText("");
                    statisticDateTV.setEnabled(false);
                } else if ("Month".equals(stype)) {
                    date = String.valueOf(c.get(Calendar.YEAR));
                    statisticDateTV.setEnabled(true);
                    statisticDateTV.setText(date);
                } else if ("Day".equals(stype)) {
                    date = String.valueOf(c.get(Calendar.YEAR)) + "-"
                            + String.valueOf(c.get(Calendar.MONTH)) + "1";
                    // Calendar.MONTH counts from zero, so one is added; a MONTH value of 2 becomes
                    // month 3.
                    int month = c.get(Calendar.MONTH) + 1;
                    // Single-digit months get a leading zero, so month 3 is written as the year,
                    // "-03", while month 11 becomes "-11".
                    if (month <= 9)
                        date = String.valueOf(c.get(Calendar.YEAR)) + "-0"
                                + month;
                    else
                        date = String.valueOf(c.get(Calendar.YEAR)) + "-"
                                + month;
                    statisticDateTV.setEnabled(true);
                    statisticDateTV.setText(date);
                }
                // A new date picker bound to the chosen report type is attached to the statistic
                // date on every pick, including Year, whose field is disabled.
                new DateSelectUtil(SalesCompareSearchActivity.this, statisticDateTV,
                        stype);
                break;
            case TYPE_REQUESTCODE:

                // Reads the same extras bundle as b, fetched again.
                salesReportQuery.setSalesAnalysisType(returnedData.getExtras().getString("id"));
                salesReportQuery.setSalesAnalysisTypeName(returnedData.getExtras().getString("name"));
                salesAnalysisType_tv.setText(returnedData.getExtras().getString("name"));
                break;
            case ORDER_TYPE:// 订单类型
                id = b.getString("id");
                salesReportQuery.setBusinessType(id);
                salesReportQuery.setBusinessTypeName(b.getString("name"));
                orderTypeTV.setText(b.getString("name"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String action, Object obj) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // Only the product category reply is handled; its parsing is shared with
        // SalesRankSearchActivity.productTypes.
        if (MarketAPI.ACTION_SALESCHANNEL.equals(action)) {
            productTypeList = SalesRankSearchActivity.productTypes(obj);
            // Repeats the product row click so the picker opens with the freshly loaded list.
            onClick(findViewById(R.id.product_type_rl));
        }
    }

    @Override
    public void onError(String action, int code, String msg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // productTypeList stays null after an error, so the next tap on the product row sends the
        // request again.
        Utils.makeEventToast(getApplicationContext(), msg, false);
    }

    @Override
    public void onBackPressed() {
       // Finishes without setting a result, so the caller receives no data intent.
       finish();
    }
}
