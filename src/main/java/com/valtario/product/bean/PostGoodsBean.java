/*
 * One line item of a past order: goods id, code, name, model, unit, picture reference, price, unit
 * price and quantity. Every field, the numeric ones included, is kept as a String, so any
 * arithmetic needs parsing first, and a null or non-numeric value fails at that parse, not here.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 历史订单商品
 */
public class PostGoodsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String partRecId; //商品ID
    private String partCode; //编码
    private String partName; //名称
    private String pnModel; //型号
    private String unitName;
    /**
     * accessory holds the picture reference as text; nothing here resolves or loads it.
     */
    private String accessory; //图片
    /**
     * price and unitPrice are two separate strings; neither is derived from the other or from
     * qtyPlan.
     */
    private String price;
    private String unitPrice; //单价
    private String qtyPlan; //数量

    public PostGoodsBean() {
    }

    public String getPartRecId() {
        return partRecId;
    }

    public void setPartRecId(String partRecId) {
        this.partRecId = partRecId;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getPnModel() {
        return pnModel;
    }

    public void setPnModel(String pnModel) {
        this.pnModel = pnModel;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAccessory() {
        return accessory;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getQtyPlan() {
        return qtyPlan;
    }

    public void setQtyPlan(String qtyPlan) {
        this.qtyPlan = qtyPlan;
    }
}
