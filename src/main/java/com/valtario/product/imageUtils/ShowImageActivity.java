/*
 * Builds a list of pictures from the intent, then shows them in a ViewPager on a black full-screen
 * frame with a page counter at the bottom. onCreate filters pathLists, maps the tapped position to
 * its index in the filtered list, and falls back to one picpath entry when nothing is left.
 * ImagePagerAdapter creates one ZoomImageView per page. Local files are decoded in this class;
 * other entries go to Utils.showImage with empty_photo as the placeholder. Page changes update the
 * counter through showIndex.
 */
package com.valtario.product.imageUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.BaseActivity;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.ZoomImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Full-screen picture viewer. Extras: "pathLists" (entries with "url" and "type": "net" for a
 * server picture, "local" for a file, "addPicture" for the add tile, which is skipped),
 * "position" (the tapped entry), or just "picpath" + "type" for one picture. Swipe to page,
 * pinch to zoom, tap to close.
 */
public class ShowImageActivity extends BaseActivity {

    /**
     * The filtered entries that are actually shown; the page count and the counter both read this
     * list.
     */
    private final ArrayList<HashMap<String, String>> images = new ArrayList<HashMap<String, String>>();
    private TextView indexTv;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An index into the unfiltered pathLists, not into images.
        int position = getIntent().getIntExtra("position", 0);
        ArrayList<HashMap<String, String>> pathLists =
                (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("pathLists");
        int current = 0;
        if (pathLists != null) {
            for (int i = 0; i < pathLists.size(); i++) {
                HashMap<String, String> map = pathLists.get(i);
                // Skipping entries shifts later indexes. With pathLists [add tile, A, B] and
                // position 2, images becomes [A, B] and current becomes 1.
                if ("addPicture".equals(map.get("type")) || map.get("url") == null) {
                    continue;
                }
                // If the tapped entry was itself skipped, current stays 0 and the first remaining
                // picture opens.
                if (i == position) {
                    current = images.size();
                }
                images.add(map);
            }
        }
        // picpath and type are read only here, when no pathLists entry survived the filter or none
        // was given.
        if (images.isEmpty()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", getIntent().getStringExtra("picpath"));
            map.put("type", getIntent().getStringExtra("type"));
            images.add(map);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indexTv = new TextView(this);
        indexTv.setTextColor(Color.WHITE);
        indexTv.setPadding(0, 0, 0, 40);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(indexTv, lp);
        setContentView(root);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // When current is 0 the pager is already on that page and reports no page change, so the
        // counter is also set directly.
        viewPager.setCurrentItem(current);
        showIndex(current);
    }

    private void showIndex(int position) {
        // The counter reads "2/5" on the second of five pages and is blank when there is only one
        // picture.
        indexTv.setText(images.size() > 1 ? (position + 1) + "/" + images.size() : "");
    }

    /** a local picture decoded no larger than the screen needs */
    private Bitmap decodeLocal(String path) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Halves only while both halved sides still cover the screen, so the result stays at least
        // screen-sized. On a 1080x1920 screen, 8000x6000 moves to sample 2, then stops because
        // 6000/4 = 1500 < 1920, giving 4000x3000. A 4000x3000 picture keeps sample 1. An
        // unreadable file gives non-positive bounds, so it also keeps sample 1.
        while (opts.outWidth / (sample * 2) >= dm.widthPixels && opts.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        // A fresh Options object, so the second decode returns pixels instead of only the bounds.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Pages are created on demand and removed in destroyItem. Each page's key object is its own
     * view, which isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ZoomImageView imageView = new ZoomImageView(ShowImageActivity.this);
            HashMap<String, String> map = images.get(position);
            String url = map.get("url");
            // Only type "local" is decoded from a file here; any other type, including "net" or no
            // type at all, is passed to Utils.showImage.
            if ("local".equals(map.get("type"))) {
                Bitmap bitmap = decodeLocal(url);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // A local file that fails to decode shows the placeholder instead.
                    imageView.setImageResource(R.drawable.empty_photo);
                }
            } else {
                Utils.showImage(url, imageView, R.drawable.empty_photo, ShowImageActivity.this, false);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Nothing is kept for a removed page, so paging back to it makes instantiateItem build
            // and decode it again.
            container.removeView((View) object);
        }
    }
}
