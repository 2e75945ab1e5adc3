/*
 * Downloads a product's accessory file on a background thread and reports the outcome as a toast.
 * doInBackground builds the URL from the current MarketAPI base address plus the accessory path.
 * It checks free space against the response length, streams the body into localPath and returns
 * one of three result codes. onPostExecute then maps that code to a message on the main thread.
 * Construct it with the product, a context and a target directory, then call execute once.
 */
package com.valtario.product.net;

import android.content.Context;
import android.os.AsyncTask;

import com.valtario.product.R;
import com.valtario.product.bean.ProductDetail;
import com.valtario.product.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载产品详情
 *
 */
public class LoadAsyncTask extends AsyncTask<Void, Integer, Integer> {

    private ProductDetail mProductDetail;
    private Context mContext;
    /**
     * Result codes handed from doInBackground to onPostExecute; they are only compared in the
     * switch, so their values only need to differ.
     */
    private static final int DOWNLOAD_NOT_ENOUGH_SPACE = 100;
    private static final int DOWN_OVER = 200;
    private static final int DOWN_ERROR = 300;
    /**
     * Checked before each buffer read in the copy loop; it is set on the not-enough-space path.
     */
    private boolean interceptFlag = false;
    private String localPath = "";

    public LoadAsyncTask(ProductDetail mProductDetail, Context mContext, String localPath_) {
        localPath = localPath_;
        this.mProductDetail = mProductDetail;
        this.mContext = mContext;
    }

    public interface ResourceLoadListener {
        void onSuccess();
    }

    @Override
    protected void onPostExecute(Integer result) {
        // A null context leaves nothing to build the toast with, so the result is dropped without
        // a message.
        if (null == mContext ) {
            return;
        }
        Context appContext = mContext.getApplicationContext();
        switch (result) {
            case DOWNLOAD_NOT_ENOUGH_SPACE:
                Utils.makeEventToast(appContext, appContext.getString(R.string.lack_of_space), false);
                break;
            case DOWN_OVER:
                // The success message appends the target directory, not the full path of the
                // written file.
                Utils.makeEventToast(appContext, appContext.getString(R.string.deposit_directory) + localPath, true);

                break;
            case DOWN_ERROR:
                Utils.makeEventToast(appContext, appContext.getString(R.string.load_failure), false);
                break;
            default:
                break;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {




        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            String url = MarketAPI.getAPI_BASE_URL() + mProductDetail.getAccessory();

            // The local name is the product id, an underscore and the last URL segment, taken
            // before encoding; for example, id 7 and accessory /files/a.pdf give 7_a.pdf.
            String fileName = mProductDetail.getId() + "_" + url.substring(url.lastIndexOf("/") + 1);
            url = Utils.urlEncode(url);//对 URL 语句中的中文进行 URL 编码

            conn = (HttpURLConnection) new URL(url).openConnection();
            //防止content-length返回-1
            conn.setRequestProperty("Accept-Encoding", "identity");//用identity表示发送的实体未经压缩
            conn.connect();
            // getContentLength is -1 when the server sends no length; the identity header above
            // asks for an uncompressed body so that a length is more likely present.
            if (!Utils.isAvaiableSpace(conn.getContentLength())) {
                interceptFlag = true;
               return DOWNLOAD_NOT_ENOUGH_SPACE;
            }

            is = conn.getInputStream();
            fos = new FileOutputStream(new File(localPath, fileName));
            byte[] buf = new byte[1024];

            while (!interceptFlag) {//循环读取
                int numread = is.read(buf);
                // read returns -1 at end of stream, which ends the copy.
                if (numread <= 0) {
                    break;
                }
                fos.write(buf, 0, numread);
            }
            fos.flush();

        } catch (Exception e) {
            e.printStackTrace();
            return DOWN_ERROR;
        } finally {
            // A failure while closing turns even a finished download into DOWN_ERROR, because this
            // return replaces the one from the try block.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return DOWN_ERROR;
            } finally {
                // The connection is released even when closing a stream throws.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return DOWN_OVER;
    }
}
