/*
 * Describes one line of a partner order: the goods, unit, quantities, several price figures,
 * serial numbers, pack details and tiered quantity prices, with a link to its PartnerOrder. Most
 * BigDecimal getters turn an unset value into BigDecimal.ZERO so arithmetic on them does not hit
 * null, while getCurrentPrice and the list, String and Integer getters return whatever was stored.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PartnerOrderPart implements Serializable{
    private String id;
    /**
     * Not transient, so default serialization of a part also writes the referenced PartnerOrder.
     */
    private PartnerOrder parentObj;
    private Goods goods; //产品信息

    private String partRecId; //附表
    private String unitId; //单位
    private String unitName;
    private BigDecimal unitPrice;//单位价格(高)
    private BigDecimal qtyPlan; //数量
    private BigDecimal stdPrice;//当前价格单位价格(低)
    private String remark;
    private Integer colNo; //列号
    private String attachment; //现场照片(附件)
    private String refundFlag; //退货标记
    private BigDecimal purchasePrice;
    private BigDecimal price;
    private List<PartnerOrderSn> partnerOrderSns;//序列号
    private String goodsPackId;
    private String packDetailId;
    private BigDecimal goodsPackQty;
    private String currentPriceList;//价目表Id
    private BigDecimal currentPurchasePrice; //当前价目表采购处理价格
    /**
     * Boxed, so it stays null until set.
     */
    private Integer version;
    private BigDecimal currentPrice; //当前价目表单价
    private List<QuantityPriceStrategy> quantityPriceStrategies;// 产品梯度价格

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Null-to-zero fallback: an unset price reads as 0 while the field itself still holds null.
     */
    public BigDecimal getPrice() {
        return (price==null)?BigDecimal.ZERO:price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPurchasePrice() {
        return (purchasePrice==null)?BigDecimal.ZERO:purchasePrice;
    }

    public void setPurchasePrice(BigDecimal purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    /**
     * May be null; nothing here starts the serial number list empty.
     */
    public List<PartnerOrderSn> getPartnerOrderSns() {
        return partnerOrderSns;
    }

    public void setPartnerOrderSns(List<PartnerOrderSn> partnerOrderSns) {
        this.partnerOrderSns = partnerOrderSns;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public PartnerOrder getParentObj() {
        return parentObj;
    }

    public void setParentObj(PartnerOrder parentObj) {
        this.parentObj = parentObj;
    }

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public Integer getColNo() {
        return colNo;
    }

    public void setColNo(Integer colNo) {
        this.colNo = colNo;
    }

    public String getPartRecId() {
        return partRecId;
    }

    public void setPartRecId(String partRecId) {
        this.partRecId = partRecId;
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

    /**
     * Same fallback as getPrice, so a caller cannot tell an unset unit price from a stored zero.
     */
    public BigDecimal getUnitPrice() {
        return (unitPrice==null)?BigDecimal.ZERO:unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getStdPrice() {
        return (stdPrice==null)?BigDecimal.ZERO:stdPrice;
    }

    public void setStdPrice(BigDecimal stdPrice) {
        this.stdPrice = stdPrice;
    }

    /**
     * With qtyPlan unset and unitPrice 12.50, getQtyPlan().multiply(getUnitPrice()) yields 0.00
     * instead of throwing.
     */
    public BigDecimal getQtyPlan() {
        return (qtyPlan==null)?BigDecimal.ZERO:qtyPlan;
    }

    public void setQtyPlan(BigDecimal qtyPlan) {
        this.qtyPlan = qtyPlan;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGoodsPackId() {
        return goodsPackId;
    }

    public void setGoodsPackId(String goodsPackId) {
        this.goodsPackId = goodsPackId;
    }

    public String getPackDetailId() {
        return packDetailId;
    }

    public void setPackDetailId(String packDetailId) {
        this.packDetailId = packDetailId;
    }

    /**
     * Zero when unset, so a part with no pack quantity reads as 0 rather than null.
     */
    public BigDecimal getGoodsPackQty() {
        return (goodsPackQty==null)?BigDecimal.ZERO:goodsPackQty;
    }

    public void setGoodsPackQty(BigDecimal goodsPackQty) {
        this.goodsPackQty = goodsPackQty;
    }

    public String getCurrentPriceList() {
        return currentPriceList;
    }

    public void setCurrentPriceList(String currentPriceList) {
        this.currentPriceList = currentPriceList;
    }

    /**
     * Falls back to zero like the other price getters.
     */
    public BigDecimal getCurrentPurchasePrice() {
        return (currentPurchasePrice==null)?BigDecimal.ZERO:currentPurchasePrice;
    }

    public void setCurrentPurchasePrice(BigDecimal currentPurchasePrice) {
        this.currentPurchasePrice = currentPurchasePrice;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * No fallback here: returns null when currentPrice was never set, unlike
     * getCurrentPurchasePrice.
     */
    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Returns the stored list or null; there is no empty default.
     */
    public List<QuantityPriceStrategy> getQuantityPriceStrategies() {
        return quantityPriceStrategies;
    }

    public void setQuantityPriceStrategies(List<QuantityPriceStrategy> quantityPriceStrategies) {
        this.quantityPriceStrategies = quantityPriceStrategies;
    }
}
