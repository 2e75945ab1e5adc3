/*
 * Serializable bean for a customer's delivery address. It holds the contact person, mobile and
 * landline numbers, the province, city, district and street parts, the detailed address, the full
 * address line and the default flag, each a String with a plain getter and setter. No field is
 * checked or derived from another, so addrLine holds only what was set, and unset fields read back
 * as null.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable as long as the field layout stays
     * compatible. Changing the id makes data serialized earlier fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Id of this address record, separate from customerId, which ties it to its customer.
     */
    private String id;
    private String customerId; //客户ID
    private String linkman; //收货人
    private String phone; //手机
    private String telNo; //电话
    private String province; //省
    private String city; //市
    private String region; //区县
    private String street; //街道
    private String address; //详细地址
    private String addrLine; //完整地址
    /**
     * Kept as a plain String, so the Y/N values are not enforced here.
     */
    private String defaultLink; //默认地址 Y/N

    /**
     * Public no-argument constructor, so an instance can be created empty and filled through its
     * setters.
     */
    public Address() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelNo() {
        return telNo;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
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

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddrLine() {
        return addrLine;
    }

    public void setAddrLine(String addrLine) {
        this.addrLine = addrLine;
    }

    public String getDefaultLink() {
        return defaultLink;
    }

    public void setDefaultLink(String defaultLink) {
        this.defaultLink = defaultLink;
    }
}
