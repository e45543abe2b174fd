/*
 * Carries four String values, allowance, stand, salary and standName, and each one is stored and
 * returned unchanged through its getter and setter. Nothing parses the salary or allowance text,
 * and unset fields read as null.
 */
package com.cyderia.app.infomationmanagement.office.bean;

public class Standard {
    private String allowance;
    private String stand;
    private String salary;
    private String standName;

    public String getAllowance() {
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public String getStand() {
        return stand;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getStandName() {
        return standName;
    }

    public void setStandName(String standName) {
        this.standName = standName;
    }
}
