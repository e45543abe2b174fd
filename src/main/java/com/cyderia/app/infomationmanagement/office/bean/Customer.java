/*
 * Carries one customer record: identity, personal details, contact data, insurance purchase
 * history and follow-up figures. Every field is a String, including numeric ones such as height,
 * children count and visit count, so callers must parse them before any arithmetic and allow for
 * null or blank values. Each field has a plain getter and setter with no validation. Serializable
 * lets a whole instance go into a Bundle or any other Java serialization stream.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import java.io.Serializable;

/**
 * 客户
 */
public class Customer implements Serializable {
    /**
     * There are two identifiers, id as the primary key and worknum as a separate staff number, so
     * they are not interchangeable.
     */
    private String id;//主键ID
    private String worknum;//工号
    private String name;//客户姓名
    private String sex;//性别
    /**
     * Height and weight are free text and no unit is fixed here, so any parsing has to agree with
     * whatever the data source sends.
     */
    private String height;//身高
    private String weight;//体重
    /**
     * idType, idNum and validDate together describe one identity document; changing one without
     * the others leaves a mismatched record.
     */
    private String idType;//证件类型
    private String idNum;//证件号码
    private String validDate;//证件有效期
    /**
     * Dates such as birthDate, validDate and buyTime are strings with no enforced format, so check
     * the format before comparing or parsing them.
     */
    private String birthDate;//出生日期
    private String maritalStatus;//婚姻状况
    private String nationality;//国籍
    /**
     * childrenNum is a count stored as text, so "0" and null differ: the first is a value and the
     * second an unset field.
     */
    private String childrenNum;//子女数
    private String incomeSource;//收入来源
    private String incomeLevel;//收入水平
    private String zipCode;//邮编
    private String permanentAddress;//地址
    private String telephone;//固话
    private String phone;//手机
    private String email;//邮箱
    /**
     * A string flag with no yes or no encoding fixed here, so check what the data source sends
     * before comparing it.
     */
    private String whetherBuyInsurance;//是否购买保险
    private String buyTime;//购买时间
    /**
     * Company and product each come as a code plus a display name. The code identifies the entry
     * and the name is what is shown, so keep the two in step when either changes.
     */
    private String insuranceCompany;//保险公司代码
    private String insuranceCompanyName;//保险公司
    private String productType;//产品代码
    private String productTypeName;//产品
    /**
     * annualPaid and paidYears are strings, so a total needs both parsed; "5000" per year over
     * "10" years gives 50000.
     */
    private String annualPaid;//年缴
    private String paidYears;//年限
    private String remark;//考核描述
    /**
     * visitingTimes and satisfaction are follow-up figures kept as text, so adding a visit means
     * parsing the count, adding one and storing it back as a string.
     */
    private String visitingTimes;//回访次数
    private String satisfaction;//满意度
    /**
     * createTime and updateTime are only set from outside; no other setter here stamps them.
     */
    private String createTime;//创建时间
    private String updateTime;//更新时间

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorknum() {
        return worknum;
    }

    public void setWorknum(String worknum) {
        this.worknum = worknum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getChildrenNum() {
        return childrenNum;
    }

    public void setChildrenNum(String childrenNum) {
        this.childrenNum = childrenNum;
    }

    public String getIncomeSource() {
        return incomeSource;
    }

    public void setIncomeSource(String incomeSource) {
        this.incomeSource = incomeSource;
    }

    public String getIncomeLevel() {
        return incomeLevel;
    }

    public void setIncomeLevel(String incomeLevel) {
        this.incomeLevel = incomeLevel;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWhetherBuyInsurance() {
        return whetherBuyInsurance;
    }

    public void setWhetherBuyInsurance(String whetherBuyInsurance) {
        this.whetherBuyInsurance = whetherBuyInsurance;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductTypeName() {
        return productTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        this.productTypeName = productTypeName;
    }

    public String getAnnualPaid() {
        return annualPaid;
    }

    public void setAnnualPaid(String annualPaid) {
        this.annualPaid = annualPaid;
    }

    public String getPaidYears() {
        return paidYears;
    }

    public void setPaidYears(String paidYears) {
        this.paidYears = paidYears;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVisitingTimes() {
        return visitingTimes;
    }

    public void setVisitingTimes(String visitingTimes) {
        this.visitingTimes = visitingTimes;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
