/*
 * Plain data holder for one attendance record: an int id, a staff id, a type value and a time
 * string, each read and written through a getter and setter with no checks or conversion.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 本地考勤记录
 */
public class Attendance {
    private int id;
    private String staffid;
    private String currentType;
    private String time;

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

    public String getCurrentType() {
        return currentType;
    }

    public void setCurrentType(String currentType) {
        this.currentType = currentType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
