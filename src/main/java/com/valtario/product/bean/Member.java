/*
 * Holds the fields of a member registration as plain strings: login name, full name, ID card
 * number, two phone numbers, a province, city, region and address set, a recommend code and a
 * password. Each getter returns the stored field as it is and each setter overwrites it, with no
 * trimming or validation, so any format or required-field check must happen in the caller. Being
 * Serializable, an instance can be put into a Bundle or Intent extra.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 会员注册
 */
public class Member implements Serializable {
    /**
     * Explicit serial version, so adding fields keeps older serialized copies readable; changing
     * this number makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String memberName; //用户名
    private String fullName; //姓名
    private String idCard; //身份证号
    private String mobilePhone; //手机
    private String telNo; //电话
    /**
     * province, city and region are independent strings; nothing here keeps them consistent with
     * one another.
     */
    private String province;
    private String city;
    private String region;
    private String address;
    private String recommendCode; //推荐码
    private String password; //密码

    public Member() {
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRecommendCode() {
        return recommendCode;
    }

    public void setRecommendCode(String recommendCode) {
        this.recommendCode = recommendCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
