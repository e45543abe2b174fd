/*
 * A plain holder for one recruiting notice: six strings that MessageNoticeLAdapter shows one per
 * text view.
 */
package com.cyderia.app.infomationmanagement.message.bean;

/**
 * 增员通知
 */
public class Recruiting {
    /**
     * Read through getDunxun into the row's tv_duxun view.
     */
    private String dunxun;
    private String fenbu;
    private String name;
    private String position;
    /**
     * A raw date string; the adapter formats it with DateUtils.getDate when binding a row.
     */
    private String date;
    private String content;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
