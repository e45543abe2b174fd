/*
 * Holds one cached subordinate as an int local id and a staff id string, set and read through
 * plain accessors.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 本地缓存的下属
 */
public class Branch {
    private int id;
    private String staffid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }
}
