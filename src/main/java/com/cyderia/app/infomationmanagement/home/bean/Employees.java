/*
 * Plain bean of a staff id and name; being Serializable, it can be put into an Intent or Bundle as
 * an extra.
 */
package com.cyderia.app.infomationmanagement.home.bean;

import java.io.Serializable;

/**
 * 搜索到的员工（离职人）
 */
public class Employees implements Serializable {
	private String id;//staffId
	private String name;//姓名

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
