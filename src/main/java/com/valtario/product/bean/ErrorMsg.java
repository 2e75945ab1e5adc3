/*
 * Pairs a numeric error code with its message text; both start null and are set independently.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 服务器错误信息
 */
public class ErrorMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so an absent code stays null, and unboxing it to an int throws
     * NullPointerException.
     */
    private Integer errorCode;
    private String errorMsg;

    public ErrorMsg() {
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
