/*
 * Hosts the main tab screens as child activities inside an ActivityGroup, swapping the current
 * child's decor view into a single frame container each time a radio button is checked. On start
 * it shows the index screen and requests index data from the server. The asynchronous reply sets
 * the promotion badge and, when unanswered bills exist, shows a dialog that can open the
 * reconciliation list. Back presses are handed to whichever child is showing, so each tab decides
 * how to react.
 */
package com.valtario.product.activity;

import android.app.ActivityGroup;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.IndexData;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.PromptDialog;

public class MainActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener, ApiAsyncTask.ApiRequestListener {
    private ViewGroup tabcontent;
    private TextView promotion_num_tv;
    private int promotionCount,customerBillCount;
    /**
     * Assigned in initView to the most recently initialized instance; it stays null until then.
     */
    public static MainActivity getInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation and the no-title feature are requested before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_main_activity);
        initView();
    }


    protected void initView() {
       getInstance=this;
        tabcontent = (ViewGroup) findViewById(R.id.product_fl);
        promotion_num_tv=(TextView) findViewById(R.id.promotion_num_tv);
        RadioGroup main_radio = (RadioGroup) findViewById(R.id.product_rg);
        main_radio.setOnCheckedChangeListener(this);

        // The first screen is started with clear-top, but the destroy step in replaceView is
        // skipped because no child is showing yet.
        replaceView(new Intent(getApplicationContext(), ProductIndexActivity.class), ProductIndexActivity.class.getName(), true);
        requstPromotionNum();
    }
    /**
     * This activity is the listener, so the reply comes back through onSuccess with this same path
     * as its url.
     */
    public void requstPromotionNum() {
        MarketAPI.getRequest(getApplicationContext(), this, "/eidpws/vip/member/findIndexData");
    }

    /**
     * The id is the key under which the local activity manager tracks the child. Passing false
     * leaves any earlier child under that id alive for the manager to reuse. Passing true adds
     * FLAG_ACTIVITY_CLEAR_TOP and destroys the child under that id, so the screen is rebuilt.
     */
    public void replaceView(Intent intent, String id, boolean isClearTop) {
        if (intent != null) {
            if (isClearTop) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The destroy runs only when some child is currently shown. The check looks at
                // whichever child is current, not at the one matching this id.
                if (getLocalActivityManager().getCurrentActivity() != null) {
                    getLocalActivityManager().destroyActivity(id, true);
                }
            }
            Window window = getLocalActivityManager().startActivity(id, intent);
            View view = window.getDecorView();
            // The container is cleared before the new decor view is added, so only one tab's
            // content shows at a time.
            tabcontent.removeAllViews();
            tabcontent.addView(view);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Index and category are reused when revisited. Promotion, cart and "my" are rebuilt on
        // every selection, so their content reloads. The "from" extra set to "main" marks that the
        // screen was opened from the main page.
        switch (checkedId) {
            case R.id.index_rb:
                replaceView(new Intent(getApplicationContext(), ProductIndexActivity.class), ProductIndexActivity.class.getName(), false);
                break;
            case R.id.category_rb:
                replaceView(new Intent(getApplicationContext(), ProductCategoryListActivity.class), ProductCategoryListActivity.class.getName(), false);
                break;
            case R.id.promotion_rb:
                Intent promotionIntent=new Intent(getApplicationContext(), PromotionPolicyActivity.class);
                promotionIntent.putExtra("from","main");//是否从主页跳转
                replaceView(promotionIntent, PromotionPolicyActivity.class.getName(), true);
                break;
            case R.id.car_rb:
                Intent intent = new Intent(getApplicationContext(), ProductCarListActivity.class);
                intent.putExtra("from","main");//是否从主页跳转
                replaceView(intent, ProductCarListActivity.class.getName(), true);
                break;
            case R.id.my_rb:
                replaceView(new Intent(getApplicationContext(), MyActivity.class), MyActivity.class.getName(), true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Each child's own onBackPressed decides what back does; for example, MyActivity shows an
        // exit confirmation.
        this.getLocalActivityManager().getCurrentActivity().onBackPressed();
    }

    @Override
    public void onSuccess(String url, Object resultObj) throws Exception {
        // The counts arrive as strings and are parsed to int. The badge is made visible only for a
        // positive count and is never hidden here. For example, a noticeCount of "3" shows "3",
        // while "0" leaves the badge as it was.
        if (url.equals("/eidpws/vip/member/findIndexData")){
            Log.i("data",resultObj.toString());
            IndexData indexData= FastJsonUtils.getSingleBean(resultObj.toString(),IndexData.class);
            promotionCount=Integer.parseInt(indexData.getNoticeCount());
            customerBillCount=Integer.parseInt(indexData.getCustomerBillCount());
            if (promotionCount>0){
                promotion_num_tv.setText("" + promotionCount);
                promotion_num_tv.setVisibility(View.VISIBLE);
            }
            if (customerBillCount>0){
                showReconciliationDialog(customerBillCount);
            }
        }
    }

    /**
     * Failed requests are ignored, leaving the badge and dialog untouched.
     */
    @Override
    public void onError(String url, int statusCode, String error) {

    }

    /**
     * The message embeds the count. The positive button only dismisses the dialog; the negative
     * button dismisses it and opens the reconciliation list.
     */
    private void showReconciliationDialog(int customerBillCount) {
        new PromptDialog.Builder(this)
                .setTitle(getResources().getString(R.string.prompt))
                .setMessage("您有 "+customerBillCount+ " 条未回复的对账单，请及时回复！")
                .setPositiveButton("稍后回复", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("立即回复", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), ReconciliationListActivity.class);
                        startActivity(intent);

                    }
                }).create().show();

    }

}
