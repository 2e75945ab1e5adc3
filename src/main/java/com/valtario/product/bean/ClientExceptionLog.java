/*
 * Carries one client-side exception report as three nullable strings behind plain getters and
 * setters, with nothing checked or formatted in the bean.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 客户端异常日志
 */
public class ClientExceptionLog implements Serializable {
    private static final long serialVersionUID = 1L;

    private String esn; //设备号
    private String imsi;
    /**
     * Stored exactly as given; any length limit or truncation must happen where the message is
     * built or saved.
     */
    private String exceptionMsg; //异常信息

    public ClientExceptionLog() {
    }

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }
}
