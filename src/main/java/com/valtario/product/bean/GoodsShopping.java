/*
 * Represents one shopping-cart line. It keeps product fields (partRecordId, goods) and bundle
 * fields (goodsPack, goodsPackId, goodsPackName, goodsPackQty) side by side with unit, picture,
 * quantity, unit price, a tier-price list, the price in force and a check flag. Every accessor
 * only reads or writes its own field. The bean neither computes currentPrice from qty and the
 * tiers nor keeps goodsPack and goodsPackName in step.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 购物车
 */
public class GoodsShopping implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String partRecordId; //商品ID
    /**
     * Java serialization writes the referenced object too, so a line with a non-null goods value
     * also needs Goods to be Serializable.
     */
    private Goods goods; //商品信息
    /**
     * goodsPack carries its own packName, and goodsPackName is a separate field; setting one does
     * not change the other.
     */
    private GoodsPack goodsPack; //套装
    private String goodsPackId; //套装ID
    private String goodsPackName; //套装名称
    /**
     * goodsPackQty and qty are independent BigDecimal values, so the code reading the line decides
     * which one applies.
     */
    private BigDecimal goodsPackQty; //套装数量
    private String unitId;
    private String unitName;
    private String attachment; //图片
    private BigDecimal qty; //数量
    private BigDecimal unitPrice; //单价
    /**
     * Not derived here: after qty changes, the caller must set currentPrice again, or it keeps the
     * earlier tier's value.
     */
    private BigDecimal currentPrice; //当前价格(梯度价)
    private List<QuantityPriceStrategy> quantityPriceStrategies; //梯度价格
    /**
     * Defaults to false when the line is constructed.
     */
    private boolean check; //选中

    public GoodsShopping() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartRecordId() {
        return partRecordId;
    }

    public void setPartRecordId(String partRecordId) {
        this.partRecordId = partRecordId;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public GoodsPack getGoodsPack() {
        return goodsPack;
    }

    public void setGoodsPack(GoodsPack goodsPack) {
        this.goodsPack = goodsPack;
    }

    public String getGoodsPackId() {
        return goodsPackId;
    }

    public void setGoodsPackId(String goodsPackId) {
        this.goodsPackId = goodsPackId;
    }

    public String getGoodsPackName() {
        return goodsPackName;
    }

    public void setGoodsPackName(String goodsPackName) {
        this.goodsPackName = goodsPackName;
    }

    public BigDecimal getGoodsPackQty() {
        return goodsPackQty;
    }

    public void setGoodsPackQty(BigDecimal goodsPackQty) {
        this.goodsPackQty = goodsPackQty;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public List<QuantityPriceStrategy> getQuantityPriceStrategies() {
        return quantityPriceStrategies;
    }

    public void setQuantityPriceStrategies(List<QuantityPriceStrategy> quantityPriceStrategies) {
        this.quantityPriceStrategies = quantityPriceStrategies;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
