/*
 * Holds one year and amount as two strings with plain accessors. Nothing here splits or joins the
 * @ form, and the amount stays a string, so sums need parsing first.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 首年佣金明细的一项：年份@金额
 */
public class InitialCommissionDetail {
    private String year;
    private String money;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
