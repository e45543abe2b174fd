/*
 * Paging query holding a user id, a page number and a rows-per-page count. All three are set once
 * in the constructor and only read afterwards, with no range checks on page or rows.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 分页查询参数（转成 JSON 作为 data 参数上传）
 */
public class Datas {
    private String userId;//：用户ID（员工ID或工号）
    private int page;//：页码
    private int rows;//：每页条数

    public Datas(String userId, int page, int rows) {
        this.userId = userId;
        this.page = page;
        this.rows = rows;
    }

    public String getUserId() {
        return userId;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }
}
