/*
 * Holds one document record as strings: originator, type, title, code, urgency, body, review
 * status, times, application details, and five numbered signer ids and signer names. A separate
 * signList holds SignPerson entries. Every method is a plain getter or setter with no checks,
 * conversion or copying. Related fields such as a status and its name, or a signer id and signer
 * name, are stored independently, and nothing here keeps them in step.
 */
package com.cyderia.app.infomationmanagement.home.bean;

import java.util.List;

public class DocumentInfo {
	/**
	 * Declared without private, unlike the other fields, so classes in this package can also read
	 * and write it directly.
	 */
	List<SignPerson> signList;
	private String id;//主键
	private String documentPerson;//发起人id
	private String documentPersonName;//发起人名称
	private String documentPersonDepartment;
	private String documentType;//单据类型
	private String documentTypeName;//单据类型名称
	private String documentTitle;//单据标题
	private String documentCode;//单据编号
	/**
	 * Separate from urgency below; setting one leaves the other unchanged.
	 */
	private String emergencyDegree;//紧急程度
	private String textualInfo;//正文
	private String additionalInfo;//附加信息
	/**
	 * Stored apart from dealStatusName; callers must set both to keep them matching.
	 */
	private String dealStatus;//审核状态
	private String dealStatusName;//审核状态名称
	private String createTime;//创建时间
	/**
	 * The signer slots are a fixed five fields. A sixth signer has no field, and unused slots stay
	 * null.
	 */
	private String signPerson1;//签收人1
	private String signPerson2;//签收人2
	private String signPerson3;//签收人3
	private String signPerson4;//签收人4
	private String signPerson5;//签收人5
	private String createId;
	private String departName;
	private String staffName;
	private String applyType;
	/**
	 * Kept as text like the other fields; nothing in this class compares or orders it.
	 */
	private String sort;

	/**
	 * These names are independent of signPerson1 to signPerson5; changing an id does not change
	 * its name.
	 */
	private String signPersonName1;
	private String signPersonName2;
	private String signPersonName3;
	private String signPersonName4;
	private String signPersonName5;

	private String positionName;
	private String higher;
	private String personCount;
	private String dimissionDate;//离岗日期
	private String forecastDate;//预计入岗日期
	private String achievement;//业绩
	private String entryDate;//入职时间
	private String applyTypeName;//申请类型
	/**
	 * A string rather than a boolean, so callers compare its text.
	 */
	private String isDeal;//是否处理
	private String finishTime;//办结时间

	private String urgency;
	/**
	 * Stored as text; no method here reads it.
	 */
	private String modifyFlag;

	public String getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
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

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getApplyTypeName() {
		return applyTypeName;
	}

	public void setApplyTypeName(String applyTypeName) {
		this.applyTypeName = applyTypeName;
	}

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getHigher() {
		return higher;
	}

	public void setHigher(String higher) {
		this.higher = higher;
	}

	public String getApplyType() {
		return applyType;
	}

	public void setApplyType(String applyType) {
		this.applyType = applyType;
	}

	public String getCreateId() {
		return createId;
	}

	public void setCreateId(String createId) {
		this.createId = createId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Returns the stored list itself, so edits to it change this record.
	 */
	public List<SignPerson> getSignList() {
		return signList;
	}

	public void setSignList(List<SignPerson> signList) {
		this.signList = signList;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDocumentPerson() {
		return documentPerson;
	}

	public void setDocumentPerson(String documentPerson) {
		this.documentPerson = documentPerson;
	}

	public String getDocumentPersonName() {
		return documentPersonName;
	}

	public void setDocumentPersonName(String documentPersonName) {
		this.documentPersonName = documentPersonName;
	}

	public String getDocumentType() {
		return documentType;
	}

	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getDocumentTypeName() {
		return documentTypeName;
	}

	public void setDocumentTypeName(String documentTypeName) {
		this.documentTypeName = documentTypeName;
	}

	public String getDocumentTitle() {
		return documentTitle;
	}

	public void setDocumentTitle(String documentTitle) {
		this.documentTitle = documentTitle;
	}

	public String getDocumentCode() {
		return documentCode;
	}

	public void setDocumentCode(String documentCode) {
		this.documentCode = documentCode;
	}

	public String getEmergencyDegree() {
		return emergencyDegree;
	}

	public void setEmergencyDegree(String emergencyDegree) {
		this.emergencyDegree = emergencyDegree;
	}

	public String getTextualInfo() {
		return textualInfo;
	}

	public void setTextualInfo(String textualInfo) {
		this.textualInfo = textualInfo;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	/**
	 * Returns the raw value set, which may differ from getDealStatusName if only one was set.
	 */
	public String getDealStatus() {
		return dealStatus;
	}

	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}

	public String getDealStatusName() {
		return dealStatusName;
	}

	public void setDealStatusName(String dealStatusName) {
		this.dealStatusName = dealStatusName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns null when the first slot was never set.
	 */
	public String getSignPerson1() {
		return signPerson1;
	}

	public void setSignPerson1(String signPerson1) {
		this.signPerson1 = signPerson1;
	}

	public String getSignPerson2() {
		return signPerson2;
	}

	public void setSignPerson2(String signPerson2) {
		this.signPerson2 = signPerson2;
	}

	public String getSignPerson3() {
		return signPerson3;
	}

	public void setSignPerson3(String signPerson3) {
		this.signPerson3 = signPerson3;
	}

	public String getSignPerson4() {
		return signPerson4;
	}

	public void setSignPerson4(String signPerson4) {
		this.signPerson4 = signPerson4;
	}

	public String getSignPerson5() {
		return signPerson5;
	}

	public void setSignPerson5(String signPerson5) {
		this.signPerson5 = signPerson5;
	}

	public String getDocumentPersonDepartment() {
		return documentPersonDepartment;
	}

	public void setDocumentPersonDepartment(String documentPersonDepartment) {
		this.documentPersonDepartment = documentPersonDepartment;
	}

	/**
	 * Returns the raw text, or null when it was never set.
	 */
	public String getIsDeal() {
		return isDeal;
	}

	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}

	public String getUrgency() {
		return urgency;
	}

	public void setUrgency(String urgency) {
		this.urgency = urgency;
	}

	public String getModifyFlag() {
		return modifyFlag;
	}

	public void setModifyFlag(String modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	/**
	 * Same pattern as the other four name slots: a plain read with no fallback to the matching id.
	 */
	public String getSignPersonName1() {
		return signPersonName1;
	}

	public void setSignPersonName1(String signPersonName1) {
		this.signPersonName1 = signPersonName1;
	}

	public String getSignPersonName2() {
		return signPersonName2;
	}

	public void setSignPersonName2(String signPersonName2) {
		this.signPersonName2 = signPersonName2;
	}

	public String getSignPersonName3() {
		return signPersonName3;
	}

	public void setSignPersonName3(String signPersonName3) {
		this.signPersonName3 = signPersonName3;
	}

	public String getSignPersonName4() {
		return signPersonName4;
	}

	public void setSignPersonName4(String signPersonName4) {
		this.signPersonName4 = signPersonName4;
	}

	public String getSignPersonName5() {
		return signPersonName5;
	}

	/**
	 * The last of the five name slots. It stores the value as given, including null.
	 */
	public void setSignPersonName5(String signPersonName5) {
		this.signPersonName5 = signPersonName5;
	}
}
