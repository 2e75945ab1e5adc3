/*
 * Holds one target setting for an organization and period: a name, a parent link, two lists of
 * TargetSettingDetail rows, and annual and quarterly target, reach and reach-rate amounts. Fields
 * are set and read through plain accessors, except the five reach-rate getters. Each of those
 * returns its stored rate only while the matching target is non-null and not numerically zero, and
 * BigDecimal.ZERO otherwise. The fastjson annotation leaves targetSettingDetails out of JSON
 * output, while targetDetailList has no such flag, so only rows held in targetDetailList appear in
 * JSON written by fastjson.
 */
package com.valtario.product.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 指标设定
 */
public class TargetSetting implements Serializable {

    private String id;//Id
    private String parentId;//父ID
    private String isLast;//是否最后一层
    private String targetName;//指标名称
    private String targetQuota;//指定
    private String targetQuotaName;//显示名称
    /**
     * Starts as an empty ArrayList, so getTargetSettingDetails returns an empty list rather than
     * null until setTargetSettingDetails replaces the reference, possibly with null.
     */
    private List<TargetSettingDetail>  targetSettingDetails=new ArrayList<TargetSettingDetail>();
    private String orgId;                   //组织id
    private String orgName;                 //组织名称
    private String preiod;                  //期间（年）
    private String remark;                   //备注
    /**
     * Also starts empty; unlike targetSettingDetails its getter carries no serialize=false flag,
     * so fastjson writes these rows when the object is turned into JSON.
     */
    private List<TargetSettingDetail>  targetDetailList=new ArrayList<TargetSettingDetail>();
    /**
     * Each target field below decides what the matching rate getter returns: a null or zero target
     * hides the stored rate.
     */
    private BigDecimal annualTarget;//年目标
    private BigDecimal firstQuarterTarget;//第一季度目标
    private BigDecimal secondQuarterTarget;//第二季度目标
    private BigDecimal thirdQuarterTarget;//第三季度目标
    private BigDecimal fourthQuarterTarget;//第四季度目标
    private BigDecimal annualReach;//年达成
    private BigDecimal firstQuarterReach;//第一季度达成
    private BigDecimal secondQuarterReach;//第二季度达成
    private BigDecimal thirdQuarterReach;//第三季度达成
    private BigDecimal fourthQuarterReach;//第四季度达成
    /**
     * Rates are stored exactly as set; nothing in this class derives them from the reach and
     * target amounts, so they stay null until a setter is called.
     */
    private BigDecimal annualReachRate;//年达成率
    private BigDecimal firstQuarterReachRate;//第一季度达成率
    private BigDecimal secondQuarterReachRate;//第二季度达成率
    private BigDecimal thirdQuarterReachRate;//第三季度达成率
    private BigDecimal fourthQuarterReachRate;//第四季度达成率


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * With serialize = false, fastjson leaves this property out when writing JSON, so these rows
     * never reach the serialized text under this name.
     */
    @JSONField(serialize = false)
    public List<TargetSettingDetail> getTargetSettingDetails() {
        return targetSettingDetails;
    }

    public BigDecimal getAnnualTarget() {
        return annualTarget;
    }

    public void setAnnualTarget(BigDecimal annualTarget) {
        this.annualTarget = annualTarget;
    }

    public BigDecimal getFirstQuarterTarget() {
        return firstQuarterTarget;
    }

    public void setFirstQuarterTarget(BigDecimal firstQuarterTarget) {
        this.firstQuarterTarget = firstQuarterTarget;
    }

    public BigDecimal getSecondQuarterTarget() {
        return secondQuarterTarget;
    }

    public void setSecondQuarterTarget(BigDecimal secondQuarterTarget) {
        this.secondQuarterTarget = secondQuarterTarget;
    }

    public BigDecimal getThirdQuarterTarget() {
        return thirdQuarterTarget;
    }

    public void setThirdQuarterTarget(BigDecimal thirdQuarterTarget) {
        this.thirdQuarterTarget = thirdQuarterTarget;
    }

    public BigDecimal getFourthQuarterTarget() {
        return fourthQuarterTarget;
    }

    public void setFourthQuarterTarget(BigDecimal fourthQuarterTarget) {
        this.fourthQuarterTarget = fourthQuarterTarget;
    }

    /**
     * Assigns the list reference itself rather than copying elements, so later changes to the
     * caller's list show through this object.
     */
    public void setTargetSettingDetails(List<TargetSettingDetail> targetSettingDetails) {
        this.targetSettingDetails = targetSettingDetails;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getIsLast() {
        return isLast;
    }

    public void setIsLast(String isLast) {
        this.isLast = isLast;
    }

    public String getTargetQuota() {
        return targetQuota;
    }

    public void setTargetQuota(String targetQuota) {
        this.targetQuota = targetQuota;
    }

    public String getTargetQuotaName() {
        return targetQuotaName;
    }

    public void setTargetQuotaName(String targetQuotaName) {
        this.targetQuotaName = targetQuotaName;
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

    public String getPreiod() {
        return preiod;
    }

    public void setPreiod(String preiod) {
        this.preiod = preiod;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<TargetSettingDetail> getTargetDetailList() {
        return targetDetailList;
    }

    public void setTargetDetailList(List<TargetSettingDetail> targetDetailList) {
        this.targetDetailList = targetDetailList;
    }

    public BigDecimal getAnnualReach() {
        return annualReach;
    }

    public void setAnnualReach(BigDecimal annualReach) {
        this.annualReach = annualReach;
    }

    public BigDecimal getFirstQuarterReach() {
        return firstQuarterReach;
    }

    public void setFirstQuarterReach(BigDecimal firstQuarterReach) {
        this.firstQuarterReach = firstQuarterReach;
    }

    public BigDecimal getSecondQuarterReach() {
        return secondQuarterReach;
    }

    public void setSecondQuarterReach(BigDecimal secondQuarterReach) {
        this.secondQuarterReach = secondQuarterReach;
    }

    public BigDecimal getThirdQuarterReach() {
        return thirdQuarterReach;
    }

    public void setThirdQuarterReach(BigDecimal thirdQuarterReach) {
        this.thirdQuarterReach = thirdQuarterReach;
    }

    public BigDecimal getFourthQuarterReach() {
        return fourthQuarterReach;
    }

    public void setFourthQuarterReach(BigDecimal fourthQuarterReach) {
        this.fourthQuarterReach = fourthQuarterReach;
    }

    /**
     * Returns the stored annualReachRate only when annualTarget is set and not zero; compareTo
     * ignores scale, so a target of 0.00 counts as zero. Example: target 0.00 with a stored rate
     * of 0.85 returns 0, while target 100 with the same rate returns 0.85. If the target is
     * non-zero but no rate was ever set, the result is null, not zero.
     */
    public BigDecimal getAnnualReachRate() {
        if (annualTarget!=null && annualTarget.compareTo(BigDecimal.ZERO)!=0) {
            return annualReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Same rule for the first quarter: a null or zero firstQuarterTarget yields BigDecimal.ZERO
     * whatever firstQuarterReachRate holds.
     */
    public BigDecimal getFirstQuarterReachRate() {
        if (firstQuarterTarget!=null && firstQuarterTarget.compareTo(BigDecimal.ZERO)!=0) {
            return firstQuarterReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getSecondQuarterReachRate() {
        if (secondQuarterTarget!=null && secondQuarterTarget.compareTo(BigDecimal.ZERO)!=0) {
            return secondQuarterReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getThirdQuarterReachRate() {
        if (thirdQuarterTarget!=null && thirdQuarterTarget.compareTo(BigDecimal.ZERO)!=0) {
            return thirdQuarterReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Fourth-quarter version; the check reads fourthQuarterTarget at call time, so setting the
     * target after the rate still changes what this returns.
     */
    public BigDecimal getFourthQuarterReachRate() {
        if (fourthQuarterTarget!=null && fourthQuarterTarget.compareTo(BigDecimal.ZERO)!=0) {
            return fourthQuarterReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * Stores the rate without checking annualTarget; the target is consulted only when the rate is
     * read.
     */
    public void setAnnualReachRate(BigDecimal annualReachRate) {
        this.annualReachRate = annualReachRate;
    }

    public void setFirstQuarterReachRate(BigDecimal firstQuarterReachRate) {
        this.firstQuarterReachRate = firstQuarterReachRate;
    }

    public void setSecondQuarterReachRate(BigDecimal secondQuarterReachRate) {
        this.secondQuarterReachRate = secondQuarterReachRate;
    }

    public void setThirdQuarterReachRate(BigDecimal thirdQuarterReachRate) {
        this.thirdQuarterReachRate = thirdQuarterReachRate;
    }

    public void setFourthQuarterReachRate(BigDecimal fourthQuarterReachRate) {
        this.fourthQuarterReachRate = fourthQuarterReachRate;
    }
}
