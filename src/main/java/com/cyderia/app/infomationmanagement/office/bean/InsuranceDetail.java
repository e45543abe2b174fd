/*
 * Holds one renewal policy's details: the agent's name, position, phone and head image, the
 * applicant and the applicant's phone, the policy number, the acceptance time, the address, the
 * status and the covered insurance types. The scalar fields are strings with plain accessors. The
 * types list is stored by reference, so edits made through getTypes change this object's list.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import java.util.List;

/**
 * 续期保单详情：业务员、投保人和所保险种
 */
public class InsuranceDetail {
    private String name;//业务员
    private String position;
    /**
     * phoneNum belongs to the agent and phone to the applicant, and the similar names make them
     * easy to swap.
     */
    private String phoneNum;//业务员电话
    private String headImg;
    private String applicant;//投保人
    private String phone;//投保人电话
    private String orderNum;//保单号
    private String acceptTime;
    private String address;
    private String status;
    /**
     * Null until set, so callers iterating it should allow for a missing list as well as an empty
     * one.
     */
    private List<InsuranceType> types;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getApplicant() {
        return applicant;
    }

    public void setApplicant(String applicant) {
        this.applicant = applicant;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InsuranceType> getTypes() {
        return types;
    }

    public void setTypes(List<InsuranceType> types) {
        this.types = types;
    }
}
