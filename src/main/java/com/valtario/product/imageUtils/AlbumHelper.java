/*
 * Builds the folder list in two queries: getThumbnails maps each image id to its thumbnail file,
 * then buildImagesBucketList walks all images newest-modified first, skips rows with no path,
 * groups the rest by bucket id and attaches each picture's thumbnail path where one exists. The
 * single shared instance keeps the ContentResolver and the built map, so init must run with a
 * context before the first getImagesBucketList, whose result is cached until refresh is passed.
 */
package com.valtario.product.imageUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.valtario.product.bean.ImageBucket;
import com.valtario.product.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the phone's pictures from MediaStore and groups them by folder (bucket), with the
 * thumbnail path of each picture where the system has one.
 */
public class AlbumHelper {

    private static AlbumHelper instance;
    private ContentResolver cr;
    /**
     * LinkedHashMap keeps buckets in the order their first picture is met, so with the query's
     * order the folder holding the most recently modified picture comes first.
     */
    private final LinkedHashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // Only the first context's resolver is kept; later calls do nothing.
        if (cr == null) {
            cr = context.getContentResolver();
        }
    }

    /** image id -> thumbnail path */
    private HashMap<String, String> getThumbnails() {
        HashMap<String, String> thumbnails = new HashMap<String, String>();
        String[] projection = {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};
        Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // A null cursor yields an empty map, so every picture then gets a null thumbnail path.
        if (cur == null) {
            return thumbnails;
        }
        try {
            while (cur.moveToNext()) {
                thumbnails.put(cur.getString(0), cur.getString(1));
            }
        } finally {
            cur.close();
        }
        return thumbnails;
    }

    private void buildImagesBucketList() {
        // Clearing first makes a rebuild replace the folders instead of adding duplicate entries
        // to them.
        bucketList.clear();
        HashMap<String, String> thumbnails = getThumbnails();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cur != null) {
            try {
                while (cur.moveToNext()) {
                    String id = cur.getString(0);
                    String bucketId = cur.getString(1);
                    String path = cur.getString(2);
                    String bucketName = cur.getString(3);
                    if (path == null) {
                        continue;
                    }
                    ImageBucket bucket = bucketList.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.imageList = new ArrayList<ImageItem>();
                        bucket.bucketName = bucketName;
                        bucketList.put(bucketId, bucket);
                    }
                    // count rises with each added picture, so it equals imageList.size() for
                    // buckets built here.
                    bucket.count++;
                    ImageItem imageItem = new ImageItem();
                    imageItem.imagePath = path;
                    imageItem.thumbnailPath = thumbnails.get(id);
                    bucket.imageList.add(imageItem);
                }
            } finally {
                cur.close();
            }
        }
        // Set even when the query returned null, so an empty result stays cached like any other
        // until refresh is passed.
        hasBuildImagesBucketList = true;
    }

    /**
     * The picture folders; read once, or again when refresh is true.
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        // Returns a new list, so callers cannot alter the map; the ImageBucket objects are shared,
        // and a later rebuild leaves older lists holding the old buckets.
        return new ArrayList<ImageBucket>(bucketList.values());
    }
}
