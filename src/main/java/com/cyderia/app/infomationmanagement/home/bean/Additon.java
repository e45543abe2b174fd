/*
 * Plain bean shared by two uses: application type lists read id and name, and attachment lists
 * read src.
 */
package com.cyderia.app.infomationmanagement.home.bean;

/**
 * 申请类型（id、名称），或申请的附件（src 为服务器上的相对路径）
 */
public class Additon {
	private String id;//主键
	private String name;//申请类型名称
	private String src;//附件地址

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

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
