/*
 * Holds one stock as seven strings, each null until set. stockCode, stockSuffix, stockName, chg,
 * pchg and isCollect reappear under the same names on NewsDetailMuiltEntity, but nothing here
 * copies values between the two.
 */
package com.jalvirel.finet.entity;

/**
 * A stock named in a news article.
 */
public class RelatedStock {
    private String stockCode;
    private String stockSuffix;
    private String stockName;
    private String type;
    private String chg;
    private String pchg;
    /**
     * isCollect is text and may be null, so a caller testing it must compare strings and handle
     * null.
     */
    private String isCollect;

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockSuffix() {
        return stockSuffix;
    }

    public void setStockSuffix(String stockSuffix) {
        this.stockSuffix = stockSuffix;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }
}
