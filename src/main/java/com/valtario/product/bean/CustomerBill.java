/*
 * Holds one customer statement: its status, the period it covers, the balance and amount figures,
 * and the fields filled in when it is paid. Every value is set and read through plain accessors.
 * Nothing here derives the closing balance from the other amounts, so those figures agree only if
 * whoever fills them keeps them in step.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 客户对账单
 */
public class CustomerBill implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * A free-form String status; the bean accepts any value and enforces no transitions between
     * states.
     */
    private String statusId; //状态
    /**
     * java.util.Date is mutable, and the getters return the stored instance itself, so changing a
     * returned object also changes this bill's dates.
     */
    private Date startDate; //对账开始日期
    private Date endDate; //对账结束日期
    private Date checkLastDate; //最后回复日期
    /**
     * All amounts are nullable BigDecimal values. Compare them with compareTo, because equals also
     * compares scale: new BigDecimal("10.0").equals(new BigDecimal("10.00")) is false, while
     * compareTo returns 0.
     */
    private BigDecimal initialBalance; //期初余额
    private BigDecimal salesAmount; //销售金额
    private BigDecimal receiveAmount; //收款金额
    private BigDecimal costAmount; //费用金额
    private BigDecimal balance; //期末余额
    private BigDecimal accountBalance; //账户余额
    /**
     * accountId, amount and payRemark stand apart from the statement figures above; no check ties
     * amount to balance or accountBalance, so an overpayment is stored as given.
     */
    private String accountId; //付款账户
    private BigDecimal amount; //付款金额
    private String payRemark; //付款备注

    public CustomerBill() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getCheckLastDate() {
        return checkLastDate;
    }

    public void setCheckLastDate(Date checkLastDate) {
        this.checkLastDate = checkLastDate;
    }

    public BigDecimal getInitialBalance() {
        return initialBalance;
    }

    public void setInitialBalance(BigDecimal initialBalance) {
        this.initialBalance = initialBalance;
    }

    public BigDecimal getSalesAmount() {
        return salesAmount;
    }

    public void setSalesAmount(BigDecimal salesAmount) {
        this.salesAmount = salesAmount;
    }

    public BigDecimal getReceiveAmount() {
        return receiveAmount;
    }

    public void setReceiveAmount(BigDecimal receiveAmount) {
        this.receiveAmount = receiveAmount;
    }

    public BigDecimal getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(BigDecimal costAmount) {
        this.costAmount = costAmount;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(BigDecimal accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }
}
