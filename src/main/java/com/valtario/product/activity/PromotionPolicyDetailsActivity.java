/*
 * Shows one promotion policy passed in the "promotionPolicy" Intent extra. It requests the full
 * record by id, fills in the title, author and date range, and renders the HTML content in a
 * WebView. When the passed item is marked unread ("N"), it also sends a read request for the same
 * id. Responses are told apart by comparing the action with the two request paths stored in
 * fields. Relative "/upload" or "/cos" links in the content are made absolute before loading,
 * downloads go to an ACTION_VIEW Intent, and the back key moves back through WebView history
 * before leaving.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtario.product.R;
import com.valtario.product.adapter.ListItemClickHelp;
import com.valtario.product.bean.PromotionPolicy;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FastJsonUtils;
import com.valtario.product.utils.JavascriptInterface;
import com.valtario.product.utils.MyWebViewClient;
import com.valtario.product.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 促销详情activity.
 */
public class PromotionPolicyDetailsActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, ListItemClickHelp, View.OnClickListener {
    private WebView content_wv;
    private String htmlContent = null;
    private int page = 1;
    private List<Object> mDataList = new ArrayList<>();
    /**
     * Stored so that onSuccess and onError can tell which request answered.
     */
    private String findDetailPath;
    private String handlerReadedPath;
    private TextView title, detailstitle_tv, author_tv, createTime_content_tv;
    private LinearLayout right_ll;
    private ImageView info_right;

    private PromotionPolicy promotionPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_prolicy_details);
        // initView dereferences this object, so the caller must put a PromotionPolicy under this
        // key.
        promotionPolicy = (PromotionPolicy) getIntent().getSerializableExtra("promotionPolicy");
        initView();

    }

    protected void initView() {
        info_right = (ImageView) findViewById(R.id.info_right);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("促销详情");
        detailstitle_tv = (TextView) findViewById(R.id.title_tv);
        right_ll = (LinearLayout) findViewById(R.id.right_ll);
        author_tv = (TextView) findViewById(R.id.author_tv);
        content_wv = (WebView) findViewById(R.id.content_wv);
        createTime_content_tv = (TextView) findViewById(R.id.createTime_content_tv);
        progressUtils = Utils.createLoadingDialog(this);
        progressUtils.show();
        findDetailRequest();
        // Both requests are in flight at once. The read request is skipped for items not marked
        // "N".
        if ("N".equals(promotionPolicy.getReaded())) {         //已读接口
            handlerReaded();
        }
    }

    private void findDetailRequest() {
        // For an id of 42 the path is "/eidpws/vip/promotionPolicy/42/findPromotionPolicy".
        findDetailPath = "/eidpws/vip/promotionPolicy/" + promotionPolicy.getId() + "/findPromotionPolicy";
        MarketAPI.getRequest(this, this, findDetailPath);
    }

    private void handlerReaded() {
        handlerReadedPath = "/eidpws/vip/promotionPolicy/" + promotionPolicy.getId() + "/read";
        MarketAPI.getRequest(this, this, handlerReadedPath);


    }

    @Override
    public void onSuccess(String action, Object resultObj) throws Exception {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (action.equals(findDetailPath)) {
            // This local variable shadows the field, so the screen shows the server's copy while
            // the field keeps the item that was passed in.
            PromotionPolicy promotionPolicy = FastJsonUtils.getSingleBean(resultObj.toString(), PromotionPolicy.class);
            if (promotionPolicy != null) {
                right_ll.setVisibility(View.VISIBLE);
                info_right.setVisibility(View.GONE);
                detailstitle_tv.setText(promotionPolicy.getTitle());
                author_tv.setText(promotionPolicy.getCheckEmpName());
                // The begin and end times are each formatted as year.month.day and joined by a
                // dash.
                createTime_content_tv.setText(new SimpleDateFormat("yyyy.MM.dd").format(promotionPolicy.getBeginTime()) + "—" + new SimpleDateFormat("yyyy.MM.dd").format(promotionPolicy.getEndTime()));


                WebSettings webSettings = content_wv.getSettings();
                // JavaScript must be on for the page to reach the "imagelistner" interface added
                // below.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);

                webSettings.setSupportZoom(false);
                webSettings.setBuiltInZoomControls(false);

                webSettings.setDefaultTextEncodingName("UTF-8");
                // The branch depends on whether "upload" appears anywhere in the content. Only the
                // exact prefixes src="/upload and href="/upload are then rewritten, so
                // src="/upload/a.png" becomes API_BASE_URL + "/upload/a.png".
                if (promotionPolicy.getContent().contains("upload")) {
                    htmlContent = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" + "<style type=\"text/css\">body{max-width:100%;background:#0f0; background-color:transparent;} img{max-width:100%;overflow:hidden;}</style>" + promotionPolicy.getContent().replace("src=\"/upload", "src=\"" + MarketAPI.API_BASE_URL + "/upload").replace("href=\"/upload", "href=\"" + MarketAPI.API_BASE_URL + "/upload");
                } else {
                    // Here the "/cos" prefix itself is replaced, so src="/cos/b.png" becomes
                    // API_CHECK_FILE + "/b.png".
                    htmlContent = "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />" + "<style type=\"text/css\">body{max-width:100%;background:#0f0; background-color:transparent;} img{max-width:100%;overflow:hidden;}</style>" + promotionPolicy.getContent().replace("src=\"/cos", "src=\"" + MarketAPI.API_CHECK_FILE).replace("href=\"/cos", "href=\"" + MarketAPI.API_CHECK_FILE);
                }

                // With a null base URL, relative links cannot resolve against the server, which is
                // why they are rewritten as absolute links above.
                content_wv.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
                content_wv.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
                content_wv.setWebViewClient(new MyWebViewClient());
                content_wv.setDownloadListener(new MyWebViewDownLoadListener());

            } else {
                info_right.setVisibility(View.GONE);
            }

        }
        if (action.equals(handlerReadedPath)) {

        }

    }

    @Override
    public void onError(String action, int errorCode, String errorMsg) {
        if (progressUtils != null) {
            progressUtils.cancel();
        }
        if (action.equals(handlerReadedPath)) {

        }
        // Any failure, including one from the read request, shows the info_right view and toasts
        // the message.
        info_right.setVisibility(View.GONE);
        findViewById(R.id.info_right).setVisibility(View.VISIBLE);
        Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
    }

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

    @Override
    public void onClick(View view, View view1, int i, int i1) {

    }

    @Override
    public void onClick(View view, int i) {

    }

    /**
     * Hands each download URL to whatever app handles ACTION_VIEW; if no app does, startActivity
     * throws ActivityNotFoundException.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages opened inside the WebView; the activity handles it only
        // when there is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && content_wv != null && content_wv.canGoBack()) {
            content_wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
