/*
 * A Serializable holder for a payment result: the status, its description, the payment order
 * number and the amount. All are kept as strings, with plain getters and setters and no checks.
 */
package com.valtario.product.pay.bean;

import java.io.Serializable;

/**
 * 支付结果
 */
public class PayResultBean implements Serializable {
    /**
     * A fixed version id, so a serialized result stays readable after compatible changes to this
     * class.
     */
    private static final long serialVersionUID = 1L;

    private String status; //SUCCESS 为成功
    private String statusDesc;
    private String payOrder; //支付单号
    /**
     * The amount is kept as text; any numeric parsing is left to callers.
     */
    private String totalAmount; //金额

    public PayResultBean() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
