/*
 * Holds one person's summary row as plain Strings: name, position, organisation and image, plus
 * three groups named current, one and two, each with a fee, an actual and a rate. Every field is
 * set and read back verbatim, including the figures, so callers must parse them before any
 * arithmetic. Unset fields read as null.
 */
package com.cyderia.app.infomationmanagement.office.bean;

public class Statistics {
    private String name;
    private String position;
    private String orgName;
    private String headImg;
    /**
     * Fee, actual and rate in each group are independent fields. The class does not compute the
     * rate from the other two, so a caller that changes one of them must update the rate itself.
     */
    private String currentRollFee;
    private String currentRollActual;
    private String currentRollRate;
    private String oneRollFee;
    private String oneRollActual;
    private String oneRollRate;
    private String twoRollFee;
    private String twoRollActual;
    private String twoRollRate;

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

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCurrentRollFee() {
        return currentRollFee;
    }

    public void setCurrentRollFee(String currentRollFee) {
        this.currentRollFee = currentRollFee;
    }

    public String getCurrentRollActual() {
        return currentRollActual;
    }

    public void setCurrentRollActual(String currentRollActual) {
        this.currentRollActual = currentRollActual;
    }

    public String getCurrentRollRate() {
        return currentRollRate;
    }

    /**
     * Accepts any text, including an empty string or one that is not a number, since the value is
     * stored as a String without validation.
     */
    public void setCurrentRollRate(String currentRollRate) {
        this.currentRollRate = currentRollRate;
    }

    public String getOneRollFee() {
        return oneRollFee;
    }

    public void setOneRollFee(String oneRollFee) {
        this.oneRollFee = oneRollFee;
    }

    public String getOneRollActual() {
        return oneRollActual;
    }

    public void setOneRollActual(String oneRollActual) {
        this.oneRollActual = oneRollActual;
    }

    public String getOneRollRate() {
        return oneRollRate;
    }

    public void setOneRollRate(String oneRollRate) {
        this.oneRollRate = oneRollRate;
    }

    public String getTwoRollFee() {
        return twoRollFee;
    }

    public void setTwoRollFee(String twoRollFee) {
        this.twoRollFee = twoRollFee;
    }

    public String getTwoRollActual() {
        return twoRollActual;
    }

    public void setTwoRollActual(String twoRollActual) {
        this.twoRollActual = twoRollActual;
    }

    public String getTwoRollRate() {
        return twoRollRate;
    }

    /**
     * Last of the three groups, which mirror one another field for field. Adding another period
     * means adding the same three fields and their accessors.
     */
    public void setTwoRollRate(String twoRollRate) {
        this.twoRollRate = twoRollRate;
    }
}
