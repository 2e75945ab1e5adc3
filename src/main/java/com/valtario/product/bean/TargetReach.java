/*
 * Holds one breakdown entry of a target, reached amount and reach rate, with a label; OrgTarget
 * keeps lists of these for quarters and months. The rate is stored as given and not derived from
 * the two amounts.
 */
package com.valtario.product.bean;

import java.io.Serializable;
import java.math.BigDecimal;

public class TargetReach implements Serializable {
    private String targetName;
    private BigDecimal targetPrice;
    private BigDecimal reachPrice;
    private BigDecimal reachRate;

    public BigDecimal getTargetPrice() {
        return targetPrice;
    }

    public void setTargetPrice(BigDecimal targetPrice) {
        this.targetPrice = targetPrice;
    }

    public BigDecimal getReachPrice() {
        return reachPrice;
    }

    public void setReachPrice(BigDecimal reachPrice) {
        this.reachPrice = reachPrice;
    }

    public BigDecimal getReachRate() {
        return reachRate;
    }

    public void setReachRate(BigDecimal reachRate) {
        this.reachRate = reachRate;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
}
