/*
 * Shows one sales target in detail: the row passed in as targetSetting gives an id, the details
 * request returns a list of OrgTarget, and the first of them fills the header and a two-page
 * pager. The views and the pager are only built once that reply arrives, in initView. Tapping the
 * quota name opens SelectOrgTargetActivity with the whole list; the OrgTarget it returns is
 * written to the header by setData and pushed into both pages through their static fields.
 */
package com.valtario.product.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.OrgTarget;
import com.valtario.product.bean.TargetSetting;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.pager.weight.TabPageIndicator;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONException;

public class TargetReachDeatilActivity extends FragmentActivity implements View.OnClickListener,ApiAsyncTask.ApiRequestListener {
    public static final String TAG = "TargetReachDeatilActivity";
    /**
     * Request code for the OrgTarget picker, matched in onActivityResult.
     */
    private static final int ORGTARGET_CODE = 100;
    private Dialog progressUtils;

    // 目标名称
    private TextView targetNameTv;
    // 配额纬度
    private TextView quotaLatitudeNameTv;
    // 目标达成率
    private TextView annualReachRateTv;
    // 年度目标
    private TextView annualTargetTv;
    // 年度达成
    private TextView annualReachTv;

    private TargetSetting targetSetting;

    private ArrayList<OrgTarget> orgTargetList;

    private String[] titleS;
    private TabPageIndicator indicator;// ViewPager Title

    private ViewPager viewPager;
    private FragmentPagerAdapter fragmentAdapter;

    /**
     * 初始化界面并加载数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        // The theme is set before setContentView so its indicator styles apply to the inflated
        // layout.
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.target_reach_deatil_activity);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        progressUtils = Utils.createLoadingDialog(this);
        getData();
    }

    private void getData() {
        progressUtils.show();
        targetSetting = (TargetSetting) getIntent().getSerializableExtra("targetSetting");
        // The {id} placeholder in the path is replaced with the target's id; onSuccess rebuilds
        // the same string to recognise the reply.
        MarketAPI.getRequest(getApplicationContext(), this,"/eidpws/vip/targetSetting/{id}/findDetails".replace("{id}",targetSetting.getId()));
    }

    private void initView(OrgTarget orgTarget) {
        // initView runs on each successful reply, so it binds the back button again and builds a
        // new pager adapter each time.
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.target_reach_deatil);
        targetNameTv = (TextView)findViewById(R.id.targetName_tv);
        quotaLatitudeNameTv = (TextView)findViewById(R.id.quotaLatitudeName_tv);
        quotaLatitudeNameTv.setOnClickListener(this);
        annualReachRateTv = (TextView)findViewById(R.id.annualReachRate_tv);
        annualTargetTv = (TextView)findViewById(R.id.annualTarget_tv);
        annualReachTv = (TextView)findViewById(R.id.annualReach_tv);
        setData(orgTarget);
        titleS = getResources().getStringArray(R.array.target_reach_array);
        viewPager = (ViewPager) findViewById(R.id.index_viewpager);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        // The pager gets the first OrgTarget; later choices reach the pages through updataUI, not
        // through this adapter.
        fragmentAdapter = new TitleAdapter(getSupportFragmentManager(),orgTarget);
        viewPager.setAdapter(fragmentAdapter);
        indicator.setViewPager(viewPager);
        // 默认选中第一页
        viewPager.setCurrentItem(0);
    }



    @Override
    public void onSuccess(String method, Object result) throws JSONException,
            Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        // A null or empty list leaves the detail views unbuilt, so the quota name cannot be
        // tapped.
        if ("/eidpws/vip/targetSetting/{id}/findDetails".replace("{id}",targetSetting.getId()).equals(method)) {
            Log.i("httpData", result.toString());
            orgTargetList =  (ArrayList<OrgTarget>)FastJsonUtils.getBeanList(result.toString(), OrgTarget.class);
                // Only the first OrgTarget is shown at first; the rest are kept for the picker.
                if(orgTargetList!=null&&orgTargetList.size()>0){
                    initView(orgTargetList.get(0));
                }
        }

    }

    @Override
    public void onError(String method, int errorNo, String message) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        Utils.makeEventToast(this, message, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.quotaLatitudeName_tv:
                Intent intent = new Intent(this,SelectOrgTargetActivity.class);
                // The whole list from the details reply goes to the picker as an extra.
                intent.putExtra("list",orgTargetList);
                startActivityForResult(intent,ORGTARGET_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode, and the OrgTarget is read from the
        // orgTarget extra.
        if(data!=null){
            switch (requestCode){
                case ORGTARGET_CODE:
                    OrgTarget orgTarget =(OrgTarget)data.getSerializableExtra("orgTarget");
                    intData(orgTarget);
                    break;
            }

        }
    }
    private void intData(OrgTarget orgTarget){
        setData(orgTarget);
        // Both pages must exist: each static field points at the page created last, by
        // TitleAdapter or by the system, and is null once that page is destroyed.
        TargetMothFragment.fragment.updataUI(orgTarget);
        TargetQuarterFragment.fragment.updataUI(orgTarget);
    }
    private void setData(OrgTarget orgTarget) {
        targetNameTv.setText(Utils.IsNullString(orgTarget.getTargetName()));
        quotaLatitudeNameTv.setText(Utils.IsNullString(orgTarget.getQuotaLatitudeName()));
        // The rate is scaled to a percentage before formatting: 0.85 times 100 gives 85.00, shown
        // with a trailing percent sign.
        BigDecimal rebuyRate = orgTarget.getAnnualReachRate().multiply(
                new BigDecimal(100));
        annualReachRateTv.setText(Utils.getBigDecimalToString(rebuyRate) + "%");
        annualTargetTv.setText("目标：" + Utils.getBigDecimalToString(orgTarget.getAnnualTarget()));
        annualReachTv.setText("达成：" +Utils.getBigDecimalToString(orgTarget.getAnnualReach()));
    }
    class TitleAdapter extends FragmentPagerAdapter {
        private OrgTarget orgTarget;

        public TitleAdapter(FragmentManager fm, OrgTarget orgTarget) {
            super(fm);
            this.orgTarget = orgTarget;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Page 0 is the month page made with index 1 and page 1 the quarter page made
                    // with index 0; TargetQuarterFragment.getInstance also points its static field
                    // at the new page.
                    return TargetMothFragment.getInstance(orgTarget, 1);
                case 1:
                    return TargetQuarterFragment.getInstance(orgTarget, 0);
                default:
                    // Positions past 1 yield no page, so the pager relies on target_reach_array
                    // holding two titles.
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the title index inside the array.
            return titleS[position % titleS.length];
        }

        @Override
        public int getCount() {
            // The page count follows the length of the title array.
            return titleS.length;
        }
    }
}
