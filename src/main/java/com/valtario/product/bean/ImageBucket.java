/*
 * One image folder: its name, its images and a separately set count.
 */
package com.valtario.product.bean;

import java.util.List;

public class ImageBucket {
	public int count = 0;// 文件夹中图片的数量
	public String bucketName;// 文件夹的名称
	public List<ImageItem> imageList;// 文件夹中的图片

}
