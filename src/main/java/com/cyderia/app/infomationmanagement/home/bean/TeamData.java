/*
 * Holds the team details of a departing staff member as four plain strings, set and read only
 * through the setters and getters; the team headcount is kept as text, not as a number.
 */
package com.cyderia.app.infomationmanagement.home.bean;

/**
 * 离职人的团队信息
 */
public class TeamData {
	private String entryDate;//入职时间
	private String higher;//上级
	private String positionName;//岗位
	private String count;//团队人数

	public String getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}

	public String getHigher() {
		return higher;
	}

	public void setHigher(String higher) {
		this.higher = higher;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
