/*
 * One album picture or attachment of a product: its id, file path, caption, and a flag telling
 * whether the file has been downloaded.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 商品相册/附件
 */
public class ProductDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String accessory; //文件路径
    private String summary; //说明
    /**
     * A primitive boolean, so it starts false and can never be null; only setLoad changes it.
     */
    private boolean load; //是否已下载

    public ProductDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccessory() {
        return accessory;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isLoad() {
        return load;
    }

    public void setLoad(boolean load) {
        this.load = load;
    }
}
