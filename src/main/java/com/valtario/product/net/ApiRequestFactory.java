/*
 * Builds the multipart bodies that ApiAsyncTask posts for its FILE and ATTACH methods, from a
 * single path or from maps or lists of paths. Each existing file becomes one part. The part name
 * comes from FileManager.getFileDir of the path and the filename from getFileName. Image parts are
 * typed image/jpeg; attachment parts use Utils.getMIMEType. An unsupported argument type yields
 * null.
 */
package com.valtario.product.net;

import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Api请求工厂类
 * 
 */
public class ApiRequestFactory {
    /**
     * A String means one file and gives null when it is missing. An ArrayList of HashMaps adds one
     * path per map, and a HashMap adds every value.
     */
    static MultipartEntity getImageInputStream(Object obj) {
        MultipartEntity entity = new MultipartEntity();
        // 判断参数类型分别处理(如果OBJ是String则是单文件上传，是ArrayList则是多文件上传)
        if (obj instanceof String) {
            String urlS = obj.toString();
            File file = new File(urlS);
            if (!file.exists()) {
                return null;
            } else {
                entity.addPart(FileManager.getFileManager().getFileDir(urlS),
                        new FileBody(file, FileManager.getFileManager().getFileName(urlS), "image/jpeg", "UTF-8"));
            }
        } else if (obj instanceof ArrayList) {
            // Maps with no entries are skipped. Because the first entry comes from HashMap
            // iteration order, which entry counts as first is not fixed.
            for (HashMap fileMap : ((ArrayList<HashMap>) obj)) {
                Iterator iterator = fileMap.entrySet().iterator();
                // 每个Map只取第一项
                if (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    File files = new File(entry.getValue().toString());
                    // Missing files are skipped silently. A list in which no file qualifies gives
                    // an empty entity, not null.
                    if (files.exists() || files.isFile()) {
                        entity.addPart(FileManager.getFileManager().getFileDir(entry.getValue().toString()),
                                new FileBody(files, FileManager.getFileManager().getFileName(entry.getValue().toString()).toString(), "image/jpeg", "UTF-8"));
                    }
                }
            }
        } else if (obj instanceof HashMap) {
            Map<?, ?> map = (HashMap<?, ?>) obj;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                File files = new File(entry.getValue().toString());
                // Only paths that exist and are regular files are added; the map keys are ignored.
                if (files.exists() && files.isFile()) {
                    entity.addPart(FileManager.getFileManager().getFileDir(entry.getValue().toString()),
                            new FileBody(files, FileManager.getFileManager().getFileName(entry.getValue().toString()).toString(), "image/jpeg", "UTF-8"));
                }
            }
        } else {
            return null;
        }
        return entity;
    }

    /**
     * Unlike getImageInputStream, a missing single file gives an empty entity rather than null.
     * Only types other than String and HashMap give null.
     */
    static MultipartEntity getFileInputStream(Object obj) {
        MultipartEntity entity = new MultipartEntity();
        if (obj instanceof String) {
            String urlS = obj.toString();
            File file = new File(urlS);
            String mineType = "";
            // The MIME type is worked out from the path before the existence check.
            mineType = Utils.getMIMEType(file);
            if (file.exists() && file.isFile()) {
                entity.addPart(FileManager.getFileManager().getFileDir(urlS),
                        new FileBody(file, FileManager.getFileManager().getFileName(urlS).toString(), mineType, "UTF-8"));
            }
        } else if (obj instanceof HashMap) {
            Map<?, ?> fileMap = (HashMap<?, ?>) obj;
            for (Map.Entry<?, ?> entry : fileMap.entrySet()) {
                File file = new File(entry.getValue().toString());
                String mineType = "";
                mineType = Utils.getMIMEType(file);
                if (file.exists() && file.isFile()) {
                    entity.addPart(FileManager.getFileManager().getFileDir(entry.getValue().toString()),
                            new FileBody(file, FileManager.getFileManager().getFileName(entry.getValue().toString()).toString(), mineType, "UTF-8"));
                }
            }
        } else
            return null;
        // A HashMap with no usable files also returns an empty entity.
        return entity;
    }
}
