/*
 * Carries two home-page counters, pending customer bills and notices, as strings with getters and
 * setters. Nothing here parses them as numbers.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 首页的相关数据
 */
public class IndexData implements Serializable{

    private String customerBillCount;//我的待付款
    private String noticeCount;//通知消息

    public String getCustomerBillCount() {
        return customerBillCount;
    }

    public void setCustomerBillCount(String customerBillCount) {
        this.customerBillCount = customerBillCount;
    }

    public String getNoticeCount() {
        return noticeCount;
    }

    public void setNoticeCount(String noticeCount) {
        this.noticeCount = noticeCount;
    }
}
