/*
 * Lets the user write a new feedback entry with a title, content, contact number and up to three
 * images, then saves it. Images live in pathLists as type/url maps followed by an "addPicture"
 * placeholder that opens the photo picker. Picking and deleting keep the placeholder last while
 * fewer than three images are present. Saving builds a Faq and gathers the local images in imageHp
 * keyed by file name. Any images are uploaded through UploadAttach first, and the Faq is posted as
 * JSON only after they have all reported success. A successful save sets result code 1 and
 * finishes, and FaqListActivity reloads on that result.
 */
package com.valtario.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valtario.product.R;
import com.valtario.product.adapter.ImageGridAdapter;
import com.valtario.product.bean.Faq;
import com.valtario.product.imageUtils.SelectPhotoItemActivity;
import com.valtario.product.imageUtils.ShowImageActivity;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements ApiAsyncTask.ApiRequestListener, View.OnClickListener, ImageGridAdapter.IOnItemClick {

    private EditText titleEditText;
    private EditText contentEditText;
    private EditText linkTelEditText;
    private Faq faq;
    private GridView gridView;
    private ImageGridAdapter imgAdapter;
    private int pos;
    /**
     * One placeholder map is reused throughout; deleteImgClick finds it with contains, which
     * compares map contents.
     */
    private HashMap<String, String> addMap;
    private static final int SELECTPHOTO_REQUESTCODE = 600;
    /**
     * Upload queue from file name to local path: filled on save, emptied as the upload response
     * confirms each file, and empty again before the Faq is posted.
     */
    private HashMap<String, String> imageHp = new HashMap<String, String>();
    /**
     * Grid data shared with ImageGridAdapter, so each change is followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> pathLists = new ArrayList<HashMap<String, String>>();
    private String picPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("问题反馈");
        titleEditText = (EditText) findViewById(R.id.faqtitle);
        contentEditText = (EditText) findViewById(R.id.content);
        linkTelEditText = (EditText) findViewById(R.id.linkTel);
        ImageView save = (ImageView) findViewById(R.id.right);
        save.setVisibility(View.VISIBLE);
        save.setImageResource(R.drawable.save_btn_sel);
        save.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.allPic);
        addMap = new HashMap<String, String>();
        addMap.put("type", "addPicture");
        addMap.put("url", "addPicture");
        if (pathLists == null) {
            pathLists = new ArrayList<HashMap<String, String>>();
        }
        // Seeds the grid with only the placeholder, so a fresh screen shows a single add tile.
        if (pathLists.size() == 0) {
            pathLists.add(addMap);
        }
        imgAdapter = new ImageGridAdapter(FeedbackActivity.this, pathLists, FeedbackActivity.this,true);
        gridView.setAdapter(imgAdapter);
        progressUtils = Utils.createLoadingDialog(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_btn_back:
                finish();
                break;
            case R.id.right:
                String title = titleEditText.getText().toString();
                String content = contentEditText.getText().toString();
                String linkTel = linkTelEditText.getText().toString();
                faq = new Faq();
                faq.setTitle(title);
                faq.setContent(content);
                faq.setLinkTel(linkTel);
                int size = pathLists.size();
                // Images come before the placeholder, so an image's index is its accessory slot:
                // the first image fills accessory, the second accessory2, the third accessory3.
                // The placeholder is skipped by its type.
                for (int i = 0; i < size; i++) {
                    if (!"addPicture".equals(pathLists.get(i).get("type"))) {
                        imageHp.put(FileManager.getFileManager().getFileName(pathLists.get(i).get("url")), pathLists.get(i).get("url"));
                        switch (i) {
                            case 0:
                                // getUploadPath takes the "common" category, the local path and
                                // the tenant from shared preferences to build the address stored
                                // on the Faq; UploadAttach is called with the same "common"
                                // category.
                                faq.setAccessory(FileManager.getFileManager().getUploadPath("common", pathLists.get(i).get("url"), sp.getString("tenant", "")));
                                break;
                            case 1:
                                faq.setAccessory2(FileManager.getFileManager().getUploadPath("common", pathLists.get(i).get("url"), sp.getString("tenant", "")));
                                break;
                            case 2:
                                faq.setAccessory3(FileManager.getFileManager().getUploadPath("common", pathLists.get(i).get("url"), sp.getString("tenant", "")));
                                break;
                        }
                    }
                }
                // The title check runs after faq and imageHp are filled; imageHp is keyed by file
                // name, so a later save overwrites those keys instead of adding duplicates.
                if (Utils.isEmpty(title)) {
                    Utils.makeEventToast(getApplicationContext(), "请输入标题", false);
                    return;
                }
                progressUtils.show();
                // Images go first so the Faq is posted only after its attachments are accepted;
                // with no images the Faq is posted directly.
                if (imageHp != null && imageHp.size() > 0) {
                    imgUpload();
                } else {
                    dataUpload();
                }
                break;
        }
    }

    private void imgUpload() {
        MarketAPI.UploadAttach(getApplicationContext(), this, imageHp, "common");
    }

    private void dataUpload() {
        MarketAPI.postRequest(getApplicationContext(), this, JSON.toJSONString(faq), "/eidpws/vip/feedbackFaults/save");
    }

    @Override
    public void onSuccess(String apiName, Object result) throws Exception {
        if(progressUtils!=null) progressUtils.cancel();
        // For this api name the whole queue is dropped and the Faq is posted at once, without
        // reading per-file results.
        if (apiName.equals("SUCCESS_FILE_VALUE")) {
            imageHp.clear();
            dataUpload();
        }
        if ("/eidpws/vip/common/upload".equals(apiName)) {
            Log.i("ACTION_IMG_UPLOAD", result.toString());
            JSONArray jsonArray = new JSONArray(result.toString());
            // A fileKey is removed only when uploadResult is true. Failed files stay in imageHp,
            // the failure is shown, and the next save sends them again.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String key = json.getString("fileKey");
                boolean flag = json.getBoolean("uploadResult");
                if (flag) {
                    imageHp.remove(key);
                }
            }
            // With three files queued and two reported true, one key remains, so the Faq is not
            // posted and the failure toast shows instead.
            if (imageHp.size() <= 0) {
                dataUpload();
            } else {
                Utils.makeEventToast(getApplicationContext(), "图片上传失败", false);
            }
        }
        if("/eidpws/vip/feedbackFaults/save".equals(apiName)){
            JSONObject object =  new JSONObject(result.toString());
            Utils.makeEventToast(getApplicationContext(), object.get("msg").toString(), false);
            // The server's msg is shown whatever the status; only a true status returns result
            // code 1 to the caller and closes the screen.
            if(object.getBoolean("status")){
                setResult(1);
                finish();
            }
        }
    }

    @Override
    public void onError(String apiName, int errorCode, String errorInfo) {
        if(progressUtils!=null) progressUtils.cancel();
        Utils.makeEventToast(getApplicationContext(), errorInfo, false);
    }

    @Override
    public void imgClick(int position) {
        // The "num" extra is the current list size including the placeholder, so one picked image
        // gives 2.
        if ("addPicture".equals(pathLists.get(position).get("type"))) {
            Intent intent = new Intent(getApplicationContext(), SelectPhotoItemActivity.class);
            intent.putExtra("num", pathLists.size());
            startActivityForResult(intent, SELECTPHOTO_REQUESTCODE);
        } else {
            Intent it = new Intent(getApplicationContext(), ShowImageActivity.class);
            it.putExtra("picpath", pathLists.get(position).get("url"));
            it.putExtra("type", pathLists.get(position).get("type"));
            it.putExtra("position", position);
            it.putExtra("pathLists", pathLists);
            startActivity(it);
        }
    }

    @Override
    public void deleteImgClick(int pos) {
        this.pos = pos;
        // Removing an image leaves fewer than three, so the placeholder is appended again if a
        // full grid had dropped it; otherwise the existing placeholder stays last.
        pathLists.remove(this.pos);
        //重新添加一个默认【+】
        if (!pathLists.contains(addMap)) {
            pathLists.add(addMap);
        }
        imgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that comes back with no intent changes nothing, because this return runs before
        // the request code is checked.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case SELECTPHOTO_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> tempFiles = new ArrayList<String>();
                    tempFiles = data.getStringArrayListExtra("tempFiles");
                    // The picker opens only from the placeholder, which sits last, so removing the
                    // last entry drops it and lets the new images be appended in order.
                    pathLists.remove(pathLists.size() - 1);
                    for (int i = 0; i < tempFiles.size(); i++) {
                        String path = FileManager.getFileManager().commonCreateDir("/faq");
                        // Each picked file is copied into the /faq directory under a name built
                        // from empId, a timestamp and a 1-based index, and that copy is passed to
                        // compreeFileAndBitmap, so the grid and the upload use the copy.
                        String name = path + sp.getString("empId", "") + "_" + Utils.formatDate() + "_" + (i + 1) + ".jpg";
                        Utils.copyfile(new File(tempFiles.get(i)), new File(name), true);
                        Utils.compreeFileAndBitmap(name);
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("type", "local");
                        hashMap.put("url", name);
                        pathLists.add(hashMap);
                    }
                    // Starting from one image and the placeholder, picking two removes the
                    // placeholder and reaches size 3, so no placeholder is added back and the grid
                    // is full.
                    if (pathLists.size() < 3) {
                        pathLists.add(addMap);
                    }
                    imgAdapter.notifyDataSetChanged();
                } else if (resultCode == 0) {
                    picPath = data.getStringExtra("photo_path");
                    pathLists.remove(pathLists.size() - 1);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("type", "local");
                    hashMap.put("url", picPath);
                    pathLists.add(hashMap);
                    if (pathLists.size() < 3) {
                        pathLists.add(addMap);
                    }
                    imgAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
