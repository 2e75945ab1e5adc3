/*
 * Serves two roles in one class: the filter set for a sales analysis request, and one row of the
 * resulting ranking. The fields from reportType through topsName describe the query, mostly as a
 * code plus a display name; name, salesQty, ranking and isMe hold a ranked entry. Which group is
 * filled depends on the caller; unused fields stay null, or zero for the two int fields. Nothing
 * is validated or derived here.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 销售分析查询条件 / 排名结果
 */
public class SalesReportQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    private String reportType; //报表类型
    private String reportTypeName;
    private String salesAnalysisType; //分析类型
    private String salesAnalysisTypeName;
    private String businessType; //业务类型
    private String businessTypeName;
    /**
     * date, startDate and endDate are plain strings kept beside dateType; their format is
     * unchecked, and nothing checks that startDate comes before endDate.
     */
    private String dateType; //日期类型
    private String dateTypeName;
    private String date; //日期
    private String startDate;
    private String endDate;
    private String goodsTypeId; //商品类型
    private String goodsTypeName;
    private String orgGrade; //组织级别
    /**
     * tops is a primitive int, so an unset value reads as 0 rather than null; topsName carries its
     * label separately.
     */
    private int tops; //前N名
    private String topsName;
    private String name; //排名: 名称
    /**
     * salesQty is stored as text; comparing two rows by it as strings puts 9 after 10, so numeric
     * ordering needs parsing first.
     */
    private String salesQty; //排名: 销量
    /**
     * ranking is a primitive int, so a row without a rank reads as 0, which cannot be told apart
     * from an explicit 0.
     */
    private int ranking; //排名: 名次
    /**
     * isMe is Y or N text marking the current user's own row; being a String, it may also be null.
     */
    private String isMe; //排名: 是否本人 Y/N

    public SalesReportQuery() {
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public void setReportTypeName(String reportTypeName) {
        this.reportTypeName = reportTypeName;
    }

    public String getSalesAnalysisType() {
        return salesAnalysisType;
    }

    public void setSalesAnalysisType(String salesAnalysisType) {
        this.salesAnalysisType = salesAnalysisType;
    }

    public String getSalesAnalysisTypeName() {
        return salesAnalysisTypeName;
    }

    public void setSalesAnalysisTypeName(String salesAnalysisTypeName) {
        this.salesAnalysisTypeName = salesAnalysisTypeName;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getDateTypeName() {
        return dateTypeName;
    }

    public void setDateTypeName(String dateTypeName) {
        this.dateTypeName = dateTypeName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getOrgGrade() {
        return orgGrade;
    }

    public void setOrgGrade(String orgGrade) {
        this.orgGrade = orgGrade;
    }

    public int getTops() {
        return tops;
    }

    public void setTops(int tops) {
        this.tops = tops;
    }

    public String getTopsName() {
        return topsName;
    }

    public void setTopsName(String topsName) {
        this.topsName = topsName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSalesQty() {
        return salesQty;
    }

    public void setSalesQty(String salesQty) {
        this.salesQty = salesQty;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getIsMe() {
        return isMe;
    }

    public void setIsMe(String isMe) {
        this.isMe = isMe;
    }
}
