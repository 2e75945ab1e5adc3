/*
 * Uploads the image records stored in the database one at a time, each reply to an upload
 * triggering the next. onStart loads the whole image map and calls uploadImg, which sends the
 * first entry in the map's iteration order and remembers its key in deleteKey. onSuccess and
 * onError then decide what happens to that key. A confirmed upload deletes the record and drops it
 * from the map. A failure leaves it in place, so the same entry is sent again until its send count
 * in retryCounts reaches MAX_UPLOAD. The service stops itself once the map is empty.
 */
package com.valtario.product.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.valtario.product.db.DatabaseHelper;
import com.valtario.product.db.DatabaseManager;
import com.valtario.product.net.ApiAsyncTask;
import com.valtario.product.net.MarketAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadService extends IntentService implements ApiAsyncTask.ApiRequestListener {

    static final String TAG = "ImageUploadService";

    /**
     * 未上传的图片
     */
    private HashMap<String, String> imageHp = null;
    /**
     * Sends per record key, raised in uploadImg before each send and removed when the key leaves
     * imageHp.
     */
    private HashMap<String, Integer> retryCounts = new HashMap<>(); // 失败重试次数
    /**
     * Key of the record whose upload is in flight; both reply handlers act on this key, not on the
     * fileKey carried in the reply.
     */
    private String deleteKey;
    /**
     * Counted in sends: the first send sets a count of 1, and a failure reply after the fifth send
     * drops the record from imageHp, though not from the database.
     */
    static final int MAX_UPLOAD = 5; // 最大尝试上传次数

    public ImageUploadService() {
        super("ImageUploadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(TAG, "onStart");
        DatabaseHelper helper = new DatabaseHelper(getApplicationContext());
        DatabaseManager.initializeInstance(helper, this.getApplicationContext());
        imageHp = DatabaseManager.getInstance().findImageAllRecoder();
        uploadImg();
    }


    /**
     * 图片上传
     */
    private void uploadImg() {

        if (imageHp != null && imageHp.size() > 0) {
            // Only the first entry is taken (see the break below); while the map is unchanged,
            // HashMap iterates to the same first entry, which is how a failed record gets sent
            // again.
            Iterator iter = imageHp.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = entry.getKey().toString();
                String value = entry.getValue().toString();

                // 计数
                if (retryCounts.containsKey(key)) {
                    retryCounts.put(key, retryCounts.get(key) + 1);
                } else {
                    retryCounts.put(key, 1);
                }

                deleteKey = key;
                MarketAPI.UploadAttach(this.getApplicationContext(), this, value, "common");
                break;
            }
        } else {
            // With a null or empty map there is nothing left to send, so the service ends here;
            // both reply handlers can reach this through uploadImg.
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onSuccess(String url, Object result) throws JSONException, Exception {
        if ("/eidpws/vip/common/upload".equals(url)) {
            Log.i("ACTION_IMG_UPLOAD", result.toString());
            JSONArray fileKeys = new JSONArray(result.toString());
            for (int i = 0; i < fileKeys.length(); i++) {
                JSONObject jj = fileKeys.getJSONObject(i);
                // The deletion below uses deleteKey rather than this value.
                jj.getString("fileKey");
                boolean flag = jj.getBoolean("uploadResult");
                if (flag) {
                    DatabaseManager.getInstance().deleteImageDate(deleteKey);
                    imageHp.remove(deleteKey);
                    retryCounts.remove(deleteKey);
                    uploadImg();
                } else {
                    // The count was already raised when the record was sent, so a record at the
                    // limit is dropped from memory and the next one sent; below the limit the same
                    // record is sent again.
                    if(retryCounts.containsKey(deleteKey) && retryCounts.get(deleteKey)>=MAX_UPLOAD){ // 图片上传失败并且超出最大重试次数
                        imageHp.remove(deleteKey);
                        retryCounts.remove(deleteKey);
                        uploadImg();
                    }else {
                        uploadImg();
                    }
                    if (imageHp.isEmpty()) {
                        stopSelf();
                    }

                    Log.i(TAG, "onError");
                }
            }
            if (imageHp.size() <= 0) {
                stopSelf();
                Log.i(TAG, "onSuccess");
            }

        }

    }

    @Override
    public void onError(String url, int statusCode, String msg) {
        // A failed request is handled like an unconfirmed upload, with the same limit and the same
        // repeat send.
        if(retryCounts.containsKey(deleteKey) && retryCounts.get(deleteKey)>=MAX_UPLOAD){ // 图片上传失败并且超出最大重试次数
            imageHp.remove(deleteKey);
            retryCounts.remove(deleteKey);
            uploadImg();
        }else {
            uploadImg();
        }
        if(imageHp.isEmpty()){
            stopSelf();
            onDestroy();
        }

    }

}
