/*
 * Holds one photo entry for a picture list: an integer id, a path, a date kept as text, a
 * selection flag, an int bitmap value and a source type. It can pass between Android components as
 * a Parcelable, be written by Java serialization, and be sorted through compareTo, which puts
 * larger dateTaken strings first. Parcel writing and reading are paired by field order, so
 * writeToParcel and createFromParcel must change together.
 */
package com.valtario.product.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 保存图片的信息
 */
public class Item implements Parcelable, Serializable, Comparable<Item> {

    /**
     * Explicit serialization id; changing it makes streams written with the old id fail to
     * deserialize.
     */
    private static final long serialVersionUID = 8682674788506891598L;
    private int photoID;
    private boolean select = false;
    private String photoPath;         // 图片的路径
    private String dateTaken;        // 图片的日期
    /**
     * Stays -1 until setBitmap is called; it is an int value, not a Bitmap object.
     */
    private int bitmap = -1;        //保存图片的bitmap
    /**
     * Defaults to local; only the (photoPath, imageType, select) constructor and setImageType
     * change it.
     */
    private int imageType = IMAGE_FROM_LOCAL;        //图片从本地获取的还是网络
    public static final int IMAGE_FROM_WEB = 0x001;        //图片从网络获取
    public static final int IMAGE_FROM_LOCAL = 0x002;        //图片从本地获取

    public Item() {
        super();
        select = false;
    }

    public Item(int photoID, String photoPath) {
        super();
        this.photoID = photoID;
        this.photoPath = photoPath;
    }

    public Item(int photoID, String photoPath, String dateTaken) {
        super();
        this.photoID = photoID;
        this.photoPath = photoPath;
        this.dateTaken = dateTaken;
    }

    public Item(int photoID, boolean select) {
        super();
        this.photoID = photoID;
        this.select = select;
    }

    public Item(int photoID) {
        super();
        this.photoID = photoID;
        this.select = false;
    }

    public Item(String photoPath, boolean select) {
        super();
        this.photoPath = photoPath;
        this.select = select;
    }

    public Item(String photoPath, int imageType, boolean select) {
        super();
        this.photoPath = photoPath;
        this.imageType = imageType;
        this.select = select;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getBitmap() {
        return bitmap;
    }

    public void setBitmap(int bitmap) {
        this.bitmap = bitmap;
    }

    public int getPhotoID() {
        return photoID;
    }

    public void setPhotoID(int photoID) {
        this.photoID = photoID;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getDateTaken() {
        return dateTaken;
    }

    public void setDateTaken(String dateTaken) {
        this.dateTaken = dateTaken;
    }

    @Override
    public String toString() {
        // Leaves out path, date, bitmap and type, so two items with the same id and flag print
        // identically.
        return "PhotoItem [photoID=" + photoID + ", select=" + select + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // Field order here is the parcel format: int id, path, date, then select as int 1 or 0,
        // which createFromParcel reads back in the same order.
        dest.writeInt(photoID);
        dest.writeString(photoPath);
        dest.writeString(dateTaken);
        if (select) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
        }
    }

    @SuppressWarnings("rawtypes")
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            // Starting from the no-arg constructor means bitmap and imageType come back as -1 and
            // IMAGE_FROM_LOCAL, since the parcel carries neither.
            Item imageItem = new Item();
            imageItem.photoID = source.readInt();
            imageItem.photoPath = source.readString();
            imageItem.dateTaken = source.readString();
            int s = source.readInt();
            // Any value other than 1 is read as not selected.
            if (s == 1) {
                imageItem.select = true;
            } else {
                imageItem.select = false;
            }

            return imageItem;
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    // 按拍摄日期倒序排列
    @Override
    public int compareTo(Item another) {
        // Compares dateTaken as plain strings, so both items need a non-null date; for example "b"
        // against "a" gives a positive result and returns -1, placing "b" before "a".
        if(getDateTaken().compareTo(another.getDateTaken()) > 0){
            return -1;
        } else if(getDateTaken().compareTo(another.getDateTaken()) < 0){
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
