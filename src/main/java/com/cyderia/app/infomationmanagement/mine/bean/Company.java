/*
 * A plain holder for an insurance company: its display name plus a supplier name and a supplier
 * code, all stored as strings.
 */
package com.cyderia.app.infomationmanagement.mine.bean;

/**
 * 保险公司
 */
public class Company {
    private String name;//公司名称
    private String gysName;//供应商名称
    private String gysNo;//供应商代码

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGysName() {
        return gysName;
    }

    public void setGysName(String gysName) {
        this.gysName = gysName;
    }

    public String getGysNo() {
        return gysNo;
    }

    public void setGysNo(String gysNo) {
        this.gysNo = gysNo;
    }
}
