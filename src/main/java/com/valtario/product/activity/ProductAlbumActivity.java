/*
 * Full-screen pager over the product images passed in the "albums" extra, opened at the "position"
 * extra. initView inflates one page per ProductDetail up front and keeps them in imageViews, which
 * MyAdapter adds to and removes from the pager by index. onPageSelected tracks mPosition and the
 * "n/total" counter, and load_img_onClick uses mPosition to download the current image into the
 * product "album" directory. A one-finger tap that ends within 30 px horizontally of where it
 * started closes the screen with a closing animation.
 */
package com.valtario.product.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtario.product.R;
import com.valtario.product.bean.ProductDetail;
import com.valtario.product.net.LoadAsyncTask;
import com.valtario.product.utils.FileManager;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：产品图集
 */
public class ProductAlbumActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * One page root per ProductDetail, at the same index as in productDetailList.
     */
    private List<RelativeLayout> imageViews;
    private List<ProductDetail> productDetailList;
    private TextView pageTV, sum_tv;
    /**
     * Index of the visible page; it stays 0 until onPageSelected reports another page.
     */
    private int mPosition = 0;
    /**
     * Raw screen X of the last one-finger press, shared by every page's touch listener.
     */
    private int firstX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_album_activity);
        initView();
    }

    /***
     * 初始化控件
     */
    private void initView() {
        pageTV = (TextView) findViewById(R.id.page_tv);
        sum_tv = (TextView) findViewById(R.id.sum_tv);
        ViewPager album_vp = (ViewPager) findViewById(R.id.album_vp);
        // The list drives the page count, the counter total and the download target.
        productDetailList = (ArrayList<ProductDetail>) getIntent().getSerializableExtra("albums");
        imageViews = new ArrayList<>();
        for (int i = 0; i < productDetailList.size(); i++) {
            ProductDetail productDetail = productDetailList.get(i);
            View item = LayoutInflater.from(this).inflate(R.layout.product_album_item_activity, null);
            ZoomImageView pic_iv = (ZoomImageView) item.findViewById(R.id.pic_iv);
            // Loads the accessory image into the zoom view, with empty_photo as the placeholder.
            Utils.showImage(productDetail.getAccessory(), pic_iv, R.drawable.empty_photo, ProductAlbumActivity.this, false);
            imageViews.add((RelativeLayout) item);
            //添加触摸监听器
            pic_iv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // getRawX is in screen coordinates, so panning or zooming the image does not
                    // shift the value.
                    int x = (int) event.getRawX();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (event.getPointerCount() == 1)
                                firstX = x;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (event.getPointerCount() == 1) {
                                // For example, a press at x 200 and release at 215 differ by 15
                                // and close the screen, while a release at 260 differs by 60 and
                                // falls through.
                                if (x == firstX || Math.abs(firstX - x) < 30) {
                                    finish();
                                    overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim);
                                    return true;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                        default:
                            break;
                    }
                    // Returning false leaves the event to the zoom view and the pager, so pinches
                    // and swipes still work.
                    return false;
                }
            });
            pageTV.setText("1");
            sum_tv.setText("/" + productDetailList.size());
        }
        // 把适配器添加到ViewPager当中
        album_vp.setAdapter(new MyAdapter());
        //监听视图选择
        album_vp.setOnPageChangeListener(this);
        // The listener is set before this call, so a non-zero start position fires onPageSelected
        // and updates the counter; for 0 the "1" set in the loop stays.
        album_vp.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Positions are 0-based and shown 1-based, so position 2 reads "3".
        pageTV.setText(position + 1 + "");
        sum_tv.setText("/" + productDetailList.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * ViewPager的适配器
     */
    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, so identity decides the match.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * 方法描述：保存图片
     */
    public void load_img_onClick(View view) {
        // Uses the page that onPageSelected last reported.
        ProductDetail productDetail = productDetailList.get(mPosition);
        String productResPath = FileManager.getFileManager().getProductResourceDir("album");
        // The task receives the detail, this activity and the target directory.
        new LoadAsyncTask(productDetail, this, productResPath).execute();
    }
}
