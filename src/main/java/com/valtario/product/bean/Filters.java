/*
 * Describes one product filter: its label and type, the value picked, and the options offered.
 * Only the two-argument constructor creates the options list. After the no-argument constructor
 * the list stays null until setFilterValueItems is called, so a caller looping over it must check
 * for null first.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品筛选条件
 */
public class Filters implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filterName; //筛选名称
    private String filterType; //筛选类型
    /**
     * A single String, so only one chosen value is held here, even though each option also carries
     * its own select flag.
     */
    private String itemValue; //已选值
    private List<FiltersSecond> filterValueItems; //可选值

    public Filters() {
    }

    public Filters(String filterName, String filterType) {
        this.filterName = filterName;
        this.filterType = filterType;
        this.filterValueItems = new ArrayList<FiltersSecond>();
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public List<FiltersSecond> getFilterValueItems() {
        return filterValueItems;
    }

    public void setFilterValueItems(List<FiltersSecond> filterValueItems) {
        this.filterValueItems = filterValueItems;
    }
}
