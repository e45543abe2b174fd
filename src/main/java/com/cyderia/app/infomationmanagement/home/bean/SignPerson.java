/*
 * Plain bean for one link of the approval chain. The approver list reads only name and department,
 * while sign records also carry the time, opinion and status as display strings.
 */
package com.cyderia.app.infomationmanagement.home.bean;

/**
 * 签批人：审批链上的一环（新建时的审批人、详情里的签字记录）
 */
public class SignPerson {
	private String id;//签字记录主键
	private String name;//签批人
	private String departmentName;//部门
	private String signTime;//签字时间
	private String signContent;//签字意见
	private String signStatusName;//签字状态
	/**
	 * The flag is text, so compare it with equals("0"), not as a number.
	 */
	private String editFlag;//"0" 只读，其余可填写意见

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

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getSignContent() {
		return signContent;
	}

	public void setSignContent(String signContent) {
		this.signContent = signContent;
	}

	public String getSignStatusName() {
		return signStatusName;
	}

	public void setSignStatusName(String signStatusName) {
		this.signStatusName = signStatusName;
	}

	public String getEditFlag() {
		return editFlag;
	}

	public void setEditFlag(String editFlag) {
		this.editFlag = editFlag;
	}
}
