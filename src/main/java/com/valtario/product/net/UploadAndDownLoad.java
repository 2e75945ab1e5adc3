package com.valtario.product.net;

import android.content.Context;

/**
 * 文件上传：交给 ApiAsyncTask 的附件上传(ATTACH，multipart)，发往 MarketAPI.ACTION_IMG_UPLOAD。
 * 服务器把每个文件存放在 /cos/&lt;tenant&gt;/&lt;path&gt;/&lt;yyyy&gt;/&lt;M&gt;/&lt;文件名&gt;，
 * 即调用方用 FileManager.getUploadPath 保存到业务数据里的路径，
 * 并以 [{"fileKey":文件名,"uploadResult":true,"url":..}, ...] 回调 onSuccess(ACTION_IMG_UPLOAD, ..)。
 */
public class UploadAndDownLoad {

    public UploadAndDownLoad() {
    }

    /**
     * @param obj      本地文件路径 String，或 HashMap&lt;文件名, 本地路径&gt;
     * @param path     服务器上的模块目录，如 "common"
     * @param context  上下文
     * @param listener 回调
     */
    public void upload(Object obj, String path, Context context, ApiAsyncTask.ApiRequestListener listener) {
        new ApiAsyncTask(context, MarketAPI.ACTION_IMG_UPLOAD, listener, "token",
                MarketAPI.ACTION_IMG_UPLOAD + "?module=" + path, obj, "ATTACH").execute();
    }
}
