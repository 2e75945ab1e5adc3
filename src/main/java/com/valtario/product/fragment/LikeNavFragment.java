/*
 * getInstance stores the product list in the fragment's arguments, and onCreateView reads it back
 * and hands it to a ProductGridViewAdapter inside a ProductHomeGridView, with an image size
 * derived from a screen width read from shared preferences. Arguments are the only channel for the
 * list, so the fragment must be created through getInstance to show anything.
 */
package com.valtario.product.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.valtario.product.adapter.ProductGridViewAdapter;
import com.valtario.product.bean.DisplayProduct;
import com.valtario.product.view.ProductHomeGridView;

import java.util.ArrayList;

/**
 * One page of the 猜你喜欢 banner (ProductLikeView): its products as cards in rows of three, each
 * opening the product's detail screen.
 */
public class LikeNavFragment extends Fragment {

    private static final String KEY_PRODUCTS = "products";

    public static LikeNavFragment getInstance(ArrayList<DisplayProduct> products) {
        LikeNavFragment fragment = new LikeNavFragment();
        Bundle args = new Bundle();
        // Passing the list through arguments rather than a field lets a re-created fragment get
        // the same products; the list and its DisplayProduct elements must be Serializable for
        // this.
        args.putSerializable(KEY_PRODUCTS, products);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<DisplayProduct> products = null;
        if (getArguments() != null) {
            products = (ArrayList<DisplayProduct>) getArguments().getSerializable(KEY_PRODUCTS);
        }
        // Missing arguments or a null list give an empty grid instead of a crash.
        if (products == null) {
            products = new ArrayList<>();
        }
        GridView gridView = new ProductHomeGridView(getActivity());
        gridView.setNumColumns(3);
        // A transparent selector hides the default pressed highlight behind the cards.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Same image size as ProductLikeView reserves for a row: 4/15 of the stored screen width.
        SharedPreferences sp = getActivity().getSharedPreferences("product_sp", Activity.MODE_MULTI_PROCESS);
        // Falls back to 480 when no width is stored; then each image gets 480 * 4 / 15 = 128, with
        // integer division dropping any remainder.
        int width = sp.getInt("width", 480);
        gridView.setAdapter(new ProductGridViewAdapter(products, getActivity(), width * 4 / 15));
        return gridView;
    }
}
