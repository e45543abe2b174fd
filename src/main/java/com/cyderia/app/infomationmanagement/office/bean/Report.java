/*
 * Read-only holder of reporter, date and summary strings; with no setters, the fields stay null
 * unless filled by reflection.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 日报：汇报人、日期及小结（多条用@分隔）
 */
public class Report {
    private String reporter;
    private String date;
    private String summary;

    public String getReporter() {
        return reporter;
    }

    public String getDate() {
        return date;
    }

    public String getSummary() {
        return summary;
    }
}
