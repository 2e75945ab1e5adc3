/*
 * Serializable holder for the fields of a payment request: channel, account id, business code,
 * related order number, sales store, product and its detail, pay scene, and total amount. Each
 * field has a plain getter and setter with no checks, so any field may stay null until it is set.
 */
package com.valtario.product.pay.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class PreparePayBean implements Serializable{


    /**
     * A fixed serial version lets serialized instances be read back after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = -8679916678650163114L;
    private String payChannel;
    private String accountId;
    private String businessCode;
    private String relOrderNo;
    private String salesStore;
    private String product;
    private String payScene;
    private String productDetail;
    /**
     * BigDecimal keeps the amount exact in decimal, so adding 0.10 and 0.20 gives exactly 0.30
     * instead of a binary approximation.
     */
    private BigDecimal totalAmount;

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public String getRelOrderNo() {
        return relOrderNo;
    }

    public void setRelOrderNo(String relOrderNo) {
        this.relOrderNo = relOrderNo;
    }

    public String getSalesStore() {
        return salesStore;
    }

    public void setSalesStore(String salesStore) {
        this.salesStore = salesStore;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(String productDetail) {
        this.productDetail = productDetail;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    /**
     * Stores the reference as given, with no rounding or scale applied.
     */
    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getPayScene() {
        return payScene;
    }

    public void setPayScene(String payScene) {
        this.payScene = payScene;
    }
}
