package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 省份（Models.dataList 的元素）
 */
public class ProvinceModel {
}
