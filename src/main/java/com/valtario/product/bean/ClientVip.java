/*
 * Holds one member's profile as nullable strings that are set and read through plain accessors. No
 * field is validated, masked or normalized here, so the formats of phone, e-mail and idCard are
 * whatever the caller supplies.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 会员资料
 */
public class ClientVip implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String memberName; //姓名
    private String mobilePhone; //手机
    /**
     * Kept as a String code rather than an enum, so compare it with equals against "1" or "2"; any
     * other value, including null, passes through unchanged.
     */
    private String sex; //性别 1男 2女
    private String headPortrait; //头像
    private String email;
    /**
     * Java serialization writes this value along with every other field of the object.
     */
    private String idCard; //身份证号

    public ClientVip() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
