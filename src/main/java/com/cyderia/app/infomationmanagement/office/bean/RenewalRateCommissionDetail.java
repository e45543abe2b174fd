/*
 * Mutable row of salary-detail values: a float fee, two double amounts (money and commission), and
 * name and worknum strings. Every field has an unchecked getter and setter, so unset numbers read
 * as zero and unset strings as null.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 工资明细的一行：续期业绩（fee 为比例）、推荐奖、管理津贴、直辖网点
 */
public class RenewalRateCommissionDetail {
    /**
     * Kept as float while the other amounts are double, so it holds only about seven significant
     * digits.
     */
    private float fee;
    private double money;
    private String name;
    private String worknum;
    private double commission;

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorknum() {
        return worknum;
    }

    public void setWorknum(String worknum) {
        this.worknum = worknum;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }
}
