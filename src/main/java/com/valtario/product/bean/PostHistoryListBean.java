/*
 * One past order as a flat record for display: id, buyer name, order date, delivery label,
 * receiver phone and address, remark, totals, and the order's goods as a list of PostGoodsBean.
 * Unlike PartnerOrder, the date and the totals are Strings, so they are kept as received with no
 * parsing or formatting here.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 历史订单
 */
public class PostHistoryListBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String buyerName; //购买方
    private String orderDate; //下单日期
    private String deliveryTypeName; //配送方式
    private String receiverPhone;
    private String receiverAddress;
    private String remark;
    /**
     * qtySum and purchasePriceSum are stored text, not sums computed from partnerOrderPartDTOList;
     * goods lines adding up to 3 can sit next to a qtySum of any value.
     */
    private String qtySum; //总数量
    private String purchasePriceSum; //总金额
    /**
     * No initializer, so the list is null until set and callers iterating it must check; the
     * getter returns the stored list itself.
     */
    private List<PostGoodsBean> partnerOrderPartDTOList; //商品

    public PostHistoryListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQtySum() {
        return qtySum;
    }

    public void setQtySum(String qtySum) {
        this.qtySum = qtySum;
    }

    public String getPurchasePriceSum() {
        return purchasePriceSum;
    }

    public void setPurchasePriceSum(String purchasePriceSum) {
        this.purchasePriceSum = purchasePriceSum;
    }

    public List<PostGoodsBean> getPartnerOrderPartDTOList() {
        return partnerOrderPartDTOList;
    }

    public void setPartnerOrderPartDTOList(List<PostGoodsBean> partnerOrderPartDTOList) {
        this.partnerOrderPartDTOList = partnerOrderPartDTOList;
    }
}
