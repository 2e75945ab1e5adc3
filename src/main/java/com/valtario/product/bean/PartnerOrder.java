/*
 * Carries one sales order: header fields (id, type, dates, status, buyer), delivery and payment
 * choices, money totals, receiver contact, exchange and refund markers, shipping tracking, and the
 * list of line items. Most coded fields come paired with a ...Name field, and the two are set
 * separately, so the display text is whatever the caller stored and is not looked up from the
 * code. None of the totals is computed here; every amount is only stored and returned. The class
 * is Serializable, so it can travel in an Intent or Bundle together with its line-item list, whose
 * elements must then be Serializable too.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 销售订单
 */
public class PartnerOrder implements Serializable {
    /**
     * Explicit serial version, so adding fields keeps older serialized orders readable; changing
     * this number makes them fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id; //订单号
    private String orderType; //订单类型
    private Date orderDate; //下单日期
    private Date requestArriveDate; //要求到货日期
    /**
     * statusId holds the code and statusName its label; setting one does not update the other, and
     * the same holds for the delivery, payment and account pairs below.
     */
    private String statusId; //状态
    private String statusName;
    private String buyerId; //购买方
    private String deliveryType; //配送方式
    private String deliveryTypeName;
    /**
     * A string flag expected to hold Y or N; nothing here checks it, so null or any other text
     * passes through unchanged.
     */
    private String needInstall; //是否安装 Y/N
    private String paymentType; //付款方式
    private String paymentTypeName;
    private String paymentStatus; //付款状态
    private String paymentStatusName;
    private String accountId; //付款账户
    private String accountName;
    /**
     * Money and quantity fields use BigDecimal to avoid binary rounding; all start null, so
     * callers must null-check before doing arithmetic on them.
     */
    private BigDecimal accountBalance; //账户余额
    private BigDecimal buyerBalance; //应付金额
    private BigDecimal paymentAmount; //已付金额
    /**
     * Not derived from the other amounts: with buyerBalance 100.00 and paymentAmount 30.00, this
     * still returns whatever was last set, not 70.00, so whoever fills the order keeps the three
     * consistent.
     */
    private BigDecimal pendingPayment; //待付金额
    private BigDecimal purchasePriceSum; //商品金额
    /**
     * The total quantity is a BigDecimal rather than an integer, so fractional totals can be held.
     */
    private BigDecimal qtySum; //总数量
    private BigDecimal freight; //运费
    private String receiverName; //收货人
    private String receiverPhone;
    private String receiverTel;
    private String receiverAddress;
    private String remark;
    /**
     * exchangeFlag and refundFlag mark an exchange or refund, with relNo holding the number of the
     * earlier order it relates to; none of the three is checked here.
     */
    private String exchangeFlag; //换货标记
    private String refundFlag; //退货标记
    private String relNo; //原订单号
    /**
     * Starts as an empty list so a new order's getter is non-null; setPartnerOrderParts can
     * replace it with null, and the getter returns this very list, so adding to the result changes
     * the order.
     */
    private List<PartnerOrderPart> partnerOrderParts = new ArrayList<PartnerOrderPart>(); //订单明细
    /**
     * logisticCode is the tracking number and shipperCode and shipperName the courier's code and
     * label; all three stay null until set.
     */
    private String logisticCode; //运单号
    private String shipperCode; //快递公司编码
    private String shipperName; //快递公司

    public PartnerOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns the stored Date object itself, so changing it through the result also changes this
     * order.
     */
    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public Date getRequestArriveDate() {
        return requestArriveDate;
    }

    public void setRequestArriveDate(Date requestArriveDate) {
        this.requestArriveDate = requestArriveDate;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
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

    public String getDeliveryTypeName() {
        return deliveryTypeName;
    }

    public void setDeliveryTypeName(String deliveryTypeName) {
        this.deliveryTypeName = deliveryTypeName;
    }

    public String getNeedInstall() {
        return needInstall;
    }

    public void setNeedInstall(String needInstall) {
        this.needInstall = needInstall;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentTypeName() {
        return paymentTypeName;
    }

    public void setPaymentTypeName(String paymentTypeName) {
        this.paymentTypeName = paymentTypeName;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusName() {
        return paymentStatusName;
    }

    public void setPaymentStatusName(String paymentStatusName) {
        this.paymentStatusName = paymentStatusName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public BigDecimal getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(BigDecimal accountBalance) {
        this.accountBalance = accountBalance;
    }

    public BigDecimal getBuyerBalance() {
        return buyerBalance;
    }

    public void setBuyerBalance(BigDecimal buyerBalance) {
        this.buyerBalance = buyerBalance;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public BigDecimal getPendingPayment() {
        return pendingPayment;
    }

    public void setPendingPayment(BigDecimal pendingPayment) {
        this.pendingPayment = pendingPayment;
    }

    public BigDecimal getPurchasePriceSum() {
        return purchasePriceSum;
    }

    public void setPurchasePriceSum(BigDecimal purchasePriceSum) {
        this.purchasePriceSum = purchasePriceSum;
    }

    public BigDecimal getQtySum() {
        return qtySum;
    }

    public void setQtySum(BigDecimal qtySum) {
        this.qtySum = qtySum;
    }

    public BigDecimal getFreight() {
        return freight;
    }

    public void setFreight(BigDecimal freight) {
        this.freight = freight;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverTel() {
        return receiverTel;
    }

    public void setReceiverTel(String receiverTel) {
        this.receiverTel = receiverTel;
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

    public String getExchangeFlag() {
        return exchangeFlag;
    }

    public void setExchangeFlag(String exchangeFlag) {
        this.exchangeFlag = exchangeFlag;
    }

    public String getRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(String refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getRelNo() {
        return relNo;
    }

    public void setRelNo(String relNo) {
        this.relNo = relNo;
    }

    public List<PartnerOrderPart> getPartnerOrderParts() {
        return partnerOrderParts;
    }

    public void setPartnerOrderParts(List<PartnerOrderPart> partnerOrderParts) {
        this.partnerOrderParts = partnerOrderParts;
    }

    public String getLogisticCode() {
        return logisticCode;
    }

    public void setLogisticCode(String logisticCode) {
        this.logisticCode = logisticCode;
    }

    public String getShipperCode() {
        return shipperCode;
    }

    public void setShipperCode(String shipperCode) {
        this.shipperCode = shipperCode;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }
}
