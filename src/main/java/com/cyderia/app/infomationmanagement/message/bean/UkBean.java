/*
 * One ranking entry: name, branch and fee as strings. MessageUkAdapter binds it and derives the
 * rank from the list position, since no rank is stored.
 */
package com.cyderia.app.infomationmanagement.message.bean;

/**
 * 龙虎榜排名
 */
public class UkBean {
    private String name;
    private String fenbu;
    private String fee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFenbu() {
        return fenbu;
    }

    public void setFenbu(String fenbu) {
        this.fenbu = fenbu;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
