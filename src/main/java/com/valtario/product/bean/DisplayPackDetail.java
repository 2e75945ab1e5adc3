/*
 * Describes one product line inside a bundle: which product, its unit, picture, unit price and
 * quantity. All values are held as given. The line total is not computed here, so a caller
 * multiplying price by qty must handle nulls itself.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 套装明细
 */
public class DisplayPackDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * A separate field from id, so the line's own id and the product it points to can differ.
     */
    private String partRecId; //商品ID
    private String partName; //商品名称
    private String unitId;
    private String unitName;
    private String thumbnail; //图片
    /**
     * price and qty keep exact decimal values: for example 2.50 multiplied by 3 gives 7.50, whose
     * scale of 2 is the sum of the operands' scales, 2 and 0.
     */
    private BigDecimal price; //单价
    private BigDecimal qty; //数量

    public DisplayPackDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
