/*
 * Shows a paged sales ranking with one GoodsSalesRankingFragment per month or per day, as chosen
 * by the report type in the intent. initView builds four period titles, oldest first, and
 * initFragment creates a matching fragment for each title, with a query bean that covers that
 * period, so the newest period is the last page. Selecting page 1 prepends the next older period,
 * so history grows as the user swipes. The filter screen returns a bean whose compare type is
 * stored here and copied into page beans, and whose filter date decides whether older pages must
 * be added before jumping to that period.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.SalesReportQueryBean;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsSalesRankingActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Shared with the adapter by reference, so addPage inserts into this same list. Its size is
     * the page count. Pages are only ever prepended here, so index size-1 holds the current
     * period.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private PagerTabStrip tabStrip;
    /**
     * Page titles, kept parallel to fragmentList and shared with the adapter the same way.
     * initView fills it before initFragment reads its size.
     */
    private ArrayList<String> titleContainer = new ArrayList<String>();
    private MyFragmentPagerAdapter adapter;
    /**
     * Holds the last filter result. Only its compare type and compare type name are copied into
     * new or refreshed page beans. Until a filter returns, it is a freshly constructed bean.
     */
    private SalesReportQueryBean salesReportQueryBean = new SalesReportQueryBean();
    /**
     * onActivityResult matches this code to recognise a return from the filter screen.
     */
    private int filter_requestCode = 101;
    /**
     * Any other value, including a missing extra (null), adds no titles, so no pages are created.
     */
    private String reportType = "";//report类型为：month , day
    private String salesAnalysisType = "";
    public static final String Report_Type = "GoodsSalesRankingActivity_ReportType";
    public static final String Sales_Analysis_Type = "GoodsSalesRankingActivity_salesAnalysisType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.store_monthly_sales_report_activity);

        // Read before initView and initFragment, because both the titles and the page beans depend
        // on these two values.
        reportType = getIntent().getStringExtra(Report_Type);
        salesAnalysisType = getIntent().getStringExtra(Sales_Analysis_Type);

        initView();
        initFragment();
    }

    private void initFragment() {

        // Counting i down from size-1 makes i the number of periods back. With four titles, beans
        // are created for 3, 2, 1 and 0 periods ago in that order, which matches the reversed
        // titles where index 0 is the oldest.
        for (int i = titleContainer.size() - 1; i >= 0; i--) {
            SalesReportQueryBean salesReportQueryBean = new SalesReportQueryBean();
            if ("month".equals(reportType)) {
                salesReportQueryBean.setDate(Utils.getBeforeMonthFirstDay(i));
                salesReportQueryBean.setEndDate(Utils.getBeforeMonthLastDay(i));
                salesReportQueryBean.setSalesAnalysisType(salesAnalysisType);
            } else if ("day".equals(reportType)) {
                // A day page uses the same day as start and end. A month page spans the first to
                // the last day of that month.
                salesReportQueryBean.setDate(Utils.getBeforeDay(i));
                salesReportQueryBean.setEndDate(Utils.getBeforeDay(i));
                salesReportQueryBean.setSalesAnalysisType(salesAnalysisType);
            }
            // Carries over the compare type from the last filter. On first start this is whatever
            // a new bean holds, and the fragment later defaults an empty one.
            setSalesReportQueryBeanValue(salesReportQueryBean, this.salesReportQueryBean);
            fragmentList.add(GoodsSalesRankingFragment.newInstance(salesReportQueryBean));
        }

            // The adapter receives the same list objects, so later addPage calls also grow
            // fragmentList and titleContainer.
            adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titleContainer);
            viewPager.setAdapter(adapter);

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Reaching page 1 leaves only one older page to the left, so the next older period
                // is prepended. With four pages, currentFragmentNum is 4 and the new page covers 4
                // periods ago, which shifts every existing page one index to the right.
                @Override
                public void onPageSelected(int position) {
                    //当前在最左边
                    if (position == 1) {
                        //总fargment
                        int currentFragmentNum = fragmentList.size();
                        String date = "";
                        SalesReportQueryBean salesReportQueryBean = new SalesReportQueryBean();
                        if ("month".equals(reportType)) {
                            // date becomes the new page's tab title. For an unrecognised report
                            // type it stays empty and the bean gets no dates.
                            date = Utils.getBeforeMonth(currentFragmentNum);
                            salesReportQueryBean.setDate(Utils.getBeforeMonthFirstDay(currentFragmentNum));
                            salesReportQueryBean.setEndDate(Utils.getBeforeMonthLastDay(currentFragmentNum));
                            salesReportQueryBean.setSalesAnalysisType(salesAnalysisType);
                        } else if ("day".equals(reportType)) {
                            date = Utils.getBeforeDay(currentFragmentNum);
                            salesReportQueryBean.setDate(Utils.getBeforeDay(currentFragmentNum));
                            salesReportQueryBean.setEndDate(Utils.getBeforeDay(currentFragmentNum));
                            salesReportQueryBean.setSalesAnalysisType(salesAnalysisType);
                        }
                        setSalesReportQueryBeanValue(salesReportQueryBean, GoodsSalesRankingActivity.this.salesReportQueryBean);
                        GoodsSalesRankingFragment fragment = GoodsSalesRankingFragment.newInstance(salesReportQueryBean);
                        adapter.addPage(0, date, fragment);
                    }
                    // Runs on every selection. After an insert, addPage has already notified once.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onPageScrollStateChanged(int state) {


                }
            });

            //默认选中第3页
            viewPager.setCurrentItem(2);


        }

        /**
         * The back button closes the screen. The filter button opens the filter screen for a
         * result, passing the visible page's bean and the report type.
         */
        @Override
        public void onClick (View v){
            Intent intent;
            switch (v.getId()) {
                case R.id.nav_btn_back:
                    finish();
                    break;
                case R.id.right:
                    intent = new Intent();
                    intent.setClass(this, StoreMonthlySalesReportFilterActivity.class);
                    // The cast holds because every page this activity builds is a
                    // GoodsSalesRankingFragment. The filter screen starts from the visible page's
                    // period and compare type.
                    intent.putExtra("SalesReportQueryBean", ((GoodsSalesRankingFragment) fragmentList.get(viewPager.getCurrentItem())).getSalesReportQueryBean());
                    intent.putExtra("StoreMonthlySalesReportFilterActivity_ReportType", reportType);
                    startActivityForResult(intent, filter_requestCode);
                    break;
            }
        }

        /**
         * Results without an Intent are ignored. Otherwise the returned bean replaces the stored
         * one. subM, computed from its filter date and the current period with a month or day
         * pattern, is treated as the number of periods back. It selects one of three paths: add
         * older pages and show the target, refresh and jump to an existing page, or refresh and
         * show the newest page.
         */
        @Override
        protected void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            if (data == null) {
                return;
            }
            if (requestCode == filter_requestCode && resultCode == RESULT_OK) {//当前从筛选页面返回
                //保存salesReportQueryBean条件
                salesReportQueryBean = (SalesReportQueryBean) data.getSerializableExtra("SalesReportQueryBean");

                //选好filterDate，判断是否需要创建新fragment
                String filterDate = salesReportQueryBean.getFilterDate();

                // Stays 0 for an unrecognised report type, which takes the refresh-and-show-newest
                // path.
                int subM = 0;

                if ("month".equals(reportType)) {
                    subM = Utils.subtractionDate(filterDate, Utils.getBeforeMonth(0), "yyyy-MM");
                } else if ("day".equals(reportType)) {
                    subM = Utils.subtractionDate(filterDate, Utils.getBeforeDay(0), "yyyy-MM-dd");
                }

                if (subM > 0) {//说明是过去的日期
                    // The target index size-1-subM would be negative, so older pages are
                    // prepended. Example: four pages and subM 5 give i = 4, 5, 6, each inserted at
                    // index 0. That leaves seven pages, where index 0 is 6 periods back and index
                    // 1 is the 5-periods-back target selected below.
                    if (Math.abs(subM) >= fragmentList.size()) {//说明要创建新fragment
                        for (int i = fragmentList.size(); i <= (subM + 1); i++) {
                            String date = "";
                            // This local bean shadows the field, so this.salesReportQueryBean
                            // below refers to the stored filter result.
                            SalesReportQueryBean salesReportQueryBean = new SalesReportQueryBean();
                            if ("month".equals(reportType)) {
                                date = Utils.getBeforeMonth(i);
                                salesReportQueryBean.setDate(Utils.getBeforeMonthFirstDay(i));
                                salesReportQueryBean.setEndDate(Utils.getBeforeMonthLastDay(i));
                                salesReportQueryBean.setSalesAnalysisType(salesAnalysisType);
                            } else if ("day".equals(reportType)) {
                                date = Utils.getBeforeDay(i);
                                salesReportQueryBean.setDate(Utils.getBeforeDay(i));
                                salesReportQueryBean.setEndDate(Utils.getBeforeDay(i));
                                salesReportQueryBean.setSalesAnalysisType(salesAnalysisType);
                            }
                            setSalesReportQueryBeanValue(salesReportQueryBean, this.salesReportQueryBean);
                            GoodsSalesRankingFragment fragment = GoodsSalesRankingFragment.newInstance(salesReportQueryBean);
                            adapter.addPage(0, date, fragment);
                        }
                        adapter.notifyDataSetChanged();
                        //调出fragment
                        viewPager.setCurrentItem(1);

                    } else {//不用创建新fragment，更新已有
                        // Existing beans are edited in place and set back, and only the compare
                        // type and its name change, so each page keeps its own dates. The
                        // fragments query again in onResume, which runs after this result is
                        // delivered, so the edited beans take effect without an explicit reload.
                        for (int i = 0; i < fragmentList.size(); i++) {
                            GoodsSalesRankingFragment fragment = (GoodsSalesRankingFragment) fragmentList.get(i);
                            SalesReportQueryBean salesReportQueryBean = fragment.getSalesReportQueryBean();
                            setSalesReportQueryBeanValue(salesReportQueryBean, this.salesReportQueryBean);
                            fragment.setSalesReportQueryBean(salesReportQueryBean);
                        }
                        adapter.notifyDataSetChanged();
                        // Selects the page subM periods back. With four pages and subM 2, this is
                        // index 1.
                        viewPager.setCurrentItem(fragmentList.size() - subM - 1);
                    }
                } else {//更新已有fragment
                    // Filter dates at or after the current period only refresh compare types, then
                    // show the newest page at index size-1.
                    for (int i = 0; i < fragmentList.size(); i++) {
                        GoodsSalesRankingFragment fragment = (GoodsSalesRankingFragment) fragmentList.get(i);
                        SalesReportQueryBean salesReportQueryBean = fragment.getSalesReportQueryBean();
                        setSalesReportQueryBeanValue(salesReportQueryBean, this.salesReportQueryBean);
                        fragment.setSalesReportQueryBean(salesReportQueryBean);
                    }
                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(fragmentList.size() - 1);
                }

            }

        }

        /**
         * 把比较类型保留下来
         */
        private void setSalesReportQueryBeanValue(SalesReportQueryBean salesReportQueryBean4Create, SalesReportQueryBean salesReportQueryBean4Save) {
            // Copies only the compare type and its display name into the target bean. The target's
            // dates and analysis type are left as they are.
            salesReportQueryBean4Create.setCompareType(salesReportQueryBean4Save.getCompareType());
            salesReportQueryBean4Create.setCompareTypeName(salesReportQueryBean4Save.getCompareTypeName());
        }

        private void initView () {
            ((TextView) findViewById(R.id.title)).setText("订货对比");
            // The back and filter buttons both route to onClick. The filter icon is made visible
            // here.
            findViewById(R.id.nav_btn_back).setOnClickListener(this);
            ImageView right = (ImageView) findViewById(R.id.right);
            right.setImageResource(R.drawable.filter_btn_sel);
            right.setVisibility(View.VISIBLE);
            right.setOnClickListener(this);

            viewPager = (ViewPager) findViewById(R.id.viewPager);
            tabStrip = (PagerTabStrip) findViewById(R.id.tabStrip);
            tabStrip.setDrawFullUnderline(true);
            tabStrip.setTabIndicatorColor(getResources().getColor(R.color.ncaption_color));
            tabStrip.setTabIndicatorColorResource(R.color.ncaption_color);
            tabStrip.setBackgroundColor(Color.WHITE);
            tabStrip.setTextSpacing(50);//设置标签之间的间隔;
            //初始化标题
            for (int i = 0; i < 4; i++) {
                // Adds titles for 0 to 3 periods back. The reverse below then puts the oldest at
                // index 0 and the current period at index 3, the order initFragment relies on.
                if ("month".equals(reportType)) {
                    titleContainer.add(Utils.getBeforeMonth(i));
                } else if ("day".equals(reportType)) {
                    titleContainer.add(Utils.getBeforeDay(i));
                }
            }
            Collections.reverse(titleContainer);

        }

        /**
         * Pages and titles are the activity's own lists. mItemIdList runs parallel to them and
         * holds ids drawn from a counter that only grows, so every inserted page gets a fresh id.
         */
        class MyFragmentPagerAdapter extends FragmentPagerAdapter {
            private ArrayList<Fragment> viewLists;
            private ArrayList<String> titleContainer;
            private List<Integer> mItemIdList = new ArrayList<Integer>();
            private int id = 0;

            public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> viewLists, ArrayList<String> titleContainer) {
                super(fm);
                this.viewLists = viewLists;
                this.titleContainer = titleContainer;
                for (Fragment f : viewLists) {
                    // The initial pages get ids 0 to n-1 in list order, and the counter then
                    // continues from n.
                    mItemIdList.add(id++);
                }
            }

            @Override
            public Fragment getItem(int position) {
                return viewLists.get(position);
            }

            @Override
            public int getCount() {
                return viewLists.size();
            }

            /**
             * All three lists must stay aligned by index. Inserting at position 0 shifts every
             * existing page, title and id one step to the right.
             */
            public void addPage(int position, String title, Fragment fragment) {
                viewLists.add(position, fragment);
                titleContainer.add(position, title);
                mItemIdList.add(position, id++);
                notifyDataSetChanged();
            }

            /**
             * Appends to the end of all three lists, keeping them aligned the same way.
             */
            public void addPage(String title, Fragment fragment) {
                viewLists.add(fragment);
                titleContainer.add(title);
                mItemIdList.add(id++);
                notifyDataSetChanged();
            }

            /**
             * Returns each fragment's current index, so after an insert the ViewPager moves
             * existing pages instead of treating them as unchanged, which is the base default. A
             * fragment no longer in the list is reported as POSITION_NONE.
             */
            @Override
            public int getItemPosition(Object object) {

                if (object instanceof Fragment) {
                    if (viewLists.contains(object)) {
                        return viewLists.indexOf(object);
                    } else {
                        return POSITION_NONE;
                    }
                }
                return super.getItemPosition(object);
            }

            /**
             * FragmentPagerAdapter finds its fragments by this id. The default id equals the
             * position, so after an insert at 0 the new page 0 would be matched to the old page
             * 0's fragment.
             */
            public long getItemId(int position) {
                return mItemIdList.get(position);
            }

            /**
             * Reads the shared title list, which stays aligned with the pages because titles are
             * only added through addPage.
             */
            @Override
            public CharSequence getPageTitle(int position) {

                return titleContainer.get(position);
            }
        }

}
