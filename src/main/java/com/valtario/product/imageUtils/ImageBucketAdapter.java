/*
 * Binds a list of image buckets to rows that show the bucket name, its image count in parentheses
 * and a thumbnail of its first image. Rows are recycled through a Holder kept in the view's tag.
 * Thumbnails are requested from a BitmapCache with a callback that draws a bitmap only if the
 * ImageView still carries the matching tag.
 */
package com.valtario.product.imageUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.ImageBucket;

import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

    final String TAG = getClass().getSimpleName();

    Activity act;
    /**
     * 图片集列表
     */
    List<ImageBucket> dataList;
    BitmapCache cache;
    /**
     * The bitmap is set only when the first extra parameter equals the view's current tag, so a
     * recycled row already bound to another bucket ignores a late result.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals((String) imageView.getTag())) {
                    ((ImageView) imageView).setImageBitmap(bitmap);
                }
            }
        }
    };

    public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
        this.act = act;
        dataList = list;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {

        // Always returns null, so callers work from the position, which getItemId returns as the
        // id.
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A new row is inflated only when none is offered for reuse; reused rows get their Holder
        // back from the tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.item_image_bucket, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.image);
            holder.selected = (ImageView) convertView
                    .findViewById(R.id.isselected);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket item = dataList.get(position);
        // A count of 12 is shown as "(12)".
        holder.count.setText("(" + item.count + ")");
        holder.name.setText(item.bucketName);
        // The selection mark is hidden on every row.
        holder.selected.setVisibility(View.GONE);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumb = item.imageList.get(0).thumbnailPath;
            String originimg = item.imageList.get(0).imagePath;
            // The tag is set before the load starts, so the callback has the current path to
            // compare against.
            holder.iv.setTag(originimg);
            cache.displayBmp(holder.iv, thumb, originimg, callback);
        } else {
            // Clearing the image stops a recycled row from showing the previous bucket's thumbnail
            // when this bucket has no images.
            holder.iv.setImageBitmap(null);
        }
        return convertView;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView name;
        private TextView count;
    }
}
