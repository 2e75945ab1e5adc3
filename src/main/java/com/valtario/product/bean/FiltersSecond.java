/*
 * One option inside a filter: the text to display, the value it stands for, and whether it is
 * selected.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 筛选条件的值
 */
public class FiltersSecond implements Serializable {
    private static final long serialVersionUID = 1L;

    private String itemText; //显示值
    private String itemValue; //值
    /**
     * Defaults to false. Selecting one option does not clear the others here, so a single choice
     * must be kept by the caller.
     */
    private boolean select; //选中

    public FiltersSecond() {
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
