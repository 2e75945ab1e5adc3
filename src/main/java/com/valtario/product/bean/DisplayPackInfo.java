/*
 * Models a discounted bundle with a base price, the price currently in force, tier price rules,
 * its component lines and a cart check flag. currentPrice is a stored field that this class never
 * derives from qty or quantityPriceStrategies, so whoever changes either must also update it.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 优惠套装
 */
public class DisplayPackInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String packName; //套装名称
    private BigDecimal price; //套装价格
    private BigDecimal currentPrice; //当前价格(梯度价)
    private BigDecimal qty; //套装数量
    /**
     * Both lists are stored and returned by reference with no copy, so adding to a list obtained
     * from its getter changes this bundle. Each stays null until its setter is called.
     */
    private List<QuantityPriceStrategy> quantityPriceStrategies; //梯度价格
    private List<DisplayPackDetail> detailList; //明细
    /**
     * Defaults to false for a new instance, so a freshly built bundle starts unchecked.
     */
    private boolean check; //购物车选中

    public DisplayPackInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public List<QuantityPriceStrategy> getQuantityPriceStrategies() {
        return quantityPriceStrategies;
    }

    public void setQuantityPriceStrategies(List<QuantityPriceStrategy> quantityPriceStrategies) {
        this.quantityPriceStrategies = quantityPriceStrategies;
    }

    public List<DisplayPackDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<DisplayPackDetail> detailList) {
        this.detailList = detailList;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
