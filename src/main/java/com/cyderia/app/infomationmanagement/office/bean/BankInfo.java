/*
 * Holds one receiving bank account as three strings, the bank, the account number and the holder
 * name, with plain accessors and no formatting or validation.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 收款银行账户
 */
public class BankInfo {
    private String bankType;//：开户银行
    private String bankCode;//：银行账号
    private String account;//：户名

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
