/*
 * Holds one detail row under a TargetSetting: an id and name for its quotaLatitude, target, reach
 * and reach-rate amounts for the year, each quarter and each month, and a link back to the owning
 * TargetSetting. Targets and reach values are plain stored fields. Each of the seventeen
 * reach-rate getters returns its stored rate only when the matching target is non-null and not
 * numerically zero, and BigDecimal.ZERO otherwise. Rates are never computed here, and the gate
 * reads the target at the moment of the call, so the order in which targets and rates are set does
 * not change the result.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 指标设定明细表
 */
public class TargetSettingDetail implements Serializable{


    /**
     * Plain string with no format check; together with quotaLatitudeName it labels this detail
     * row.
     */
    private String quotaLatitudeId;//指标纬度ID
    private String quotaLatitudeName;//指标纬度
    /**
     * Annual and quarterly targets: besides their plain accessors, each one gates the matching
     * reach-rate getter, so a null or zero target makes that getter return 0.
     */
    private BigDecimal annualTarget;//年目标
    private BigDecimal firstQuarterTarget;//第一季度目标
    private BigDecimal secondQuarterTarget;//第二季度目标
    private BigDecimal thirdQuarterTarget;//第三季度目标
    private BigDecimal fourthQuarterTarget;//第四季度目标
    /**
     * Reach amounts are stored and returned as set; no getter here compares them with the targets.
     */
    private BigDecimal annualReach;//年达成
    private BigDecimal firstQuarterReach;//第一季度达成
    private BigDecimal secondQuarterReach;//第二季度达成
    private BigDecimal thirdQuarterReach;//第三季度达成
    private BigDecimal fourthQuarterReach;//第四季度达成
    /**
     * Stored rates, written by the setters without any check; what callers see depends on the
     * matching target at read time.
     */
    private BigDecimal annualReachRate;//年达成率
    private BigDecimal firstQuarterReachRate;//第一季度达成率
    private BigDecimal secondQuarterReachRate;//第二季度达成率
    private BigDecimal thirdQuarterReachRate;//第三季度达成率
    private BigDecimal fourthQuarterReachRate;//第四季度达成率
    /**
     * Monthly targets; each gates only its own month's rate getter, and no code here checks that
     * the months add up to a quarter or to the year.
     */
    private BigDecimal januaryTarget;//一月目标
    private BigDecimal februaryTarget;//二月目标
    private BigDecimal marchTarget;//三月目标
    private BigDecimal aprilTarget;//四月目标
    private BigDecimal mayTarget;//五月目标
    private BigDecimal juneTarget;//六月目标
    private BigDecimal julyTarget;//七月目标
    private BigDecimal augustTarget;//八月目标
    private BigDecimal septemberTarget;//九月目标
    private BigDecimal octoberTarget;//十月目标
    private BigDecimal novemberTarget;//11月目标
    private BigDecimal decemberTarget;//12月目标
    /**
     * Monthly reach values, stored only; no rate getter reads them.
     */
    private BigDecimal januaryReach;//一月达成
    private BigDecimal februaryReach;//二月达成
    private BigDecimal marchReach;//三月达成
    private BigDecimal aprilReach;//四月达成
    private BigDecimal mayReach;//五月达成
    private BigDecimal juneReach;//六月达成
    private BigDecimal julyReach;//七月达成
    private BigDecimal augustReach;//八月达成
    private BigDecimal septemberReach;//九月达成
    private BigDecimal octoberReach;//十月达成
    private BigDecimal novemberReach;//11月达成
    private BigDecimal decemberReach;//12月达成
    /**
     * Monthly rates follow the same rule as the annual and quarterly ones: hidden behind a null or
     * zero target of the same month.
     */
    private BigDecimal januaryReachRate;//一月达成率
    private BigDecimal februaryReachRate;//二月达成率
    private BigDecimal marchReachRate;//三月达成率
    private BigDecimal aprilReachRate;//四月达成率
    private BigDecimal mayReachRate;//五月达成率
    private BigDecimal juneReachRate;//六月达成率
    private BigDecimal julyReachRate;//七月达成率
    private BigDecimal augustReachRate;//八月达成率
    private BigDecimal septemberReachRate;//九月达成率
    private BigDecimal octoberReachRate;//十月达成率
    private BigDecimal novemberReachRate;//11月达成率
    private BigDecimal decemberReachRate;//12月达成率
    /**
     * Back-reference to the owning TargetSetting. Setting it does not add this row to either list
     * on that object. Because the field is not transient and both classes are Serializable, Java
     * serialization writes the parent along with the detail.
     */
    private TargetSetting parentObj;//父类
    /**
     * Carried through plain accessors only; nothing in this class reads or increments it.
     */
    private Integer version;


    /**
     * Leaves every field null, so every rate getter returns 0 until targets are set, and the plain
     * getters return null.
     */
    public TargetSettingDetail() {
    }

    /**
     * Annual rate: returns annualReachRate when annualTarget is non-null and compareTo reports it
     * different from zero; a target such as 0.00 equals zero under compareTo even though its scale
     * differs. Example: target 500 and rate 0.6 give 0.6; a target of 0 or null gives 0.
     */
    public BigDecimal getAnnualReachRate() {
        if (annualTarget!=null && annualTarget.compareTo(BigDecimal.ZERO)!=0) {
            return annualReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * First quarter: a zero or missing firstQuarterTarget gives 0; a non-zero target with no rate
     * set gives null.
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
     * The fourth quarter follows the same gate on fourthQuarterTarget.
     */
    public BigDecimal getFourthQuarterReachRate() {
        if (fourthQuarterTarget!=null && fourthQuarterTarget.compareTo(BigDecimal.ZERO)!=0) {
            return fourthQuarterReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * The monthly gates start here, one per month, each reading only its own target. Example:
     * januaryTarget 200 and januaryReachRate 1.1 give 1.1; after setJanuaryTarget(BigDecimal.ZERO)
     * the same call gives 0, while the stored 1.1 stays in the field.
     */
    public BigDecimal getJanuaryReachRate() {
        if (januaryTarget!=null && januaryTarget.compareTo(BigDecimal.ZERO)!=0) {
            return januaryReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getFebruaryReachRate() {
        if (februaryTarget!=null && februaryTarget.compareTo(BigDecimal.ZERO)!=0) {
            return februaryReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getMarchReachRate() {
        if (marchTarget!=null && marchTarget.compareTo(BigDecimal.ZERO)!=0) {
            return marchReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getAprilReachRate() {
        if (aprilTarget!=null && aprilTarget.compareTo(BigDecimal.ZERO)!=0) {
            return aprilReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getMayReachRate() {
        if (mayTarget!=null && mayTarget.compareTo(BigDecimal.ZERO)!=0) {
            return mayReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getJuneReachRate() {
        if (juneTarget!=null && juneTarget.compareTo(BigDecimal.ZERO)!=0) {
            return juneReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getJulyReachRate() {
        if (julyTarget!=null && julyTarget.compareTo(BigDecimal.ZERO)!=0) {
            return julyReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * The September getter sits ahead of August in the source; the August getter comes further
     * down and applies the identical check.
     */
    public BigDecimal getSeptemberReachRate() {
        if (septemberTarget!=null && septemberTarget.compareTo(BigDecimal.ZERO)!=0) {
            return septemberReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getOctoberReachRate() {
        if (octoberTarget!=null && octoberTarget.compareTo(BigDecimal.ZERO)!=0) {
            return octoberReachRate;
        }
        return BigDecimal.ZERO;
    }

    public BigDecimal getNovemberReachRate() {
        if (novemberTarget!=null && novemberTarget.compareTo(BigDecimal.ZERO)!=0) {
            return novemberReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * December is the last monthly gate; like the others, it returns null, not 0, when its target
     * is non-zero and no rate was stored.
     */
    public BigDecimal getDecemberReachRate() {
        if (decemberTarget!=null && decemberTarget.compareTo(BigDecimal.ZERO)!=0) {
            return decemberReachRate;
        }
        return BigDecimal.ZERO;
    }

    /**
     * The rate setters, interleaved below, each write their field without touching any target, so
     * storing a rate before or after its target gives the same getter result.
     */
    public void setAnnualReachRate(BigDecimal annualReachRate) {
        this.annualReachRate = annualReachRate;
    }

    public void setFirstQuarterReachRate(BigDecimal firstQuarterReachRate) {
        this.firstQuarterReachRate = firstQuarterReachRate;
    }

    /**
     * The January rate is stored as given; nothing validates it, so a negative value or null is
     * kept as is.
     */
    public void setJanuaryReachRate(BigDecimal januaryReachRate) {
        this.januaryReachRate = januaryReachRate;
    }

    public void setFebruaryReachRate(BigDecimal februaryReachRate) {
        this.februaryReachRate = februaryReachRate;
    }

    public void setMarchReachRate(BigDecimal marchReachRate) {
        this.marchReachRate = marchReachRate;
    }

    public void setSecondQuarterReachRate(BigDecimal secondQuarterReachRate) {
        this.secondQuarterReachRate = secondQuarterReachRate;
    }

    public void setAprilReachRate(BigDecimal aprilReachRate) {
        this.aprilReachRate = aprilReachRate;
    }

    public void setMayReachRate(BigDecimal mayReachRate) {
        this.mayReachRate = mayReachRate;
    }

    public void setJuneReachRate(BigDecimal juneReachRate) {
        this.juneReachRate = juneReachRate;
    }

    public void setThirdQuarterReachRate(BigDecimal thirdQuarterReachRate) {
        this.thirdQuarterReachRate = thirdQuarterReachRate;
    }

    public void setJulyReachRate(BigDecimal julyReachRate) {
        this.julyReachRate = julyReachRate;
    }

    /**
     * August uses the same gate on augustTarget.
     */
    public BigDecimal getAugustReachRate() {
        if (augustTarget!=null && augustTarget.compareTo(BigDecimal.ZERO)!=0) {
            return augustReachRate;
        }
        return BigDecimal.ZERO;
    }

    public void setAugustReachRate(BigDecimal augustReachRate) {
        this.augustReachRate = augustReachRate;
    }

    public void setSeptemberReachRate(BigDecimal septemberReachRate) {
        this.septemberReachRate = septemberReachRate;
    }

    public void setFourthQuarterReachRate(BigDecimal fourthQuarterReachRate) {
        this.fourthQuarterReachRate = fourthQuarterReachRate;
    }

    public void setOctoberReachRate(BigDecimal octoberReachRate) {
        this.octoberReachRate = octoberReachRate;
    }

    public void setNovemberReachRate(BigDecimal novemberReachRate) {
        this.novemberReachRate = novemberReachRate;
    }

    public void setDecemberReachRate(BigDecimal decemberReachRate) {
        this.decemberReachRate = decemberReachRate;
    }

    /**
     * Returns the stored parent reference, which is null until setParentObj is called; nothing
     * here fills it in automatically.
     */
    public TargetSetting getParentObj() {
        return parentObj;
    }

    public void setParentObj(TargetSetting parentObj) {
        this.parentObj = parentObj;
    }

    /**
     * Changing annualTarget also changes what getAnnualReachRate returns, since that getter reads
     * this field on every call.
     */
    public BigDecimal getAnnualTarget() {
        return annualTarget;
    }

    public void setAnnualTarget(BigDecimal annualTarget) {
        this.annualTarget = annualTarget;
    }

    /**
     * Annual reach is returned as stored, with none of the zero-target gate applied to the rate.
     */
    public BigDecimal getAnnualReach() {
        return annualReach;
    }

    public void setAnnualReach(BigDecimal annualReach) {
        this.annualReach = annualReach;
    }

    public String getQuotaLatitudeId() {
        return quotaLatitudeId;
    }

    /**
     * Stored as given; an empty or null id is accepted.
     */
    public void setQuotaLatitudeId(String quotaLatitudeId) {
        this.quotaLatitudeId = quotaLatitudeId;
    }

    public String getQuotaLatitudeName() {
        return quotaLatitudeName;
    }

    public void setQuotaLatitudeName(String quotaLatitudeName) {
        this.quotaLatitudeName = quotaLatitudeName;
    }

    public BigDecimal getFirstQuarterTarget() {
        return firstQuarterTarget;
    }

    public void setFirstQuarterTarget(BigDecimal firstQuarterTarget) {
        this.firstQuarterTarget = firstQuarterTarget;
    }

    public BigDecimal getFirstQuarterReach() {
        return firstQuarterReach;
    }

    public void setFirstQuarterReach(BigDecimal firstQuarterReach) {
        this.firstQuarterReach = firstQuarterReach;
    }

    public BigDecimal getSecondQuarterTarget() {
        return secondQuarterTarget;
    }

    public void setSecondQuarterTarget(BigDecimal secondQuarterTarget) {
        this.secondQuarterTarget = secondQuarterTarget;
    }

    public BigDecimal getSecondQuarterReach() {
        return secondQuarterReach;
    }

    public void setSecondQuarterReach(BigDecimal secondQuarterReach) {
        this.secondQuarterReach = secondQuarterReach;
    }

    public BigDecimal getThirdQuarterTarget() {
        return thirdQuarterTarget;
    }

    public void setThirdQuarterTarget(BigDecimal thirdQuarterTarget) {
        this.thirdQuarterTarget = thirdQuarterTarget;
    }

    public BigDecimal getThirdQuarterReach() {
        return thirdQuarterReach;
    }

    public void setThirdQuarterReach(BigDecimal thirdQuarterReach) {
        this.thirdQuarterReach = thirdQuarterReach;
    }

    public BigDecimal getFourthQuarterTarget() {
        return fourthQuarterTarget;
    }

    public void setFourthQuarterTarget(BigDecimal fourthQuarterTarget) {
        this.fourthQuarterTarget = fourthQuarterTarget;
    }

    public BigDecimal getFourthQuarterReach() {
        return fourthQuarterReach;
    }

    public void setFourthQuarterReach(BigDecimal fourthQuarterReach) {
        this.fourthQuarterReach = fourthQuarterReach;
    }

    /**
     * As with every monthly target, setting januaryTarget to zero or null hides the January rate
     * in getJanuaryReachRate.
     */
    public BigDecimal getJanuaryTarget() {
        return januaryTarget;
    }

    public void setJanuaryTarget(BigDecimal januaryTarget) {
        this.januaryTarget = januaryTarget;
    }

    public BigDecimal getJanuaryReach() {
        return januaryReach;
    }

    public void setJanuaryReach(BigDecimal januaryReach) {
        this.januaryReach = januaryReach;
    }

    public BigDecimal getFebruaryTarget() {
        return februaryTarget;
    }

    public void setFebruaryTarget(BigDecimal februaryTarget) {
        this.februaryTarget = februaryTarget;
    }

    public BigDecimal getFebruaryReach() {
        return februaryReach;
    }

    public void setFebruaryReach(BigDecimal februaryReach) {
        this.februaryReach = februaryReach;
    }

    public BigDecimal getMarchTarget() {
        return marchTarget;
    }

    public void setMarchTarget(BigDecimal marchTarget) {
        this.marchTarget = marchTarget;
    }

    public BigDecimal getMarchReach() {
        return marchReach;
    }

    public void setMarchReach(BigDecimal marchReach) {
        this.marchReach = marchReach;
    }

    public BigDecimal getAprilTarget() {
        return aprilTarget;
    }

    public void setAprilTarget(BigDecimal aprilTarget) {
        this.aprilTarget = aprilTarget;
    }

    public BigDecimal getAprilReach() {
        return aprilReach;
    }

    public void setAprilReach(BigDecimal aprilReach) {
        this.aprilReach = aprilReach;
    }

    public BigDecimal getMayTarget() {
        return mayTarget;
    }

    public void setMayTarget(BigDecimal mayTarget) {
        this.mayTarget = mayTarget;
    }

    public BigDecimal getMayReach() {
        return mayReach;
    }

    public void setMayReach(BigDecimal mayReach) {
        this.mayReach = mayReach;
    }

    public BigDecimal getJuneTarget() {
        return juneTarget;
    }

    public void setJuneTarget(BigDecimal juneTarget) {
        this.juneTarget = juneTarget;
    }

    public BigDecimal getJuneReach() {
        return juneReach;
    }

    public void setJuneReach(BigDecimal juneReach) {
        this.juneReach = juneReach;
    }

    public BigDecimal getJulyTarget() {
        return julyTarget;
    }

    public void setJulyTarget(BigDecimal julyTarget) {
        this.julyTarget = julyTarget;
    }

    public BigDecimal getJulyReach() {
        return julyReach;
    }

    public void setJulyReach(BigDecimal julyReach) {
        this.julyReach = julyReach;
    }

    public BigDecimal getAugustTarget() {
        return augustTarget;
    }

    public void setAugustTarget(BigDecimal augustTarget) {
        this.augustTarget = augustTarget;
    }

    public BigDecimal getAugustReach() {
        return augustReach;
    }

    public void setAugustReach(BigDecimal augustReach) {
        this.augustReach = augustReach;
    }

    public BigDecimal getSeptemberTarget() {
        return septemberTarget;
    }

    public void setSeptemberTarget(BigDecimal septemberTarget) {
        this.septemberTarget = septemberTarget;
    }

    public BigDecimal getSeptemberReach() {
        return septemberReach;
    }

    public void setSeptemberReach(BigDecimal septemberReach) {
        this.septemberReach = septemberReach;
    }

    public BigDecimal getOctoberTarget() {
        return octoberTarget;
    }

    public void setOctoberTarget(BigDecimal octoberTarget) {
        this.octoberTarget = octoberTarget;
    }

    public BigDecimal getOctoberReach() {
        return octoberReach;
    }

    public void setOctoberReach(BigDecimal octoberReach) {
        this.octoberReach = octoberReach;
    }

    public BigDecimal getNovemberTarget() {
        return novemberTarget;
    }

    public void setNovemberTarget(BigDecimal novemberTarget) {
        this.novemberTarget = novemberTarget;
    }

    public BigDecimal getNovemberReach() {
        return novemberReach;
    }

    public void setNovemberReach(BigDecimal novemberReach) {
        this.novemberReach = novemberReach;
    }

    public BigDecimal getDecemberTarget() {
        return decemberTarget;
    }

    public void setDecemberTarget(BigDecimal decemberTarget) {
        this.decemberTarget = decemberTarget;
    }

    public BigDecimal getDecemberReach() {
        return decemberReach;
    }

    public void setDecemberReach(BigDecimal decemberReach) {
        this.decemberReach = decemberReach;
    }

    /**
     * Returns null unless a value was set, since the constructor assigns none.
     */
    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
