package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 分部
 */
public class FenBu {
}
