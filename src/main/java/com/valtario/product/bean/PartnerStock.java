/*
 * Holds one stock entry: a record id, the goods id together with a Goods object describing it, the
 * customer and warehouse names, the unit id and label, and the quantity on hand. Fields are only
 * stored and returned; partRecId and goods are set independently, so nothing keeps them referring
 * to the same item.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 库存
 */
public class PartnerStock implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String partRecId; //商品ID
    /**
     * The nested Goods is serialized along with this object, so its class must be Serializable for
     * a PartnerStock to go into a Bundle.
     */
    private Goods goods; //商品信息
    private String customerName; //客户
    private String storeName; //仓库
    private String unitId;
    private String unitName;
    /**
     * Quantity on hand as BigDecimal, null until set.
     */
    private BigDecimal qtyStock; //库存

    public PartnerStock() {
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

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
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

    public BigDecimal getQtyStock() {
        return qtyStock;
    }

    public void setQtyStock(BigDecimal qtyStock) {
        this.qtyStock = qtyStock;
    }
}
