/*
 * Holds one stock row inside a portfolio as a plain Serializable bean. It has the stock code and
 * name, the last price, average buy and sell prices, quantity, change figures, and daily, face and
 * net profit values, all as strings. It also has one boolean, isShow. There is no logic; values go
 * in through setters and come out through getters unchanged.
 */
package com.jalvirel.finet.ui.home.my.portfolio.entity;

import java.io.Serializable;

/**
 *投资组合包含股票行情数据参数
 */
public  class ProtfolioList implements Serializable{

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -2523594204512400621L;
    /**
     * The only field that is not a string. It is false until setShow(true) is called, and its
     * accessor pair isShow/setShow makes bean tools see a property named show.
     */
    private boolean isShow;
    /**
     * Unlike the fields below it, code has no default and starts as null.
     */
    private String code;
    /**
     * These fields start as an empty string, so concatenating an unset value gives "" instead of
     * "null". A setter called with null replaces that default, so the empty-string guarantee holds
     * only until then.
     */
    private String name="";
    private String last="";
    private String avgBuy="";
    private String avgsSell="";
    private String quantity="";
    private String chg="";
    private String pchg="";
    private String dailyProfit="";
    private String marketValue="";
    private String faceProfit="";
    private String netProfit="";
    private String netProfitRatio="";

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getAvgBuy() {
        return avgBuy;
    }

    public void setAvgBuy(String avgBuy) {
        this.avgBuy = avgBuy;
    }

    public String getAvgsSell() {
        return avgsSell;
    }

    public void setAvgsSell(String avgsSell) {
        this.avgsSell = avgsSell;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getChg() {
        return chg;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    public String getPchg() {
        return pchg;
    }

    public void setPchg(String pchg) {
        this.pchg = pchg;
    }

    public String getDailyProfit() {
        return dailyProfit;
    }

    public void setDailyProfit(String dailyProfit) {
        this.dailyProfit = dailyProfit;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public String getFaceProfit() {
        return faceProfit;
    }

    public void setFaceProfit(String faceProfit) {
        this.faceProfit = faceProfit;
    }

    public String getNetProfit() {
        return netProfit;
    }

    public void setNetProfit(String netProfit) {
        this.netProfit = netProfit;
    }

    public String getNetProfitRatio() {
        return netProfitRatio;
    }

    public void setNetProfitRatio(String netProfitRatio) {
        this.netProfitRatio = netProfitRatio;
    }
}
