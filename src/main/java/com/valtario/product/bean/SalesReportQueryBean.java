/*
 * Carries the parameters for a sales report query as plain strings: an analysis type, start and
 * end dates, a filter date, goods, goods type and a comparison type. Four of the codes have a
 * matching Name field holding a display label; each setter stores its field alone, so changing a
 * code leaves its label as it was unless that is set too.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 销售报表的查询bean
 */
public class SalesReportQueryBean implements Serializable {
    private String salesAnalysisType;
    /**
     * Dates are kept as text with no parsing or validation, so their format is whatever the caller
     * supplies.
     */
    private String date;
    private String endDate;
    private String goods;
    private String goodsTypeId;
    private String compareType;
    /**
     * Separate from date and endDate; the class does not relate it to the range they describe.
     */
    private String filterDate;
    private String compareTypeName;
    private String goodsTypeIdName;
    private String goodsName;
    private String salesAnalysisTypeName;

    public String getSalesAnalysisTypeName() {
        return salesAnalysisTypeName;
    }

    public void setSalesAnalysisTypeName(String salesAnalysisTypeName) {
        this.salesAnalysisTypeName = salesAnalysisTypeName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsTypeIdName() {
        return goodsTypeIdName;
    }

    public void setGoodsTypeIdName(String goodsTypeIdName) {
        this.goodsTypeIdName = goodsTypeIdName;
    }

    public String getCompareTypeName() {
        return compareTypeName;
    }

    public void setCompareTypeName(String compareTypeName) {
        this.compareTypeName = compareTypeName;
    }

    public String getFilterDate() {
        return filterDate;
    }

    public void setFilterDate(String filterDate) {
        this.filterDate = filterDate;
    }

    public String getSalesAnalysisType() {
        return salesAnalysisType;
    }

    public void setSalesAnalysisType(String salesAnalysisType) {
        this.salesAnalysisType = salesAnalysisType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getCompareType() {
        return compareType;
    }

    public void setCompareType(String compareType) {
        this.compareType = compareType;
    }
}
