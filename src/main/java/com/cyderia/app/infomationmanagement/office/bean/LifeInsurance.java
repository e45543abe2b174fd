/*
 * Holds one insurance product row: name, summary, detail page address, two image paths, sales and
 * price. All values are strings set and read through plain accessors with no checks. Price and
 * sales are kept as received and need parsing before any math or numeric sort, because as text
 * "199" sorts before "99".
 */
package com.cyderia.app.infomationmanagement.office.bean;

/**
 * 保险产品（寿险、卡单、微阅读列表的一行）
 */
public class LifeInsurance {
    private String productName;//：产品名称
    private String memo;//：简介
    private String url;//：详情页地址
    private String contentUrl;//：背景图路径
    private String titleUrl;//：标志图路径
    private String sales;//：销量
    private String price;//：价格

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
