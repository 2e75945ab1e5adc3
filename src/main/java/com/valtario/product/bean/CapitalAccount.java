/*
 * Serializable bean for a receiving or paying account. It holds the name, type code, account
 * holder, bank and account number, plus a flag that screens use to mark the selected row. Every
 * field has a plain getter and setter with no checks.
 */
package com.valtario.product.bean;

import java.io.Serializable;

/**
 * 收/付款账户
 */
public class CapitalAccount implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String accountName; //账户名称
    /**
     * The type is a free String; nothing here limits it to the listed codes.
     */
    private String accountType; //账户类型 WEPAY/ALIPAY/CHINAUMS/...
    private String accountUser; //户名
    private String bankName; //开户行
    private String bankAccount; //账号
    /**
     * A primitive boolean, so it starts false. It is not transient, so a selection mark is
     * serialized along with the account data.
     */
    private boolean flag; //界面选中标记

    public CapitalAccount() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountUser() {
        return accountUser;
    }

    public void setAccountUser(String accountUser) {
        this.accountUser = accountUser;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
