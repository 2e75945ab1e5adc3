/*
 * Shows a picture grid in which each entry is a map with a "type" of "net", "local" or
 * "addPicture" and, for pictures, a "url". Network images load through Utils.showImage, local
 * files are decoded by Utils.compressBitmap at 100 by 100, and the add tile shows a fixed
 * drawable. The sign flag decides whether real pictures get a delete button. Clicks on a picture
 * or a delete button reach IOnItemClick with the grid position.
 */
package com.valtario.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valtario.product.R;
import com.valtario.product.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private IOnItemClick onClick;
    private List<HashMap<String, String>> list;
    private LayoutInflater mInflater;
    /**
     * When true, net and local pictures show a delete button; the add tile never does.
     */
    private boolean sign = false;

    public ImageGridAdapter(Context context, List<HashMap<String, String>> list) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public ImageGridAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }


    public ImageGridAdapter(Context context, List<HashMap<String, String>> list, IOnItemClick onClick, boolean sign) {
        this.list = list;
        this.onClick = onClick;
        this.sign = sign;
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and the passed-in view is not reused, so no state
        // from another position carries over.
        HolderView holderView = new HolderView();
        view = mInflater.inflate(R.layout.picture_grid_item, null);
        holderView.pictureIV = (ImageView) view.findViewById(R.id.picture_iv);
        holderView.deleteIV = (ImageView) view.findViewById(R.id.delete_iv);

        HashMap<String, String> map = list.get(position);
        final ImageView pictureIV = holderView.pictureIV;
        // Each map must hold a "type" entry. A type that matches none of the three leaves the
        // picture unset.
        if (map.get("type").equals("net")) {
            Utils.showImage(map.get("url"), pictureIV, 0, parent.getContext(), false);
            if (sign) {
                holderView.deleteIV.setVisibility(View.VISIBLE);
            } else {
                holderView.deleteIV.setVisibility(View.GONE);
            }
        } else if (list.get(position).get("type").equals("addPicture")) {
            holderView.deleteIV.setVisibility(View.GONE);
            pictureIV.setImageResource(R.drawable.add_new_pic_sel);
        } else if (list.get(position).get("type").equals("local")) {
            //修改列表界面，不显示图片删除按钮
            if (sign) {
                holderView.deleteIV.setVisibility(View.VISIBLE);
            } else {
                holderView.deleteIV.setVisibility(View.GONE);
            }
            pictureIV.setImageBitmap(Utils.compressBitmap(map.get("url"), 100, 100));
        }
        // Without a listener, neither button reacts. The add tile's picture click also goes to
        // imgClick, so the caller tells it apart by the entry's type at that position.
        if (onClick != null) {
            holderView.deleteIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.deleteImgClick(position);
                }
            });
            pictureIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClick.imgClick(position);
                }
            });
        }
        return view;
    }

    public final class HolderView {
        public ImageView pictureIV, deleteIV;
    }

    /**
     * Receives the grid position of a click on a delete button or a picture.
     */
    public interface IOnItemClick {
        void deleteImgClick(int position);

        void imgClick(int position);
    }
}
