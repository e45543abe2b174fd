/*
 * One wallet transaction: a type, a signed amount, a timestamp as text, and a category.
 */
package com.cyderia.app.infomationmanagement.mine.bean;

/**
 * 钱包的一笔交易
 */
public class Deal {
	private String typeName;// 交易类型
	private double money;// 金额，负数为支出
	/**
	 * Kept as a string; because the format is fixed-width, sorting these strings as text also
	 * sorts them by time.
	 */
	private String time;// 时间 yyyy-MM-dd HH:mm:ss
	private String categoryName;// 车险、佣金

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
