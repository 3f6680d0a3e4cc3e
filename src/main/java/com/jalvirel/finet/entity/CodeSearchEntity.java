/*
 * Describes a stock in two shapes. code, exchange, type and names hold the form a search returns.
 * stockCode, stockName and stockSuffix hold the form saved in the search history. The class only
 * stores values and never fills one shape from the other, so a reader must know which shape it was
 * given.
 */
package com.jalvirel.finet.entity;

import java.util.List;

/**
 * A stock found by code or name; also the entries of the saved stock search history.
 */
public class CodeSearchEntity {
    private String code;
    private String exchange;
    private String type;
    private String listing_date;
    private String board;
    /**
     * The getter returns this same list, not a copy, so changes made through it change this
     * entity.
     */
    private List<String> names;
    /**
     * A primitive, so it is false until set.
     */
    private boolean add;
    /**
     * A string, not a boolean; this class gives it no meaning.
     */
    private String isCollect;
    private String stockCode;
    private String stockName;
    private String stockSuffix;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setListing_date(String listing_date) {
        this.listing_date = listing_date;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    public List<String> getNames() {
        return names;
    }

    public void setNames(List<String> names) {
        this.names = names;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockSuffix() {
        return stockSuffix;
    }

    public void setStockSuffix(String stockSuffix) {
        this.stockSuffix = stockSuffix;
    }
}
