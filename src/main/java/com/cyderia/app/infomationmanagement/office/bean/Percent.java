/*
 * Holds one report's plan, summary and picture URL as plain strings. AttendanceDaily has fields of
 * the same names holding @-joined lists, and nothing here splits or joins them.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 一条工作报告：计划、小结及小结图片
 */
public class Percent {
    private String plan;
    private String summary;
    private String picUrl;

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
