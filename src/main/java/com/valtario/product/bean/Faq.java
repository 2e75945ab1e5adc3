/*
 * Holds one feedback entry: title, content, contact phone, up to three attachment strings, who
 * submitted it and when, and a closed flag. The bean only stores these. It does not check that the
 * attachment slots are filled in order or that an entry has any content.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 问题反馈
 */
public class Faq implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title; //标题
    private String content; //内容
    private String linkTel; //联系电话
    /**
     * Three fixed slots rather than a list, so a fourth attachment has nowhere to go unless a
     * field is added.
     */
    private String accessory; //附件
    private String accessory2;
    private String accessory3;
    private String createEmpName; //提交人
    /**
     * A mutable Date that getCreateTime returns by reference, so editing the returned object
     * changes the entry.
     */
    private Date createTime; //提交时间
    /**
     * Compared as text: "Y".equals(isClose) is false for null or for "y".
     */
    private String isClose; //是否关闭 Y/N

    public Faq() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkTel() {
        return linkTel;
    }

    public void setLinkTel(String linkTel) {
        this.linkTel = linkTel;
    }

    public String getAccessory() {
        return accessory;
    }

    public void setAccessory(String accessory) {
        this.accessory = accessory;
    }

    public String getAccessory2() {
        return accessory2;
    }

    public void setAccessory2(String accessory2) {
        this.accessory2 = accessory2;
    }

    public String getAccessory3() {
        return accessory3;
    }

    public void setAccessory3(String accessory3) {
        this.accessory3 = accessory3;
    }

    public String getCreateEmpName() {
        return createEmpName;
    }

    public void setCreateEmpName(String createEmpName) {
        this.createEmpName = createEmpName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getIsClose() {
        return isClose;
    }

    public void setIsClose(String isClose) {
        this.isClose = isClose;
    }
}
