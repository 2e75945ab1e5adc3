/*
 * Holds one tier of quantity-based pricing: a quantity with default, normal, lowest and bill
 * prices, tagged by a price type string. Getters return stored values unchanged, so any field may
 * be null, unlike the zero fallbacks in PartnerOrderPart; callers comparing or multiplying these
 * must guard for null.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class QuantityPriceStrategy implements Serializable {
    private BigDecimal defaultPrice;
    private String priceType;
    /**
     * BigDecimal rather than an integer, so a tier can hold fractional quantities.
     */
    private BigDecimal qty;
    private BigDecimal normalPrice;
    private BigDecimal lowestPrice;
    private BigDecimal billPrice;

    public BigDecimal getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(BigDecimal defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getPriceType() {
        return priceType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getNormalPrice() {
        return normalPrice;
    }

    public void setNormalPrice(BigDecimal normalPrice) {
        this.normalPrice = normalPrice;
    }

    public BigDecimal getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(BigDecimal lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public BigDecimal getBillPrice() {
        return billPrice;
    }

    public void setBillPrice(BigDecimal billPrice) {
        this.billPrice = billPrice;
    }
}
