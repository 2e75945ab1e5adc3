/*
 * Records one logistics status entry: when it happened, who acted, the status name and a remark,
 * all stored as given behind plain accessors.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 物流信息
 */
public class LogisticsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set, so sorting entries with Comparator.comparing(LogisticsBean::getCreateTime)
     * throws NullPointerException when any entry has no time.
     */
    private Date createTime; //时间
    private String empName; //操作人
    private String logisticsTypeName; //物流状态
    private String remark; //说明

    public LogisticsBean() {
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getLogisticsTypeName() {
        return logisticsTypeName;
    }

    public void setLogisticsTypeName(String logisticsTypeName) {
        this.logisticsTypeName = logisticsTypeName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
