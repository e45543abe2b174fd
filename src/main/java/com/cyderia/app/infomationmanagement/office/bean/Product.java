/*
 * Pairs a variety code with an insurance name as plain strings, with no checks; both stay null
 * until their setters are called.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 品种
 */

public class Product {
    private String varietyNo;//：品种代码
    private String insuranceName;//：险种名称

    public String getVarietyNo() {
        return varietyNo;
    }

    public void setVarietyNo(String varietyNo) {
        this.varietyNo = varietyNo;
    }

    public String getInsuranceName() {
        return insuranceName;
    }

    public void setInsuranceName(String insuranceName) {
        this.insuranceName = insuranceName;
    }
}
