/*
 * Carries one claim as a set of strings, each with a plain getter and setter and no parsing.
 * Implementing Serializable lets a whole instance be put in a Bundle or written to an
 * ObjectOutputStream. This needs every field to be serializable, and it holds because all of them
 * are strings.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import java.io.Serializable;

/**
 * 理赔：列表里的一件理赔案件（详情字段同），也是新建理赔时可选的理赔类型（name、item、claimid）
 */
public class Claim implements Serializable {
    private String claim_caseid;//理赔案件号
    /**
     * claimid names the claim type, while claim_caseid names one case. When the object stands only
     * for a type, the case fields stay null unless set.
     */
    private String claimid;//理赔类型id
    private String owner;//投保人
    private String name;//理赔类型
    private String item;//理赔项目
    private String serial_number;//民盛串号
    private String product;//产品
    /**
     * Stored as a string code, so checks must compare text, such as "10".equals(state), not
     * numbers.
     */
    private String state;//0 已委派 … 10 已撤销
    /**
     * Times are kept as strings in whatever format the data arrives in; nothing here parses them.
     */
    private String crime_time;//出险时间
    private String accident_cause;//出险原因
    /**
     * Both money fields are strings, so any arithmetic needs parsing first, and a blank or null
     * value fails to parse as a number.
     */
    private String estimate_money;//估损金额
    private String payment_money;//赔付金额
    private String payment_time;//赔付时间
    private String refuse_reason;//拒赔原因
    /**
     * The reporter's name and phone are free text with no format checks.
     */
    private String report;//报案人
    private String report_phone;//报案人电话
    /**
     * Stored as text, so turning it into a rating index needs Integer.parseInt, which throws on
     * null or blank input.
     */
    private String satisfaction_degree;//满意度 0 非常不满意 … 4 非常满意

    public String getClaim_caseid() {
        return claim_caseid;
    }

    public void setClaim_caseid(String claim_caseid) {
        this.claim_caseid = claim_caseid;
    }

    public String getClaimid() {
        return claimid;
    }

    public void setClaimid(String claimid) {
        this.claimid = claimid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCrime_time() {
        return crime_time;
    }

    public void setCrime_time(String crime_time) {
        this.crime_time = crime_time;
    }

    public String getAccident_cause() {
        return accident_cause;
    }

    public void setAccident_cause(String accident_cause) {
        this.accident_cause = accident_cause;
    }

    public String getEstimate_money() {
        return estimate_money;
    }

    public void setEstimate_money(String estimate_money) {
        this.estimate_money = estimate_money;
    }

    public String getPayment_money() {
        return payment_money;
    }

    public void setPayment_money(String payment_money) {
        this.payment_money = payment_money;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getReport_phone() {
        return report_phone;
    }

    public void setReport_phone(String report_phone) {
        this.report_phone = report_phone;
    }

    public String getSatisfaction_degree() {
        return satisfaction_degree;
    }

    public void setSatisfaction_degree(String satisfaction_degree) {
        this.satisfaction_degree = satisfaction_degree;
    }
}
