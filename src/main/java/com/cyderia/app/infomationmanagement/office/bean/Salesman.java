/*
 * Mutable holder of one renewal policy row: serial number, applicant, accept time and status. All
 * four are strings with plain getters and setters, and no value is parsed or checked here.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 续期：名下的一张续期保单
 */
public class Salesman {
    private String serialNumber;//保单串号
    private String applicant;//投保人
    private String acceptTime;//承保时间
    /**
     * Held as text, so code testing it must compare strings rather than numbers.
     */
    private String status;//状态

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
