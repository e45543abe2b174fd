/*
 * Mutable holder for one check-in or check-out together with its daily report, with every field
 * kept as a string exactly as received. Several fields pack many entries into one @-joined string,
 * so callers split them themselves; nothing here parses or validates.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 考勤日报：一次签到或签退及当日日报
 */
public class AttendanceDaily {
    private String id;//日报id，"0"表示还没有日报
    /**
     * times holds the scheduled time and time the actual one; the names differ by one letter, so
     * take care when mapping fields.
     */
    private String times;//规定的打卡时间 HH:mm
    private String time;//实际打卡时间 yyyy-MM-dd HH:mm:ss
    private String photo;//打卡照片
    private String plan;//工作计划，多条用@分隔
    private String summary;//工作小结，多条用@分隔
    private String picUrl;//小结图片，多张用@分隔
    /**
     * Kept as a string, so compare it with equals against the codes, not numerically.
     */
    private String status;//1正常 2迟到 3早退 5异常

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
