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

/**
 * Uploads the stored images one at a time. Each reply starts the next upload. A confirmed upload
 * also deletes its record; an unconfirmed one stays in the database for the next start.
 */
public class FileUploadService extends IntentService implements ApiAsyncTask.ApiRequestListener {

	static final String TAG = "FileUploadService";

	/**
	 * 上传图片
	 */
	private HashMap<String,String> imageHp=null;

    private String deleteKey="";
	public FileUploadService() {
		super("FileUploadService");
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
		// The pending map is reloaded from the database on every start, replacing whatever this
		// instance held before.
		imageHp=DatabaseManager.getInstance().findImageAllRecoder();
		uploadImg();
	}



	/**
	 * 图片上传
	 */
	private void uploadImg() {

		// Only the first entry is sent on each call because of the break. The next one is sent
		// from onSuccess, in HashMap order, so there is no fixed sequence.
		if (imageHp != null&&imageHp.size()>0) {
			Iterator iter = imageHp.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Object key = entry.getKey();
				Object value = entry.getValue();
				deleteKey = key.toString();
				MarketAPI.UploadAttach(this.getApplicationContext(),this,value.toString(),"common");
				break;
			}
		}


	}

	@Override
	public IBinder onBind(Intent intent) {
		return super.onBind(intent);
	}

	@Override
	public void onSuccess(String url, Object result) throws JSONException, Exception {
		// The reply must be a JSON array of objects with fileKey and uploadResult. Records are
		// removed by the returned fileKey, so an entry leaves the map only when that key equals
		// its map key.
		if("/eidpws/vip/common/upload".equals(url)){
			Log.i("ACTION_IMG_UPLOAD",result.toString());
			JSONArray fileKeys = new JSONArray(result.toString());
			for(int i=0;i<fileKeys.length();i++) {
				JSONObject jj = fileKeys.getJSONObject(i);
				String fileKey = jj.getString("fileKey");
				boolean flag = jj.getBoolean("uploadResult");
				// Not confirmed: the record stays in the database for the next start. Either way
				// the next image is sent now.
				if (flag ) {
					DatabaseManager.getInstance().deleteImageDate(fileKey);
				}
				imageHp.remove(fileKey);
				uploadImg();
			}
			// The service stops once every image has had a reply, confirmed or not.
			if(imageHp.size()<=0){
				stopSelf();
                Log.i(TAG, "onSuccess");
			}

		}
		if (url.equals("SUCCESS_FILE_VALUE")) {
			if(imageHp!=null&&imageHp.size()>0){
				DatabaseManager.getInstance().deleteData(deleteKey);
			}


		}

	}

	@Override
	public void onError(String url, int statusCode, String msg) {
		// Records that were not confirmed stay in the database and are read again on the next
		// start.
		stopSelf();
		onDestroy();
	}

}
