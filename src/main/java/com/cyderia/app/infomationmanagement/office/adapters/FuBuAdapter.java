package com.cyderia.app.infomationmanagement.office.adapters;

/**
 * 分部列表适配器
 */
public class FuBuAdapter {
}
