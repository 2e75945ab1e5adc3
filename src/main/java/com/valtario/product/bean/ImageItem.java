/*
 * Holds one album image's path, thumbnail path and selection flag as public fields that callers
 * read and write directly.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String imagePath;// 图片路径
	public String thumbnailPath;// 缩略图路径
	public boolean isSelected = false;// 是否选中
}
