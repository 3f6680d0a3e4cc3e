/*
 * Mutable holder of six string fields for one prize, each null until a setter fills it, with no
 * validation and no value derived from another.
 */
package com.jalvirel.finet.entity;

/**
 * A prize that points can be exchanged for.
 */
public class IntegralGoodsEntity {
    private String id;
    private String goodname;
    private String goodnameSC;
    private String goodimg;
    /**
     * price is text, so comparing it with a points balance needs parsing by the caller, and a null
     * or non-numeric value is not caught here.
     */
    private String price;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodname() {
        return goodname;
    }

    public void setGoodname(String goodname) {
        this.goodname = goodname;
    }

    public String getGoodnameSC() {
        return goodnameSC;
    }

    public void setGoodnameSC(String goodnameSC) {
        this.goodnameSC = goodnameSC;
    }

    public String getGoodimg() {
        return goodimg;
    }

    public void setGoodimg(String goodimg) {
        this.goodimg = goodimg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
