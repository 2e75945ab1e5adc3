/*
 * A generic reply of a success flag and a message; status is a primitive boolean, so an unfilled
 * reply reads as false, and msg stays null until set.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 通用返回 {status, msg}
 */
public class StatusModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean status;
    private String msg;

    public StatusModel() {
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
