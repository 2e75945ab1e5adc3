/*
 * Serializable holder for one order serial number string, with a plain getter and setter and no
 * checks.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 订单序列号
 */
public class PartnerOrderSn implements Serializable {
    private static final long serialVersionUID = 1L;

    private String sn; //序列号

    public PartnerOrderSn() {
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
