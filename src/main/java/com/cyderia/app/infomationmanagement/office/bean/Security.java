/*
 * Serializable holder for one preservation row with eight string fields: case id, owner, type
 * name, serial number, product, state, detail and type id. Every field has an unchecked getter and
 * setter, so unset fields read as null. The snake_case field names carry over into the accessor
 * names, such as getSerial_number and getPreserve_caseid, which matters to any code that maps
 * fields by accessor name.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import java.io.Serializable;

/**
 * 保全：列表里的一件保全案件，也是新建保全时可选的保全类型（name、detail、preserveid）
 */
public class Security implements Serializable {
    private String preserve_caseid;//保全案件号
    private String owner;//投保人
    private String name;//保全类型
    private String serial_number;//民盛串号
    private String product;//产品
    /**
     * Stored as a string, so a state check compares digit text such as "4" rather than an int, and
     * a null or unknown value matches none of the codes.
     */
    private String state;//0 已委派 1 资料收集中 2 资料已寄发 3 后勤签收 4 保全成功 5 保全失败 6 已撤销
    private String detail;//说明
    private String preserveid;//保全类型id

    public String getPreserve_caseid() {
        return preserve_caseid;
    }

    public void setPreserve_caseid(String preserve_caseid) {
        this.preserve_caseid = preserve_caseid;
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPreserveid() {
        return preserveid;
    }

    public void setPreserveid(String preserveid) {
        this.preserveid = preserveid;
    }
}
