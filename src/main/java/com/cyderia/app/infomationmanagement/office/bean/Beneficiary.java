/*
 * Holds one beneficiary's name and share as strings; the share stays text, so any arithmetic on it
 * needs parsing by the caller.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 受益人
 */

public class Beneficiary {
    private String benefictName;//：受益人姓名
    private String benefictRate;//：受益比例

    public String getBenefictRate() {
        return benefictRate;
    }

    public void setBenefictRate(String benefictRate) {
        this.benefictRate = benefictRate;
    }

    public String getBenefictName() {
        return benefictName;
    }

    public void setBenefictName(String benefictName) {
        this.benefictName = benefictName;
    }
}
