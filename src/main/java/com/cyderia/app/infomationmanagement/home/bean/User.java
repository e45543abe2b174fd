/*
 * A serializable contact record with an int id and seven string fields. It is used both as a row
 * of the local User cache table and as an Intent extra. Being Serializable is what lets
 * WorkmateFragment pass a whole User to the detail screen with putExtra.
 */
package com.cyderia.app.infomationmanagement.home.bean;

import java.io.Serializable;

/**
 * 通讯录人员（本地缓存表 User）
 */
public class User implements Serializable {
    /**
     * This id is separate from staffid; when WorkmateFragment parses the server reply, fastjson
     * fills these fields by matching JSON keys to the setter names.
     */
    private int id;
    private String staffid;
    private String name;
    private String phone;
    private String department;
    private String position;
    private String qq;
    private String introduction;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
