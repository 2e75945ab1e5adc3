/*
 * Implements a paged "guess you like" banner. setData splits a product list into pages of pageNum
 * items, and each page becomes a LikeNavFragment in a ViewPager. An ImgNavView indicator follows
 * the selected page. The FragmentManager (from the constructor or setFragmentManager) and
 * setPageNumber must be in place before setData, since the split, the adapter and the pager height
 * all read them then. The pager height comes from a screen width stored in shared preferences.
 */
package com.valtario.product.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.valtario.product.MyApplication;
import com.valtario.product.R;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.fragment.LikeNavFragment;
import com.valtario.product.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 猜你喜欢 banner控件
 */
public class ProductLikeView extends FrameLayout implements ViewPager.OnPageChangeListener{
    private int i=0;
    private ImgNavView inv_hot;
    private ViewPager viewPager;

    private int pageNum=3;
	/**
	 * One inner list per page; setData appends to it without clearing, so a second call adds pages
	 * after the existing ones.
	 */
	private ArrayList<ArrayList<DisplayProduct>> hotMapArraylist=new ArrayList<>();
    private FragmentManager fm;
    public ProductLikeView(Context context) {
        super(context);
        initView();
    }

    public ProductLikeView(Context context,FragmentManager fm) {
        super(context);
        this.fm=fm;
        initView();
    }

    public ProductLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.custem_navview, this, true);
        viewPager= (ViewPager) findViewById(R.id.vp_hot_head);
        inv_hot= (ImgNavView) findViewById(R.id.inv_product_hot);
    }

    public void setData(List<DisplayProduct> products){

        if(products==null)
            return;
        // At most four pages: with pageNum 3, only the first 12 products are kept.
        if(products.size()>(pageNum*4))
            products = products.subList(0,pageNum*4);

        int size = products.size();
        // The inner loop advances i itself, so 7 products with pageNum 3 give pages of 3, 3 and 1;
        // the break stops a short last page.
        for(int i=0;i<size;){
            ArrayList<DisplayProduct> linkedArrayList = new ArrayList<>();
            for(int j=0;j<pageNum;j++){
                linkedArrayList.add(products.get(i));
                if((++i)>=size){
                    break;
                }
            }
            hotMapArraylist.add(linkedArrayList);
        }
        initData() ;
    }

    public void setFragmentManager(FragmentManager fm){
        this.fm=fm;
    }
    public void setPageNumber(int pageNum){
        this.pageNum = pageNum;
    }
    private void initData() {
        // One indicator dot per page.
        inv_hot.setCount(hotMapArraylist.size());
        viewPager.setAdapter(new ViewPagerAdapter(fm));
        viewPager.setOnPageChangeListener(this);
        // Falls back to 480 when no width has been stored.
        SharedPreferences sp = MyApplication.myApp.getSharedPreferences("product_sp", Activity.MODE_MULTI_PROCESS);
        int width = sp.getInt("width",480);
        // With width 480, each row is 480*4/15 = 128px plus 100dp; six items double that for two
        // rows. Other page sizes leave the layout height unchanged.
        if(pageNum == 6){
            viewPager.getLayoutParams().height =
                    (width*4/15 + Utils.dip2px(100))*2;
        }else if(pageNum == 3){
            viewPager.getLayoutParams().height =
                    width*4/15 + Utils.dip2px(100);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator in step with swipes.
        inv_hot.selectIndex(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {


    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    /**
     * FragmentStatePagerAdapter can destroy off-screen pages, so getItem builds a fresh fragment
     * from that page's list each time it is asked.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {


        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return LikeNavFragment.getInstance(hotMapArraylist.get(arg0));
        }

        @Override
        public int getCount() {
            return hotMapArraylist.size();
        }
    }
}
