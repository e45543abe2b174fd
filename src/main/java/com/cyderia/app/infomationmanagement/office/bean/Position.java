/*
 * Holds one position as id and name strings, set and read through plain accessors with no
 * validation.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 增员岗位
 */
public class Position {
    private String id;//：岗位ID
    private String name;//：岗位名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
