/*
 * Represents one document listed under a customer statement: a number, a date and an amount, each
 * nullable and stored as given.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 对账单明细单据
 */
public class CustomerOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderNo; //单号
    private Date orderDate; //日期
    private BigDecimal amount; //金额

    public CustomerOrder() {
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it also alters this order's date.
     */
    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
