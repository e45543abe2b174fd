/*
 * Mutable holder for one reply: author name, date and message, all plain strings with getters and
 * setters. The date is stored as text and never parsed here.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 公告的回复
 */
public class Replys {
    private String name;
    private String date;
    private String message;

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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
