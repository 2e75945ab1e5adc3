/*
 * Holds one payment-collection notice: the type and amount to collect, the linked order and
 * customer, the receiving account and staff, the service engineer and the reviewer. Every field is
 * private, with a plain getter and setter and no checks or derived values. Most ID fields have a
 * separate name field beside them. Each pair is set independently, so changing an ID leaves its
 * name as it was.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 收款通知单实体
 */
public class FinanceNotice implements Serializable {

    /**
     * Keep this value fixed while changes stay serialization-compatible. A different value makes
     * notices serialized earlier fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Record ID held as a string; nothing here generates or validates it.
     */
    private String id;

    //待收款类型
    private String receiveType;

    /**
     * Display name for receiveType, set separately from it.
     */
    private String receiveTypeName;
    // 状态ID
    private String statusId;

    // 状态名称
    private String statusName;

    /**
     * Organization ID; the next field holds its display name, which is set separately.
     */
    private String orgId;
    private String orgName;

    // 关联单号
    private String relOrderNo;
    // 关联单据类型
    private String relOrderType;
    //金额
    private BigDecimal amount;
    //支出账户id
    private String accountId;

    /**
     * Display name for the account in accountId.
     */
    private String accountName;
    //关联客户关系的ID
    private String relCustomerId;

    /**
     * Display name for the customer in relCustomerId.
     */
    private String customerName;
    //核算弹性域
    private String assistantId;
    //核算弹性域名称
    private String assistant1;
    //交易类型
    private String tradeType;

    //备注
    private String remark;

    // 收款人
    private String receiverName;
    // 收款人电话
    private String receiverPhone;
    // 收款人收货地址
    private String receiverAddress;
    //实际收款金额
    private BigDecimal factAmount;

    //费用归属部门
    private String expenseAccount;
    /**
     * Display name for the department held in expenseAccount.
     */
    private String expenseAccountName;
    //收款经办人
    private String receiveEmp;
    /**
     * Display name for receiveEmp.
     */
    private String receiveEmpName;
    //收款时间
    private Date receiveTime;
    //核销任务ID
    private String receiveOrderNo;
    //维修工程师
    private String serviceEmpId;
    /**
     * Display name paired with serviceEmpId.
     */
    private String serviceEmp;
    //审核人
    private String checkEmp;
    //审核人名称
    private String checkEmpName;
    //审核时间
    private Date checkTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReceiveTypeName() {
        return receiveTypeName;
    }

    public void setReceiveTypeName(String receiveTypeName) {
        this.receiveTypeName = receiveTypeName;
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

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setExpenseAccountName(String expenseAccountName) {
        this.expenseAccountName = expenseAccountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getRelCustomerId() {
        return relCustomerId;
    }

    public void setRelCustomerId(String relCustomerId) {
        this.relCustomerId = relCustomerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getAccountName() {
        return accountName;
    }

    /**
     * Type of the linked order; relOrderNo holds that order's number, and the two are set
     * separately.
     */
    public String getRelOrderType() {
        return relOrderType;
    }

    public void setRelOrderType(String relOrderType) {
        this.relOrderType = relOrderType;
    }

    public String getRelOrderNo() {
        return relOrderNo;
    }

    public void setRelOrderNo(String relOrderNo) {
        this.relOrderNo = relOrderNo;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    /**
     * Collection type ID; receiveTypeName holds the text shown for it.
     */
    public String getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Stored as given, with no rounding or scale applied. factAmount is a separate value and is
     * not derived from this one.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCheckEmp() {
        return checkEmp;
    }

    public void setCheckEmp(String checkEmp) {
        this.checkEmp = checkEmp;
    }

    public String getCheckEmpName() {
        return checkEmpName;
    }

    public void setCheckEmpName(String checkEmpName) {
        this.checkEmpName = checkEmpName;
    }

    /**
     * Returns the stored Date object itself, not a copy.
     */
    public Date getCheckTime() {
        return checkTime;
    }

    /**
     * Keeps the caller's Date object, so later changes to that object show up in this notice. The
     * same holds for setReceiveTime.
     */
    public void setCheckTime(Date checkTime) {
        this.checkTime = checkTime;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    /**
     * assistant1 holds the name of the accounting flexfield whose ID is in assistantId; it is not
     * a second ID.
     */
    public String getAssistant1() {
        return assistant1;
    }

    public void setAssistant1(String assistant1) {
        this.assistant1 = assistant1;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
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

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public BigDecimal getFactAmount() {
        return factAmount;
    }

    /**
     * Actual collected amount, kept apart from amount. E.g. setting amount to 100.00 and
     * factAmount to 80.00 leaves both exactly as set.
     */
    public void setFactAmount(BigDecimal factAmount) {
        this.factAmount = factAmount;
    }

    public String getExpenseAccount() {
        return expenseAccount;
    }

    public void setExpenseAccount(String expenseAccount) {
        this.expenseAccount = expenseAccount;
    }

    public String getExpenseAccountName() {
        return expenseAccountName;
    }

    public String getReceiveEmp() {
        return receiveEmp;
    }

    public void setReceiveEmp(String receiveEmp) {
        this.receiveEmp = receiveEmp;
    }

    public String getReceiveEmpName() {
        return receiveEmpName;
    }

    public void setReceiveEmpName(String receiveEmpName) {
        this.receiveEmpName = receiveEmpName;
    }

    public Date getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    /**
     * Write-off task reference, stored as a string like the other IDs.
     */
    public String getReceiveOrderNo() {
        return receiveOrderNo;
    }

    public void setReceiveOrderNo(String receiveOrderNo) {
        this.receiveOrderNo = receiveOrderNo;
    }

    public String getServiceEmpId() {
        return serviceEmpId;
    }

    public void setServiceEmpId(String serviceEmpId) {
        this.serviceEmpId = serviceEmpId;
    }

    public String getServiceEmp() {
        return serviceEmp;
    }

    public void setServiceEmp(String serviceEmp) {
        this.serviceEmp = serviceEmp;
    }
}
