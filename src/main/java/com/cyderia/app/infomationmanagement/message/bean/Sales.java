/*
 * A plain holder for one sales notice. It has the same location, name, position and date strings
 * as Recruiting, plus a product and a fee.
 */
package com.cyderia.app.infomationmanagement.message.bean;

/**
 * 销售通知
 */
public class Sales {
    private String dunxun;
    private String fenbu;
    private String name;
    private String position;
    /**
     * A raw date string, not parsed here.
     */
    private String date;
    private String product;
    /**
     * The fee is text, not a number, so any arithmetic needs parsing first; this holder does no
     * conversion.
     */
    private String fee;

    public String getDunxun() {
        return dunxun;
    }

    public void setDunxun(String dunxun) {
        this.dunxun = dunxun;
    }

    public String getFenbu() {
        return fenbu;
    }

    public void setFenbu(String fenbu) {
        this.fenbu = fenbu;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }
}
