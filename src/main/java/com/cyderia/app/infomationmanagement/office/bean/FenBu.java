/*
 * Holds one branch with a name, a manager, an int headcount and a double achievement figure,
 * through plain accessors. SupervisorFBAdapter shows quantity as "N人" and achievement through
 * Double.toString, so 3 and 2000 appear as "3人" and "2000.0".
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 分部
 */
public class FenBu {
    private String name;//分部名称
    private String manager;//分部经理
    private int quantity;//人力
    private double achievement;//业绩

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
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
}
