/*
 * Carries the inputs for a freight calculation: buyer, delivery method, order date, receiver
 * phone, a province, city, region and address location, and the line details. Nothing is computed
 * here, and the bean has no field for the result.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 运费计算
 */
public class FreightBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String buyerId; //购买方
    private String deliveryType; //配送方式
    /**
     * Kept as a String rather than a Date, so its format is whatever the caller writes; no date
     * parsing or checking happens here.
     */
    private String orderDate; //下单日期
    private String receiverPhone;
    /**
     * The location is split into four independent strings, and none is checked against the others.
     */
    private String province;
    private String city;
    private String region;
    private String address;
    /**
     * Stored and returned by reference and null until set; an empty list is kept as it is, not
     * replaced.
     */
    private List<FreightDetailsBean> detailDTOList; //运费明细

    public FreightBean() {
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<FreightDetailsBean> getDetailDTOList() {
        return detailDTOList;
    }

    public void setDetailDTOList(List<FreightDetailsBean> detailDTOList) {
        this.detailDTOList = detailDTOList;
    }
}
