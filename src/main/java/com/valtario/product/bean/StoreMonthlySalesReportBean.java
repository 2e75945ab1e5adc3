/*
 * One row of a goods sales ranking that pairs the current period with the previous one: id, name,
 * picture, quantity and amount for each, the previous set prefixed lastPeriod. All values are
 * Strings, so quantities and amounts must be parsed before comparing them or computing a change
 * between periods.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 商品销售排行(本期/上期)
 */
public class StoreMonthlySalesReportBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String url; //图片
    private String qty; //数量
    /**
     * value is the amount as text, separate from qty; neither is derived from the other.
     */
    private String value; //金额
    /**
     * The lastPeriod fields carry their own id, name and picture, so the two halves of a row need
     * not describe the same goods; nothing here requires lastPeriodId to equal id.
     */
    private String lastPeriodId;
    private String lastPeriodName;
    private String lastPeriodUrl;
    private String lastPeriodQty;
    private String lastPeriodValue;

    public StoreMonthlySalesReportBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLastPeriodId() {
        return lastPeriodId;
    }

    public void setLastPeriodId(String lastPeriodId) {
        this.lastPeriodId = lastPeriodId;
    }

    public String getLastPeriodName() {
        return lastPeriodName;
    }

    public void setLastPeriodName(String lastPeriodName) {
        this.lastPeriodName = lastPeriodName;
    }

    public String getLastPeriodUrl() {
        return lastPeriodUrl;
    }

    public void setLastPeriodUrl(String lastPeriodUrl) {
        this.lastPeriodUrl = lastPeriodUrl;
    }

    public String getLastPeriodQty() {
        return lastPeriodQty;
    }

    public void setLastPeriodQty(String lastPeriodQty) {
        this.lastPeriodQty = lastPeriodQty;
    }

    public String getLastPeriodValue() {
        return lastPeriodValue;
    }

    public void setLastPeriodValue(String lastPeriodValue) {
        this.lastPeriodValue = lastPeriodValue;
    }
}
