/*
 * Holds one application record as thirteen strings: an id, a status, referWorknum, a description,
 * serial and order numbers, an apply time, a main company, and five image references for the ID
 * card front and back, the bank card, the signature and the customer binding. Every field has a
 * plain getter and setter with no checks, so any required-field or format rules have to be applied
 * wherever an instance is filled or read.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 进件（拆单）申请
 */
public class Pieces {
    private String id;
    /**
     * A string code whose values are neither listed nor checked here, so compare it with equals
     * against the codes the data source uses.
     */
    private String status;
    private String referWorknum;
    private String description;
    private String serialNum;
    private String orderNum;
    private String applyTime;
    private String mainCompany;
    /**
     * The five image fields are strings, not files; whether each holds a path, a URL or encoded
     * data depends on what sets it.
     */
    private String idCardFront;
    private String idCardBack;
    private String bankCardImg;
    private String signImg;
    private String bindCustImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReferWorknum() {
        return referWorknum;
    }

    public void setReferWorknum(String referWorknum) {
        this.referWorknum = referWorknum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getMainCompany() {
        return mainCompany;
    }

    public void setMainCompany(String mainCompany) {
        this.mainCompany = mainCompany;
    }

    public String getIdCardFront() {
        return idCardFront;
    }

    public void setIdCardFront(String idCardFront) {
        this.idCardFront = idCardFront;
    }

    public String getIdCardBack() {
        return idCardBack;
    }

    public void setIdCardBack(String idCardBack) {
        this.idCardBack = idCardBack;
    }

    public String getBankCardImg() {
        return bankCardImg;
    }

    public void setBankCardImg(String bankCardImg) {
        this.bankCardImg = bankCardImg;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    public String getBindCustImg() {
        return bindCustImg;
    }

    public void setBindCustImg(String bindCustImg) {
        this.bindCustImg = bindCustImg;
    }
}
