/*
 * Holds the coverage selection and premiums for one policy as strings keyed by the b036 coverage
 * codes. Every field starts at "0" rather than null, so a new instance reports each coverage and
 * each amount as "0", and getters return null only after a setter stores null. Callers read and
 * write fields one by one; nothing here links a coverage field to a premium or checks the values.
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 险种信息
 */

public class Insurance {
    // 险种代码
    private String b036001 = "0";//交强险
    /**
     * Each code field is independent: setting one does not change any other, and values are stored
     * exactly as given, so any meaning beyond "0" depends on the caller.
     */
    private String b036002 = "0";//商业责任险
    private String b036003 = "0";//车损险
    private String b036004 = "0";//盗抢险
    private String b036005 = "0";//司机险
    private String b036006 = "0";//乘客险
    private String b036007 = "0";//玻璃险
    private String b036013 = "0";//绝对免赔险
    private String b036014 = "0";//不计免赔险
    private String b036015="0";//自然损失险
    private String b036016 = "0";//涉水险
    private String b036017 = "0";//指定修理险
    private String b036018 = "0";//车身划痕险
    private String b036019 = "0";//车上货物责任险
    private String b036023 = "0";//精神损失险
    /**
     * Declared after b036023 though its code is lower; field order has no effect on the getters or
     * setters.
     */
    private String b036022 = "0";//半车盗抢险
    // 保费
    private String realPrm = "0";//真实价
    /**
     * The real and entered premiums come in pairs, realPrm with prm and traffRealPrm with
     * traffPrm, while taxRealPrm has no entered counterpart.
     */
    private String traffRealPrm = "0";//商业险真实价
    private String taxRealPrm = "0";//车船税
    /**
     * Amounts are strings, so totals need parsing first; parsing the default "0" gives zero.
     */
    private String prm = "0";//录入价
    private String traffPrm = "0";//录入商业险

    public String getB036001() {
        return b036001;
    }

    public void setB036001(String b036001) {
        // Passing null replaces the "0" default, after which the getter returns null.
        this.b036001 = b036001;
    }

    public String getB036002() {
        return b036002;
    }

    public void setB036002(String b036002) {
        this.b036002 = b036002;
    }

    public String getB036003() {
        return b036003;
    }

    public void setB036003(String b036003) {
        this.b036003 = b036003;
    }

    public String getB036004() {
        return b036004;
    }

    public void setB036004(String b036004) {
        this.b036004 = b036004;
    }

    public String getB036005() {
        return b036005;
    }

    public void setB036005(String b036005) {
        this.b036005 = b036005;
    }

    public String getB036006() {
        return b036006;
    }

    public void setB036006(String b036006) {
        this.b036006 = b036006;
    }

    public String getB036007() {
        return b036007;
    }

    public void setB036007(String b036007) {
        this.b036007 = b036007;
    }

    public String getB036013() {
        return b036013;
    }

    public void setB036013(String b036013) {
        this.b036013 = b036013;
    }

    public String getB036014() {
        return b036014;
    }

    public void setB036014(String b036014) {
        this.b036014 = b036014;
    }

    public String getB036015() {
        return b036015;
    }

    public void setB036015(String b036015) {
        this.b036015 = b036015;
    }

    public String getB036016() {
        return b036016;
    }

    public void setB036016(String b036016) {
        this.b036016 = b036016;
    }

    public String getB036017() {
        return b036017;
    }

    public void setB036017(String b036017) {
        this.b036017 = b036017;
    }

    public String getB036018() {
        return b036018;
    }

    public void setB036018(String b036018) {
        this.b036018 = b036018;
    }

    public String getB036019() {
        return b036019;
    }

    public void setB036019(String b036019) {
        this.b036019 = b036019;
    }

    public String getB036023() {
        return b036023;
    }

    public void setB036023(String b036023) {
        this.b036023 = b036023;
    }

    public String getB036022() {
        return b036022;
    }

    public void setB036022(String b036022) {
        this.b036022 = b036022;
    }

    public String getRealPrm() {
        return realPrm;
    }

    /**
     * Nothing here keeps realPrm equal to any sum of the other amounts; each setter writes only
     * its own field.
     */
    public void setRealPrm(String realPrm) {
        this.realPrm = realPrm;
    }

    public String getTraffRealPrm() {
        return traffRealPrm;
    }

    public void setTraffRealPrm(String traffRealPrm) {
        this.traffRealPrm = traffRealPrm;
    }

    public String getTaxRealPrm() {
        return taxRealPrm;
    }

    public void setTaxRealPrm(String taxRealPrm) {
        this.taxRealPrm = taxRealPrm;
    }

    public String getPrm() {
        return prm;
    }

    public void setPrm(String prm) {
        this.prm = prm;
    }

    public String getTraffPrm() {
        return traffPrm;
    }

    public void setTraffPrm(String traffPrm) {
        this.traffPrm = traffPrm;
    }
}
