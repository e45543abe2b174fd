/*
 * Plain data holder whose fields, all of them Strings, cover date, person, store, money, customer,
 * ranking and application figures. Each field has a matching getter and setter that do no checking
 * or conversion. The pairs follow JavaBean naming, so bean-based JSON libraries can fill an
 * instance by property name.
 */
package com.cyderia.app.infomationmanagement.crm.bean;

/**
 * No constructor is declared, so the implicit no-argument constructor creates an instance with
 * every field null.
 */
public class Crm {
	
	/**
	 * Stored exactly as it is set; nothing here parses or checks its format.
	 */
	private String date;
	/**
	 * Each count below is a String, so an unset value reads as null rather than 0, and callers
	 * must parse it before doing arithmetic.
	 */
	private String newPersonNum;
	private String goalPersonNum;
	private String personNum;
	private String newStoreNum;
	private String goalStoreNum;
	private String storeNum;
	private String effectiveStoreNum;//有效门店数
	/**
	 * Rates are text as well, so whether a value carries a percent sign or is a fraction depends
	 * on whoever sets it.
	 */
	private String effectiveStoreRate;//有效门店达成率
	private String newEffectiveStoreNum;//新增有效门店数
	private String newEffectiveStoreRate;//新增有效门店达成率
	
	/**
	 * Money figures are Strings, which keeps any decimal text unchanged; comparing them with
	 * String methods is lexical, so "9" sorts after "10".
	 */
	private String goalMoney;
	private String reachMoney;
	private String customerNum;
	private String visitedCustomer;
	/**
	 * Rankings are text too, so a rank of 10 sorts before a rank of 2 unless it is parsed first.
	 */
	private String humanRanking;//人力维度排名
	private String achievementRanking;//业绩维度排名
	private String customerRanking;//客户竞争力维度排名
	private String newStore;//进店
	private String applying;//申请中
	private String applyno;//未提交
	private String storeRate;//门店达成率
	private String personRate;//团队达成率
	
	/**
	 * Each getter returns the field as last set, or null if it was never set.
	 */
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getNewPersonNum() {
		return newPersonNum;
	}
	public void setNewPersonNum(String newPersonNum) {
		this.newPersonNum = newPersonNum;
	}
	public String getGoalPersonNum() {
		return goalPersonNum;
	}
	public void setGoalPersonNum(String goalPersonNum) {
		this.goalPersonNum = goalPersonNum;
	}
	public String getPersonNum() {
		return personNum;
	}
	public void setPersonNum(String personNum) {
		this.personNum = personNum;
	}
	public String getNewStoreNum() {
		return newStoreNum;
	}
	public void setNewStoreNum(String newStoreNum) {
		this.newStoreNum = newStoreNum;
	}
	public String getGoalStoreNum() {
		return goalStoreNum;
	}
	public void setGoalStoreNum(String goalStoreNum) {
		this.goalStoreNum = goalStoreNum;
	}
	public String getStoreNum() {
		return storeNum;
	}
	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}
	public String getEffectiveStoreNum() {
		return effectiveStoreNum;
	}
	public void setEffectiveStoreNum(String effectiveStoreNum) {
		this.effectiveStoreNum = effectiveStoreNum;
	}
	public String getEffectiveStoreRate() {
		return effectiveStoreRate;
	}
	public void setEffectiveStoreRate(String effectiveStoreRate) {
		this.effectiveStoreRate = effectiveStoreRate;
	}
	public String getNewEffectiveStoreNum() {
		return newEffectiveStoreNum;
	}
	public void setNewEffectiveStoreNum(String newEffectiveStoreNum) {
		this.newEffectiveStoreNum = newEffectiveStoreNum;
	}
	public String getNewEffectiveStoreRate() {
		return newEffectiveStoreRate;
	}
	public void setNewEffectiveStoreRate(String newEffectiveStoreRate) {
		this.newEffectiveStoreRate = newEffectiveStoreRate;
	}
	public String getGoalMoney() {
		return goalMoney;
	}
	public void setGoalMoney(String goalMoney) {
		this.goalMoney = goalMoney;
	}
	public String getReachMoney() {
		return reachMoney;
	}
	public void setReachMoney(String reachMoney) {
		this.reachMoney = reachMoney;
	}
	public String getCustomerNum() {
		return customerNum;
	}
	public void setCustomerNum(String customerNum) {
		this.customerNum = customerNum;
	}
	public String getVisitedCustomer() {
		return visitedCustomer;
	}
	public void setVisitedCustomer(String visitedCustomer) {
		this.visitedCustomer = visitedCustomer;
	}
	public String getHumanRanking() {
		return humanRanking;
	}
	public void setHumanRanking(String humanRanking) {
		this.humanRanking = humanRanking;
	}
	public String getAchievementRanking() {
		return achievementRanking;
	}
	public void setAchievementRanking(String achievementRanking) {
		this.achievementRanking = achievementRanking;
	}
	public String getCustomerRanking() {
		return customerRanking;
	}
	public void setCustomerRanking(String customerRanking) {
		this.customerRanking = customerRanking;
	}
	public String getNewStore() {
		return newStore;
	}
	public void setNewStore(String newStore) {
		this.newStore = newStore;
	}
	public String getApplying() {
		return applying;
	}
	public void setApplying(String applying) {
		this.applying = applying;
	}
	public String getApplyno() {
		return applyno;
	}
	public void setApplyno(String applyno) {
		this.applyno = applyno;
	}
	public String getPersonRate() {
		return personRate;
	}
	public void setPersonRate(String personRate) {
		this.personRate = personRate;
	}
	public String getStoreRate() {
		return storeRate;
	}
	public void setStoreRate(String storeRate) {
		this.storeRate = storeRate;
	}
}
