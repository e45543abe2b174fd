/*
 * A plain holder of six string fields for one notice. MessageBbsAdapter reads its name, position
 * and date for list rows.
 */
package com.cyderia.app.infomationmanagement.message.bean;

/**
 * 公告（列表项与详情）
 */
public class BbsBean {
    private String noticeid;
    private String name;
    /**
     * Kept as the raw string; it is formatted only when shown, through DateUtils.getDate.
     */
    private String date;
    private String position;
    private String content;
    /**
     * Stored as a string rather than a boolean, so any check on it must compare text.
     */
    private String collected;

    public String getNoticeid() {
        return noticeid;
    }

    public void setNoticeid(String noticeid) {
        this.noticeid = noticeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }
}
