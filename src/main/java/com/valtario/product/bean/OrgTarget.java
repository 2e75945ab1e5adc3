/*
 * Groups annual target figures under a named dimension: target, reach and reach rate as
 * BigDecimal, plus quarterly and monthly breakdowns held as TargetReach lists, and several
 * descriptive strings. Values are stored as given; nothing here computes the rate from target and
 * reach or checks that the breakdowns add up to the annual totals.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OrgTarget implements Serializable {
    private String quotaLatitudeId;
    private String quotaLatitudeName;
    private BigDecimal annualTarget;
    private BigDecimal annualReach;
    /**
     * Kept independently of annualTarget and annualReach; setting either of those does not update
     * it.
     */
    private BigDecimal annualReachRate;
    /**
     * Both lists start empty, so their getters return a non-null list until a setter stores null.
     */
    private List<TargetReach> quarterRateList = new ArrayList<>();
    private List<TargetReach> monthRateList = new ArrayList<>();
    private String targetName;
    private String targetQuotaName;
    private String targetObj;
    private String preiod;

    public String getQuotaLatitudeId() {
        return quotaLatitudeId;
    }

    public void setQuotaLatitudeId(String quotaLatitudeId) {
        this.quotaLatitudeId = quotaLatitudeId;
    }

    public String getQuotaLatitudeName() {
        return quotaLatitudeName;
    }

    public void setQuotaLatitudeName(String quotaLatitudeName) {
        this.quotaLatitudeName = quotaLatitudeName;
    }

    public BigDecimal getAnnualTarget() {
        return annualTarget;
    }

    public void setAnnualTarget(BigDecimal annualTarget) {
        this.annualTarget = annualTarget;
    }

    public BigDecimal getAnnualReach() {
        return annualReach;
    }

    public void setAnnualReach(BigDecimal annualReach) {
        this.annualReach = annualReach;
    }

    public BigDecimal getAnnualReachRate() {
        return annualReachRate;
    }

    public void setAnnualReachRate(BigDecimal annualReachRate) {
        this.annualReachRate = annualReachRate;
    }

    /**
     * Returns the live list, so adding to it changes this object's breakdown directly.
     */
    public List<TargetReach> getQuarterRateList() {
        return quarterRateList;
    }

    /**
     * Replaces the list reference outright; passing null undoes the empty-list default.
     */
    public void setQuarterRateList(List<TargetReach> quarterRateList) {
        this.quarterRateList = quarterRateList;
    }

    public List<TargetReach> getMonthRateList() {
        return monthRateList;
    }

    public void setMonthRateList(List<TargetReach> monthRateList) {
        this.monthRateList = monthRateList;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetQuotaName() {
        return targetQuotaName;
    }

    public void setTargetQuotaName(String targetQuotaName) {
        this.targetQuotaName = targetQuotaName;
    }

    public String getTargetObj() {
        return targetObj;
    }

    public void setTargetObj(String targetObj) {
        this.targetObj = targetObj;
    }

    public String getPreiod() {
        return preiod;
    }

    public void setPreiod(String preiod) {
        this.preiod = preiod;
    }
}
