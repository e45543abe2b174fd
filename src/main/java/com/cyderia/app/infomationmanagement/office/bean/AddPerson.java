/*
 * Carries one staff record for confirmation or headcount changes as a plain bean: identity and
 * contact data, references to uploaded images, payment details and review state. Models keeps one
 * shared instance in its addPerson field, which screens fill in over several steps.
 * Models.clearPerson blanks most of its fields in place before a new entry. Every field except
 * isCreate is a String, so ids, status codes and flags travel as text and must be compared with
 * equals, not ==.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 人员转正，人员增减实体类
 */
public class AddPerson {
    /**
     * A fresh instance has null here, but clearPerson sets it to an empty string, so code that
     * checks for a missing id has to handle both.
     */
    private String id;//：主键ID
    private String name;//：姓名
    /**
     * Holds the post id while positionName holds its display name; clearPerson blanks this field
     * but leaves positionName, so the two can disagree until both are set again.
     */
    private String position;//：岗位ID
    private String idCard;//：身份证
    private String phone;//：手机
    private String idcardFontImg;//：身份证正面
    private String idcardBackImg;//：身份证反面
    private String idcardAll;//：身份证合照
    private String bankcardImg;//：银行卡照
    /**
     * Unlike bankcardImg, this field is not touched by clearPerson, so it can still hold the
     * previous applicant's value after a reset.
     */
    private String bankcardAll;//：银行卡合照
    private String signImg;//：签字照
    private String contractImg;//：劳动合同照
    private String referId;//：推荐人ID
    /**
     * clearPerson blanks referId but not this name, so after a reset a stale referrer name can sit
     * next to an empty referrer id.
     */
    private String referName;//:推荐人姓名
    /**
     * The only String field that clearPerson sets to "0" instead of an empty string, so a reset
     * record starts with that status value.
     */
    private String status;//：状态
    /**
     * applyTime and checkStaffId are left unchanged by clearPerson.
     */
    private String applyTime;//：申请时间
    private String checkStaffId;//：审核人ID
    private String descriptions;//：描述
    private String costStatus;//：手工费状态
    private String costReason;//：成本原因
    /**
     * workNum and staffStatus also keep their values across clearPerson.
     */
    private String workNum;//：工号
    private String staffStatus;//：员工状态
    /**
     * storeId and storeName are reset together by clearPerson, so they stay consistent across a
     * reset.
     */
    private String storeId;//: 门店部ID
    private String storeName;//：门店部名称
    /**
     * Every field from here down to salaryBankImg, including updateTime, is blanked by
     * clearPerson.
     */
    private String sureBookImg;//：认定书
    private String depositTicket;//：押金小票
    private String fontDriverLicense;//：驾驶证正面照
    private String backDriverLicense;//：驾驶证反面照
    private String fontDrivingLicense;//：行驶证正面照
    private String backDrivingLicense;//：行驶证反面照
    private String marriageCertificate;//：结婚证照片
    private String updateTime;//：更新时间
    private String receiptImg;//：收据照片
    private String salaryBankImg;//：工资卡照片
    /**
     * Stored as a String rather than a boolean, and not reset by clearPerson.
     */
    private String isPrint;//：是否打印过
    private String positionName;//：岗位名称
    /**
     * tradeInfo is blanked by clearPerson, while alipayType and wechatType below are not, so those
     * payment-type choices survive a reset.
     */
    private String tradeInfo;//：交易流水号
    private String alipayType;//：支付宝付款类型
    private String wechatType;//：微信付款类型

    /**
     * payUser survives clearPerson, whereas payType is blanked.
     */
    private String payUser;//：付款人
    /**
     * The only primitive field: false on a fresh instance and again after clearPerson, so a record
     * counts as an edit unless setIsCreate(true) is called.
     */
    private boolean isCreate;//是否是添加（不是修改）
    private String payType;//：个人付款类型

    public String getId() {
        return id;
    }

    /**
     * Like every setter here, it stores the value as given, with no trimming, validation or null
     * check.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdcardFontImg() {
        return idcardFontImg;
    }

    public void setIdcardFontImg(String idcardFontImg) {
        this.idcardFontImg = idcardFontImg;
    }

    public String getIdcardBackImg() {
        return idcardBackImg;
    }

    public void setIdcardBackImg(String idcardBackImg) {
        this.idcardBackImg = idcardBackImg;
    }

    public String getIdcardAll() {
        return idcardAll;
    }

    public void setIdcardAll(String idcardAll) {
        this.idcardAll = idcardAll;
    }

    public String getBankcardImg() {
        return bankcardImg;
    }

    public void setBankcardImg(String bankcardImg) {
        this.bankcardImg = bankcardImg;
    }

    public String getBankcardAll() {
        return bankcardAll;
    }

    public void setBankcardAll(String bankcardAll) {
        this.bankcardAll = bankcardAll;
    }

    public String getSignImg() {
        return signImg;
    }

    public void setSignImg(String signImg) {
        this.signImg = signImg;
    }

    public String getContractImg() {
        return contractImg;
    }

    public void setContractImg(String contractImg) {
        this.contractImg = contractImg;
    }

    public String getReferId() {
        return referId;
    }

    public void setReferId(String referId) {
        this.referId = referId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getCheckStaffId() {
        return checkStaffId;
    }

    public void setCheckStaffId(String checkStaffId) {
        this.checkStaffId = checkStaffId;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public String getCostStatus() {
        return costStatus;
    }

    public void setCostStatus(String costStatus) {
        this.costStatus = costStatus;
    }

    public String getCostReason() {
        return costReason;
    }

    public void setCostReason(String costReason) {
        this.costReason = costReason;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    public String getStaffStatus() {
        return staffStatus;
    }

    public void setStaffStatus(String staffStatus) {
        this.staffStatus = staffStatus;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getSureBookImg() {
        return sureBookImg;
    }

    public void setSureBookImg(String sureBookImg) {
        this.sureBookImg = sureBookImg;
    }

    public String getDepositTicket() {
        return depositTicket;
    }

    public void setDepositTicket(String depositTicket) {
        this.depositTicket = depositTicket;
    }

    public String getFontDriverLicense() {
        return fontDriverLicense;
    }

    public void setFontDriverLicense(String fontDriverLicense) {
        this.fontDriverLicense = fontDriverLicense;
    }

    public String getBackDriverLicense() {
        return backDriverLicense;
    }

    public void setBackDriverLicense(String backDriverLicense) {
        this.backDriverLicense = backDriverLicense;
    }

    public String getFontDrivingLicense() {
        return fontDrivingLicense;
    }

    public void setFontDrivingLicense(String fontDrivingLicense) {
        this.fontDrivingLicense = fontDrivingLicense;
    }

    public String getBackDrivingLicense() {
        return backDrivingLicense;
    }

    public void setBackDrivingLicense(String backDrivingLicense) {
        this.backDrivingLicense = backDrivingLicense;
    }

    public String getMarriageCertificate() {
        return marriageCertificate;
    }

    public void setMarriageCertificate(String marriageCertificate) {
        this.marriageCertificate = marriageCertificate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getReceiptImg() {
        return receiptImg;
    }

    public void setReceiptImg(String receiptImg) {
        this.receiptImg = receiptImg;
    }

    public String getSalaryBankImg() {
        return salaryBankImg;
    }

    public void setSalaryBankImg(String salaryBankImg) {
        this.salaryBankImg = salaryBankImg;
    }

    public String getIsPrint() {
        return isPrint;
    }

    public void setIsPrint(String isPrint) {
        this.isPrint = isPrint;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public String getAlipayType() {
        return alipayType;
    }

    public void setAlipayType(String alipayType) {
        this.alipayType = alipayType;
    }

    public String getWechatType() {
        return wechatType;
    }

    public void setWechatType(String wechatType) {
        this.wechatType = wechatType;
    }

    public String getPayUser() {
        return payUser;
    }

    public void setPayUser(String payUser) {
        this.payUser = payUser;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setIsCreate(boolean isCreate) {
        this.isCreate = isCreate;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getReferName() {
        return referName;
    }

    public void setReferName(String referName) {
        this.referName = referName;
    }
}
