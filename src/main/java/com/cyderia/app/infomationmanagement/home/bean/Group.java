/*
 * Plain bean for one contact department. DepartmentAdapter reads childList's size for the head
 * count and needs the list to be non-null.
 */
package com.cyderia.app.infomationmanagement.home.bean;

import java.util.List;

/**
 * 通讯录的一个部门：部门名和其中的人员
 */
public class Group {
	private String groupName;
	private List<User> childList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<User> getChildList() {
		return childList;
	}

	public void setChildList(List<User> childList) {
		this.childList = childList;
	}
}
