/*
 * One named product parameter with up to three value strings; the class only stores them and gives
 * no meaning to which slot is filled.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 商品参数
 */
public class ProductParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String paramName; //参数名
    private String paramValue; //参数值
    /**
     * paramValue1 and paramValue2 are independent extra slots, null unless set; nothing ties them
     * to paramValue or to each other.
     */
    private String paramValue1;
    private String paramValue2;

    public ProductParam() {
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public String getParamValue1() {
        return paramValue1;
    }

    public void setParamValue1(String paramValue1) {
        this.paramValue1 = paramValue1;
    }

    public String getParamValue2() {
        return paramValue2;
    }

    public void setParamValue2(String paramValue2) {
        this.paramValue2 = paramValue2;
    }
}
