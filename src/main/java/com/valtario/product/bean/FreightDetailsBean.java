/*
 * Holds one freight line for an item: the freight rule and item IDs, the item name and unit, the
 * planned quantity, the unit freight and the total freight. Each field has a plain getter and
 * setter.
 */
package com.valtario.product.bean;

/**
 * 物流运费明细
 */
public class FreightDetailsBean {

    private String goodsPackId; //物流规则ID
    private String partRecId; //物料ID
    private String partName; //商品名称
    private String unitId; //商品单位ID
    private int qtyPlan;//数量
    /**
     * The prices are int, so only whole amounts fit. priceSum is stored as set and never computed,
     * e.g. qtyPlan 3 and unitPrice 5 leave priceSum at 0 until setPriceSum(15) is called.
     */
    private int unitPrice; //运费单价
    private int priceSum; //总运费

    public String getGoodsPackId() {
        return goodsPackId;
    }

    public void setGoodsPackId(String goodsPackId) {
        this.goodsPackId = goodsPackId;
    }

    public String getPartRecId() {
        return partRecId;
    }

    public void setPartRecId(String partRecId) {
        this.partRecId = partRecId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getQtyPlan() {
        return qtyPlan;
    }

    public void setQtyPlan(int qtyPlan) {
        this.qtyPlan = qtyPlan;
    }

    public int getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(int unitPrice) {
        this.unitPrice = unitPrice;
    }

    public int getPriceSum() {
        return priceSum;
    }

    public void setPriceSum(int priceSum) {
        this.priceSum = priceSum;
    }
}
