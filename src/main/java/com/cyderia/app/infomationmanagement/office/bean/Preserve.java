/*
 * Serializable result of one lookup: the policy owner and product as strings, plus one list of
 * Security entries and one list of Claim entries. The setters store the given list references as
 * they are, so callers share those list objects.
 */
package com.cyderia.app.infomationmanagement.office.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一个民盛串号查到的投保人、产品和可选的保全类型或理赔类型
 */
public class Preserve implements Serializable {
    private String owner;
    private String product;
    /**
     * Null until setSecurities is called, because no empty list is created by default.
     */
    private List<Security> securities;
    private List<Claim> claims;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public List<Security> getSecurities() {
        return securities;
    }

    public void setSecurities(List<Security> securities) {
        this.securities = securities;
    }

    public List<Claim> getClaims() {
        return claims;
    }

    public void setClaims(List<Claim> claims) {
        this.claims = claims;
    }
}
