/*
 * Pairs an id with display text for one dictionary entry; both are nullable strings, and because
 * equals is not overridden two entries with the same id are not equal.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 字典项
 */
public class DictItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String text;

    public DictItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
