/*
 * Holds one salary record as a mutable bean: each private field is read and written only through
 * its own getter and setter, with no checks, conversion or computation between them. Monetary
 * components are doubles, most identity, location and level fields are Strings, and id and
 * distance are ints. Nothing ties the fields together, so a caller fills whichever ones it has and
 * reads them back unchanged. Fields never set keep Java defaults: 0 or 0.0 for numbers and null
 * for Strings.
 */
package com.cyderia.app.infomationmanagement.office.bean;

public class Salary {
    /**
     * Primitive int, so a record built without setId reports 0 rather than null, and an unset id
     * looks the same as a real 0.
     */
    private int id;
    private String position;
    private String name;
    /**
     * Like the other double amounts below, this defaults to 0.0 and accepts negative, NaN or
     * infinite values, because the setter does no range check.
     */
    private double initialCommission;//首年佣金
    private double lifelongSalary;//终身工资
    private double recommendationAward;//推荐奖
    private double managementAllowance;//管理津贴
    private double operatingExpenses;//业务费
    private double carAllowance;//车辆补助
    private double meritPay;//绩效工资
    private double segmentMonthAward;//分段月成绩
    private double ycAward;//yc奖
    private double basicSalary;//底薪
    private double renewalYearAward;//续收年奖
    /**
     * Stored on its own, apart from the component amounts above. No method here sums them, so
     * after changing a component the caller must set this again if the two should stay consistent.
     */
    private double total;//总收入
    private String phone;
    private String status;
    private double dxsAchievement;//对下属绩效
    private double dxqAchievement;
    private double renewalCommission;//续收佣金
    private String headImg;//头像
    private String salaryDate;//薪酬日期
    private String lineType;//线路类型
    private double biaobao;
    private double rate;
    private String branchCompanyName;//分公司名称
    private String address;
    private String provinceId;
    private String regionId;
    private String countyId;
    private double fbAchievement;//fb奖
    private String currentLevel;//当前级别
    private double valuePremium;//增值保费
    private String initialCommissionDetail;//首年佣金明细
    /**
     * An int, unlike the double amounts, so it cannot hold a fractional gap. Java will not pass a
     * double to setDistance without an explicit cast, and that cast turns 2.7 into 2.
     */
    private int distance;//距离下个级别
    private String nextLevel;//下个级别
    /**
     * Held as a String although the other allowances are doubles, so it comes back exactly as
     * stored and must be parsed before it can be added to them.
     */
    private String quotaAllowance;//定量津贴
    private String worknum;
    private String storeName;
    private String countyFranchiseesName;
    /**
     * A String, separate from the double total. Nothing here derives one from the other, so the
     * two can disagree.
     */
    private String realSalary;
    private String staffid;

    /**
     * Bean introspection derives property names from accessor names, so this property is
     * 'worknum'. TravelData spells its counterpart 'workNum', and a case-sensitive match by name
     * does not pair the two.
     */
    public String getWorknum() {
        return worknum;
    }

    public void setWorknum(String worknum) {
        this.worknum = worknum;
    }

    public String getSalaryDate() {
        return salaryDate;
    }

    public void setSalaryDate(String salaryDate) {
        this.salaryDate = salaryDate;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCountyFranchiseesName() {
        return countyFranchiseesName;
    }

    public void setCountyFranchiseesName(String countyFranchiseesName) {
        this.countyFranchiseesName = countyFranchiseesName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getInitialCommission() {
        return initialCommission;
    }

    public void setInitialCommission(double initialCommission) {
        this.initialCommission = initialCommission;
    }

    public double getLifelongSalary() {
        return lifelongSalary;
    }

    public void setLifelongSalary(double lifelongSalary) {
        this.lifelongSalary = lifelongSalary;
    }

    public double getRecommendationAward() {
        return recommendationAward;
    }

    public void setRecommendationAward(double recommendationAward) {
        this.recommendationAward = recommendationAward;
    }

    public double getManagementAllowance() {
        return managementAllowance;
    }

    public void setManagementAllowance(double managementAllowance) {
        this.managementAllowance = managementAllowance;
    }

    public double getOperatingExpenses() {
        return operatingExpenses;
    }

    public void setOperatingExpenses(double operatingExpenses) {
        this.operatingExpenses = operatingExpenses;
    }

    public double getCarAllowance() {
        return carAllowance;
    }

    public void setCarAllowance(double carAllowance) {
        this.carAllowance = carAllowance;
    }

    public double getMeritPay() {
        return meritPay;
    }

    public void setMeritPay(double meritPay) {
        this.meritPay = meritPay;
    }

    public double getSegmentMonthAward() {
        return segmentMonthAward;
    }

    public void setSegmentMonthAward(double segmentMonthAward) {
        this.segmentMonthAward = segmentMonthAward;
    }

    public double getYcAward() {
        return ycAward;
    }

    public void setYcAward(double ycAward) {
        this.ycAward = ycAward;
    }

    public double getBasicSalary() {
        return basicSalary;
    }

    public void setBasicSalary(double basicSalary) {
        this.basicSalary = basicSalary;
    }

    public double getRenewalYearAward() {
        return renewalYearAward;
    }

    public void setRenewalYearAward(double renewalYearAward) {
        this.renewalYearAward = renewalYearAward;
    }

    /**
     * Returns the stored value only and never recomputes it, so a record whose components were set
     * but whose total was not returns 0.0.
     */
    public double getTotal() {
        return total;
    }

    /**
     * Amounts are binary doubles, so sums passed in can carry rounding residue; for example, 0.1 +
     * 0.2 evaluates to 0.30000000000000004.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getBiaobao() {
        return biaobao;
    }

    public void setBiaobao(double biaobao) {
        this.biaobao = biaobao;
    }

    /**
     * Returns the stored double as is, because the class never relates rate to any other field.
     */
    public double getRate() {
        return rate;
    }

    /**
     * Accepts any double, including values above 1 or below 0, since nothing bounds it.
     */
    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getDxsAchievement() {
        return dxsAchievement;
    }

    public void setDxsAchievement(double dxsAchievement) {
        this.dxsAchievement = dxsAchievement;
    }

    public double getDxqAchievement() {
        return dxqAchievement;
    }

    public void setDxqAchievement(double dxqAchievement) {
        this.dxqAchievement = dxqAchievement;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getBranchCompanyName() {
        return branchCompanyName;
    }

    public void setBranchCompanyName(String branchCompanyName) {
        this.branchCompanyName = branchCompanyName;
    }

    public double getRenewalCommission() {
        return renewalCommission;
    }

    public void setRenewalCommission(double renewalCommission) {
        this.renewalCommission = renewalCommission;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public double getFbAchievement() {
        return fbAchievement;
    }

    public void setFbAchievement(double fbAchievement) {
        this.fbAchievement = fbAchievement;
    }

    public String getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(String currentLevel) {
        this.currentLevel = currentLevel;
    }

    public double getValuePremium() {
        return valuePremium;
    }

    public void setValuePremium(double valuePremium) {
        this.valuePremium = valuePremium;
    }

    public String getInitialCommissionDetail() {
        return initialCommissionDetail;
    }

    public void setInitialCommissionDetail(String initialCommissionDetail) {
        this.initialCommissionDetail = initialCommissionDetail;
    }

    /**
     * Another identifier, kept beside the int id and the worknum String. The class stores all
     * three separately and checks none against the others.
     */
    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(String nextLevel) {
        this.nextLevel = nextLevel;
    }

    public String getQuotaAllowance() {
        return quotaAllowance;
    }

    public void setQuotaAllowance(String quotaAllowance) {
        this.quotaAllowance = quotaAllowance;
    }

    public String getRealSalary() {
        return realSalary;
    }

    /**
     * Stores the reference as given, including null or text that is not a number, since nothing
     * parses it.
     */
    public void setRealSalary(String realSalary) {
        this.realSalary = realSalary;
    }
}
