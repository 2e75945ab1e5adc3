/*
 * Pages through a product's album images, one page per ProductDetail. All page views are inflated
 * up front in the constructor, so the page count is fixed at the album size given then.
 * instantiateItem attaches the ready view to the pager and reloads its image each time.
 * destroyItem only detaches the view, which stays in the views list.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtario.product.R;
import com.valtario.product.bean.ProductDetail;
import com.valtario.product.utils.Utils;
import com.valtario.product.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class ProductAlbumAdapter extends PagerAdapter {
    private List<ProductDetail> albums;
    private List<View> views = null;


    public ProductAlbumAdapter(Context context, List<ProductDetail> albums) {
        this.albums = albums;
        views = new ArrayList<View>(albums.size());
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0, size = albums.size(); i < size; i++) {
            views.add(inflater.inflate(R.layout.product_album_item_activity, null));
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (View) arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each position owns one view, which is re-added when the pager brings that page back.
        container.addView(views.get(position));
        View view = views.get(position);

        final ProductDetail album=albums.get(position);

        ZoomImageView imageView = (ZoomImageView)view.findViewById(R.id.pic_iv);
        Utils.showImage(album.getAccessory(), imageView, R.drawable.empty_photo, container.getContext(),false);
        return view;
    }


}
