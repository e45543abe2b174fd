/*
 * Holds one travel application record as a mutable bean: an int id and otherwise String fields,
 * each stored and returned through a plain getter and setter with no validation or conversion.
 * Most fields fall into groups by name prefix, such as card, license and guarantor, alongside
 * status, type, way, creation time, phone, and the car and package identifiers. Nothing links the
 * fields; for example, guarantorFlag neither clears nor requires the guarantor values. Fields
 * never set read as null, and id reads as 0.
 */
package com.cyderia.app.infomationmanagement.office.bean;

public class TravelData {
    /**
     * Primitive int, so it defaults to 0, while carId and packageId below are Strings. The record
     * therefore mixes numeric and text identifiers.
     */
    private int id;
    private String cardPositive;
    private String cardReverse;
    private String licensePositive;
    private String licenseReverse;
    private String applicationForm;
    private String marriageProve;
    private String bookHome;
    private String myPage;
    private String bankWater;
    private String houseProve;
    private String buyHouse;
    /**
     * The guarantor and guarantee fields that follow do not depend on guarantorFlag, so callers
     * decide which of them to fill.
     */
    private String guarantorPositive;
    private String guarantorReverse;
    private String guarantorHome;
    private String guarantorPage;
    private String guarantorProperty;
    private String guaranteeReport;
    private String guaranteePhone;
    private String applyReport;
    /**
     * The property name here is workNum, which differs in case from worknum in Salary, so a
     * case-sensitive name match between the two classes does not pair them.
     */
    private String workNum;
    private String travelStatus;//出行状态
    private String travelType;//出行类型
    private String travelWay;//出行方式
    /**
     * Held as text rather than a date type, so no format is enforced. Sorting records by it
     * compares characters, which matches time order only when every value uses the same
     * fixed-width layout.
     */
    private String createTime;//创建时间
    private String carId;
    private String packageId;
    private String phone;//联系人电话
    /**
     * A String, not a boolean, so any text is accepted, and an unset flag reads as null rather
     * than false.
     */
    private String guarantorFlag;//是否有担保人
    private String businessLicense;
    private String checkReport;
    private String cardProve;
    private String otherProve;
    private String financialReport;
    private String bankCard;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCardPositive() {
        return cardPositive;
    }

    public void setCardPositive(String cardPositive) {
        this.cardPositive = cardPositive;
    }

    public String getCardReverse() {
        return cardReverse;
    }

    public void setCardReverse(String cardReverse) {
        this.cardReverse = cardReverse;
    }

    public String getLicensePositive() {
        return licensePositive;
    }

    public void setLicensePositive(String licensePositive) {
        this.licensePositive = licensePositive;
    }

    public String getLicenseReverse() {
        return licenseReverse;
    }

    public void setLicenseReverse(String licenseReverse) {
        this.licenseReverse = licenseReverse;
    }

    public String getApplicationForm() {
        return applicationForm;
    }

    public void setApplicationForm(String applicationForm) {
        this.applicationForm = applicationForm;
    }

    public String getMarriageProve() {
        return marriageProve;
    }

    public void setMarriageProve(String marriageProve) {
        this.marriageProve = marriageProve;
    }

    public String getBookHome() {
        return bookHome;
    }

    public void setBookHome(String bookHome) {
        this.bookHome = bookHome;
    }

    public String getMyPage() {
        return myPage;
    }

    public void setMyPage(String myPage) {
        this.myPage = myPage;
    }

    public String getBankWater() {
        return bankWater;
    }

    public void setBankWater(String bankWater) {
        this.bankWater = bankWater;
    }

    public String getHouseProve() {
        return houseProve;
    }

    public void setHouseProve(String houseProve) {
        this.houseProve = houseProve;
    }

    public String getBuyHouse() {
        return buyHouse;
    }

    public void setBuyHouse(String buyHouse) {
        this.buyHouse = buyHouse;
    }

    public String getGuarantorPositive() {
        return guarantorPositive;
    }

    public void setGuarantorPositive(String guarantorPositive) {
        this.guarantorPositive = guarantorPositive;
    }

    public String getGuarantorReverse() {
        return guarantorReverse;
    }

    public void setGuarantorReverse(String guarantorReverse) {
        this.guarantorReverse = guarantorReverse;
    }

    public String getGuarantorHome() {
        return guarantorHome;
    }

    public void setGuarantorHome(String guarantorHome) {
        this.guarantorHome = guarantorHome;
    }

    public String getGuarantorPage() {
        return guarantorPage;
    }

    public void setGuarantorPage(String guarantorPage) {
        this.guarantorPage = guarantorPage;
    }

    public String getGuarantorProperty() {
        return guarantorProperty;
    }

    public void setGuarantorProperty(String guarantorProperty) {
        this.guarantorProperty = guarantorProperty;
    }

    public String getGuaranteeReport() {
        return guaranteeReport;
    }

    public void setGuaranteeReport(String guaranteeReport) {
        this.guaranteeReport = guaranteeReport;
    }

    public String getGuaranteePhone() {
        return guaranteePhone;
    }

    public void setGuaranteePhone(String guaranteePhone) {
        this.guaranteePhone = guaranteePhone;
    }

    public String getApplyReport() {
        return applyReport;
    }

    public void setApplyReport(String applyReport) {
        this.applyReport = applyReport;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }

    /**
     * Returns whatever text was last set. The class defines no allowed values and no order in
     * which statuses may change.
     */
    public String getTravelStatus() {
        return travelStatus;
    }

    public void setTravelStatus(String travelStatus) {
        this.travelStatus = travelStatus;
    }

    public String getTravelType() {
        return travelType;
    }

    public void setTravelType(String travelType) {
        this.travelType = travelType;
    }

    public String getTravelWay() {
        return travelWay;
    }

    public void setTravelWay(String travelWay) {
        this.travelWay = travelWay;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Stores the text unparsed, so an invalid or empty time is accepted.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCarId() {
        return carId;
    }

    /**
     * Stores the id as text, so leading zeros and non-numeric characters are kept unchanged.
     */
    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Separate from guaranteePhone, and setting one never changes the other.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGuarantorFlag() {
        return guarantorFlag;
    }

    /**
     * Does not touch the guarantor fields. A caller that switches the flag must clear or fill them
     * itself if they should agree.
     */
    public void setGuarantorFlag(String guarantorFlag) {
        this.guarantorFlag = guarantorFlag;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getCheckReport() {
        return checkReport;
    }

    public void setCheckReport(String checkReport) {
        this.checkReport = checkReport;
    }

    public String getCardProve() {
        return cardProve;
    }

    public void setCardProve(String cardProve) {
        this.cardProve = cardProve;
    }

    public String getOtherProve() {
        return otherProve;
    }

    public void setOtherProve(String otherProve) {
        this.otherProve = otherProve;
    }

    public String getFinancialReport() {
        return financialReport;
    }

    public void setFinancialReport(String financialReport) {
        this.financialReport = financialReport;
    }

    public String getBankCard() {
        return bankCard;
    }

    /**
     * Like every setter here, keeps the reference passed in, so a null argument is stored and
     * later returned as null.
     */
    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
