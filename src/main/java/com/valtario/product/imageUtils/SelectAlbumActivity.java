/*
 * Lists the device's picture folders in a two-column grid built from AlbumHelper's bucket list.
 * Tapping a folder starts ImageGridActivity with that folder's image list and name. It also passes
 * on the num, sum and pic extras that this activity received. The activity registers itself with
 * ActivityManager when created and, on destroy, unregisters only if it is still the registered
 * entry.
 */
package com.valtario.product.imageUtils;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.activity.BaseActivity;
import com.valtario.product.bean.ImageBucket;

import java.io.Serializable;
import java.util.List;

/**
 * 相册: the phone's picture folders. A folder opens ImageGridActivity, which hands the picked
 * paths back as this activity's result (registered as "TestPicActivity") and finishes it.
 */
public class SelectAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ActivityManager key; onDestroy compares the entry stored under it with this instance before
     * removing it.
     */
    public static final String KEY = "TestPicActivity";
    private List<ImageBucket> dataList;
    private AlbumHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        ActivityManager.addActivity(this, KEY);
        helper = AlbumHelper.getHelper();
        // init is called before the bucket query below and is given the application context rather
        // than this activity.
        helper.init(getApplicationContext());
        // read again each time, so pictures taken since the last visit are listed
        dataList = helper.getImagesBucketList(true);

        ((TextView) findViewById(R.id.title)).setText("相册");
        findViewById(R.id.right).setVisibility(View.GONE);
        findViewById(R.id.nav_btn_back).setOnClickListener(this);

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(2);
        // A transparent selector hides the default pressed highlight on grid cells.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new ImageBucketAdapter(this, dataList));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBucket bucket = dataList.get(position);
                Intent intent = new Intent(SelectAlbumActivity.this, ImageGridActivity.class);
                // Sent as a Serializable extra, so the next activity reads a list rebuilt from the
                // intent, not this object.
                intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, (Serializable) bucket.imageList);
                intent.putExtra("title", bucket.bucketName);
                // When the caller did not set them, the defaults are num 0, sum 5 and pic 0; they
                // are passed through unchanged for ImageGridActivity.
                intent.putExtra("num", getIntent().getIntExtra("num", 0));
                intent.putExtra("sum", getIntent().getIntExtra("sum", 5));
                intent.putExtra("pic", getIntent().getIntExtra("pic", 0));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.nav_btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed only if the entry still points at this instance, since a newer instance may have
        // replaced it under the same key.
        if (ActivityManager.getActivity(KEY) == this) {
            ActivityManager.removeActivity(KEY);
        }
        super.onDestroy();
    }
}
