/*
 * Holds just a bundle name, as one nullable string with a getter and setter.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 商品套装
 */
public class GoodsPack implements Serializable {
    private static final long serialVersionUID = 1L;

    private String packName; //套装名称

    public GoodsPack() {
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }
}
