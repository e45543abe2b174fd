/*
 * Wraps a single review message string with a getter and a setter and nothing else.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 出行订单的审核信息（订单详情 message_list 的元素）
 */
public class Message {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
