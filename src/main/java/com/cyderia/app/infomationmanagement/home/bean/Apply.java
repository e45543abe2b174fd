/*
 * Holds one application record: string fields plus a list of SignPerson entries, each exposed
 * through a matching getter and setter. No method validates, converts or copies anything. Dates,
 * counts, levels and statuses therefore stay exactly as the text that was set, and the sign list
 * is shared with whoever set it.
 */
package com.cyderia.app.infomationmanagement.home.bean;

import java.util.List;

public class Apply {
	private String id;//主键
	private String applyTypeName;//申请类型
	private String createTime;//创建时间
	private String dealStatusName;//审核状态
	private String positionName;//岗位名称
	private String higher;//申请人级别
	/**
	 * Kept as text; nothing here parses it as a number.
	 */
	private String personCount;//申请人数
	private String dimissionDate;//离岗日期
	private String forecastDate;//预计入岗日期
	private String documentPersonDepartment;//申请部门
	private String achievement;//业绩
	private String documentPersonName;//申请人
	private String textualInfo;//补充信息
	private String entryDate;//入职时间
	/**
	 * Stays null until set. It has no explicit initial value.
	 */
	private List<SignPerson> signPersonList;
	/**
	 * Stored as text; no code in this class reads or interprets it.
	 */
	private String signStatus;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApplyTypeName() {
		return applyTypeName;
	}

	public void setApplyTypeName(String applyTypeName) {
		this.applyTypeName = applyTypeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getDealStatusName() {
		return dealStatusName;
	}

	public void setDealStatusName(String dealStatusName) {
		this.dealStatusName = dealStatusName;
	}

	public String getTextualInfo() {
		return textualInfo;
	}

	public void setTextualInfo(String textualInfo) {
		this.textualInfo = textualInfo;
	}

	public String getDocumentPersonName() {
		return documentPersonName;
	}

	public void setDocumentPersonName(String documentPersonName) {
		this.documentPersonName = documentPersonName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getHigher() {
		return higher;
	}

	public void setHigher(String higher) {
		this.higher = higher;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getDimissionDate() {
		return dimissionDate;
	}

	public void setDimissionDate(String dimissionDate) {
		this.dimissionDate = dimissionDate;
	}

	public String getForecastDate() {
		return forecastDate;
	}

	public void setForecastDate(String forecastDate) {
		this.forecastDate = forecastDate;
	}

	public String getDocumentPersonDepartment() {
		return documentPersonDepartment;
	}

	public void setDocumentPersonDepartment(String documentPersonDepartment) {
		this.documentPersonDepartment = documentPersonDepartment;
	}

	public String getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	/**
	 * Returns the stored list itself, so changes through it affect this record.
	 */
	public List<SignPerson> getSignPersonList() {
		return signPersonList;
	}

	/**
	 * Stores the given reference; later changes to that list show up here.
	 */
	public void setSignPersonList(List<SignPerson> signPersonList) {
		this.signPersonList = signPersonList;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
}
