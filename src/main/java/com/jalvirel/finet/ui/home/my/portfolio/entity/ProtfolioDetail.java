/*
 * Carries one portfolio's totals, its id and its per-stock rows, with each row a ProtfolioList.
 * Every total is a String that nothing here parses or checks, so number formatting and conversion
 * are left to callers. The fixed serialVersionUID keeps serialized copies compatible while the
 * fields stay the same.
 */
package com.jalvirel.finet.ui.home.my.portfolio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 投资组合的相关数据指标的值
 */
public class ProtfolioDetail implements Serializable{

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -1767949520662285520L;
    private String netFaceProfit;
    private String netGainToday;
    private String netMarketValue;
    private String netProfit;
    private String netProfitRatio;
    /**
     * Null until it is set. The setter stores the given list reference itself, so later changes to
     * that list also show through this getter.
     */
    private List<ProtfolioList> portfolio_list;
    private String portfolio_id;

    public String getNetFaceProfit() {
        return netFaceProfit;
    }

    public void setNetFaceProfit(String netFaceProfit) {
        this.netFaceProfit = netFaceProfit;
    }

    public String getNetGainToday() {
        return netGainToday;
    }

    public void setNetGainToday(String netGainToday) {
        this.netGainToday = netGainToday;
    }

    public String getNetMarketValue() {
        return netMarketValue;
    }

    public void setNetMarketValue(String netMarketValue) {
        this.netMarketValue = netMarketValue;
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

    public List<ProtfolioList> getPortfolio_list() {
        return portfolio_list;
    }

    public void setPortfolio_list(List<ProtfolioList> portfolio_list) {
        this.portfolio_list = portfolio_list;
    }

    public String getPortfolio_id() {
        return portfolio_id;
    }

    public void setPortfolio_id(String portfolio_id) {
        this.portfolio_id = portfolio_id;
    }

    @Override
    public String toString() {
        // The row list is printed through List.toString. ProtfolioList does not override toString,
        // so each row prints as its class name and hash code, not its values.
        return "ProtfolioDetail{" +
                "netFaceProfit='" + netFaceProfit + '\'' +
                ", netGainToday='" + netGainToday + '\'' +
                ", netMarketValue='" + netMarketValue + '\'' +
                ", netProfit='" + netProfit + '\'' +
                ", netProfitRatio='" + netProfitRatio + '\'' +
                ", portfolio_list=" + portfolio_list +
                ", portfolio_id='" + portfolio_id + '\'' +
                '}';
    }
}
