/*
 * Carries preparation data for one supervisor manager: ids and step codes as strings, start and
 * end dates, the next standard, a level value, a branch count, total headcount, achievement, a
 * ratio and a make-up salary figure. Counts are ints and money or ratio values are doubles, so
 * unset numbers read as 0 or 0.0 rather than null, unlike the string fields.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 督导经理的筹备信息
 */
public class Prepare {
    private String id;
    private String stateFlag;
    /**
     * prepareStep is a code and prepareStepName its display text, so updating one without the
     * other leaves them out of step.
     */
    private String prepareStep;
    private String prepareStepName;//筹备阶段
    private String standard;//下一个标准
    /**
     * The type is a double with no range check, so a value such as 2.5 or 0 passes through
     * unchanged.
     */
    private double standPercent;//达标等级 1-5
    private String startDate;
    private String endDate;
    private int fbCount;//分部数
    private int quantity;//全辖区总人力
    /**
     * Money and ratio figures are doubles, so totals computed from them carry binary rounding; 0.1
     * + 0.2 gives 0.30000000000000004.
     */
    private double achievement;//价保业绩
    private double jiabaoPercent;//价保比例
    private double makeUpSalary;//通算补足

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(String stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getPrepareStep() {
        return prepareStep;
    }

    public void setPrepareStep(String prepareStep) {
        this.prepareStep = prepareStep;
    }

    public String getPrepareStepName() {
        return prepareStepName;
    }

    public void setPrepareStepName(String prepareStepName) {
        this.prepareStepName = prepareStepName;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public double getStandPercent() {
        return standPercent;
    }

    public void setStandPercent(double standPercent) {
        this.standPercent = standPercent;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getFbCount() {
        return fbCount;
    }

    public void setFbCount(int fbCount) {
        this.fbCount = fbCount;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getAchievement() {
        return achievement;
    }

    public void setAchievement(double achievement) {
        this.achievement = achievement;
    }

    public double getJiabaoPercent() {
        return jiabaoPercent;
    }

    public void setJiabaoPercent(double jiabaoPercent) {
        this.jiabaoPercent = jiabaoPercent;
    }

    public double getMakeUpSalary() {
        return makeUpSalary;
    }

    public void setMakeUpSalary(double makeUpSalary) {
        this.makeUpSalary = makeUpSalary;
    }
}
