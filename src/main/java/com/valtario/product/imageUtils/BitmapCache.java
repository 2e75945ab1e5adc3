/*
 * Loads grid bitmaps off the main thread, using one LRU cache and one two-thread pool that every
 * instance shares. displayBmp checks the cache first and hands a hit over at once on the calling
 * thread. On a miss it blanks the view and decodes the thumbnail file, or else the source file, on
 * the pool. It then caches the result and posts delivery back through a main-looper handler. Both
 * paths end in deliver, so a callback and the plain setImageBitmap fallback receive the same
 * bitmap either way.
 */
package com.valtario.product.imageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small bitmaps for picture grids on a background thread and keeps them in memory. The
 * thumbnail file is used when there is one, else the picture is decoded scaled down. The result
 * goes to the ImageCallback on the main thread with the source path as params[0].
 */
public class BitmapCache {

    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /** longest side of a decoded picture, in px */
    private static final int THUMB_SIZE = 256;
    /**
     * Capacity is an eighth of the VM's maximum heap in bytes, and sizeOf reports each bitmap in
     * bytes (row bytes times height), so both use the same unit; a 64 MB heap allows about 8 MB of
     * bitmaps. Being static, the cache is shared by all BitmapCache instances.
     */
    private static final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
    /**
     * A fixed pool of two threads shared by all instances, so at most two decodes run at once and
     * later requests wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Finished bitmaps are posted through this handler so that views are only touched on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BitmapCache() {
    }

    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        // The key prefers the source path, so a picture cached with both paths is found again when
        // only its source path is given.
        final String key = TextUtils.isEmpty(sourcePath) ? thumbPath : sourcePath;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            // A hit is delivered synchronously, before displayBmp returns.
            deliver(iv, cached, sourcePath, callback);
            return;
        }
        // Cleared so the view does not keep showing its previous bitmap while this one decodes.
        iv.setImageBitmap(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                // The thumbnail is tried first; a missing or undecodable thumbnail falls through
                // to the source file.
                if (!TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
                    bitmap = decode(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                    bitmap = decode(sourcePath);
                }
                // If neither file decodes, nothing is cached or delivered: the callback is never
                // called and the view stays blank.
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(iv, result, sourcePath, callback);
                    }
                });
            }
        });
    }

    /**
     * The callback gets sourcePath as its only extra param, which is empty or null when only a
     * thumbnail path was given; without a callback the bitmap goes straight into the view.
     */
    private void deliver(ImageView iv, Bitmap bitmap, String sourcePath, ImageCallback callback) {
        if (callback != null) {
            callback.imageLoad(iv, bitmap, sourcePath);
        } else {
            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, then the largest power-of-two
     * sample is chosen that still keeps the longest side at least THUMB_SIZE. Example: 4000x3000
     * checks 2000, 1000 and 500, then stops at 250 < 256, so the sample is 8 and the result is
     * 500x375. A picture 300 px wide keeps sample 1.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A non-positive size means the bounds pass could not read the file as an image.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        // A fresh Options object, so inJustDecodeBounds is off for the real decode.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }
}
