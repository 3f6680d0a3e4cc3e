/*
 * Plain holder for one redemption record: three string fields with matching getters and setters,
 * each null until set and none checked.
 */
package com.jalvirel.finet.entity;

/**
 * One redeemed prize of the points record.
 */
public class GoodsOrderEntity {
    private String goodname;
    private String goodnameSC;
    /**
     * Kept as the text it was given; nothing here parses or formats it.
     */
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
