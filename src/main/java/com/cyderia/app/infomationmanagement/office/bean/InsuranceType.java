package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 续期保单所保的一个险种（insuranceName）
 */
public class InsuranceType extends Product {
}
