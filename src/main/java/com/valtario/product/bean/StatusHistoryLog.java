/*
 * Records one status change of a bill: bill type and number, the new status code and name, who
 * made the change and when, an operation description and a data code. The two status getters turn
 * null or empty into an empty string through TextUtils.isEmpty, while every other getter returns
 * the stored value as is.
 */
package com.valtario.product.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class StatusHistoryLog implements Serializable{
    /**
     * Explicit id keeps the serialized form's identity stable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**ID**/
    private String id;
    /**单据TYPE_ID**/
    private String billTypeId;
    /**单据类型**/
    private String billType;
    /**单据ID**/
    private String billNo;
    /**状态编码**/
    private String statusId;
    /**状态名称**/
    private String statusName;
    /**流转人**/
    private String modifyEmp;
    /**流转人*/
    private String modifyEmpName;
    /**流转时间**/
    private Date modifyTime;
    /**操作描述**/
    private String opDesc;
    /**组织**/
    private String dataCode;

    public StatusHistoryLog() {
    }
    /**
     * Sets only status id, status name and description; id, bill fields, employee fields, time and
     * data code stay null.
     */
    public StatusHistoryLog(String statusId,String statusName,String opDesc){
        this.statusName = statusName;
        this.statusId = statusId;
        this.opDesc = opDesc;
    }

    public String getModifyEmpName() {
        return modifyEmpName;
    }

    public void setModifyEmpName(String modifyEmpName) {
        this.modifyEmpName = modifyEmpName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBillTypeId() {
        return billTypeId;
    }

    public void setBillTypeId(String billTypeId) {
        this.billTypeId = billTypeId;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    /**
     * Returns "" for null or empty, so callers can call equals on the result without a null check.
     */
    public String getStatusId() {
        return TextUtils.isEmpty(statusId)?"":statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return TextUtils.isEmpty(statusName)?"":statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getOpDesc() {
        return opDesc;
    }

    public void setOpDesc(String opDesc) {
        this.opDesc = opDesc;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getModifyEmp() {
        return modifyEmp;
    }

    public void setModifyEmp(String modifyEmp) {
        this.modifyEmp = modifyEmp;
    }

    /**
     * Returns the stored Date itself; mutating it changes this log's time.
     */
    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
