/*
 * Holds one trade record as eleven strings with plain getters and setters. The ids tie the record
 * to its portfolio and stock, and the names are stored alongside them for display. Nothing is
 * parsed here, so every number and date stays as text.
 */
package com.jalvirel.finet.ui.home.my.portfolio;

/**
 * One buy or sell of a portfolio.
 */
public class TradeRecordEntity {
    private String trans_id;
    private String portfolio_id;
    private String portfolio_name;
    private String stock_code;
    private String stock_name;
    /**
     * trans_type is text, so callers compare its string value, and a record whose type was never
     * set has null here.
     */
    private String trans_type;
    private String trans_date;
    /**
     * price, vol, fee and turnover are strings. Any sum or product needs parsing first, and a null
     * or non-numeric value must be handled before that. Nothing here checks that turnover agrees
     * with price and vol.
     */
    private String price;
    private String vol;
    private String fee;
    private String turnover;

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public String getPortfolio_id() {
        return portfolio_id;
    }

    public void setPortfolio_id(String portfolio_id) {
        this.portfolio_id = portfolio_id;
    }

    public String getPortfolio_name() {
        return portfolio_name;
    }

    public void setPortfolio_name(String portfolio_name) {
        this.portfolio_name = portfolio_name;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public String getTrans_type() {
        return trans_type;
    }

    public void setTrans_type(String trans_type) {
        this.trans_type = trans_type;
    }

    public String getTrans_date() {
        return trans_date;
    }

    public void setTrans_date(String trans_date) {
        this.trans_date = trans_date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTurnover() {
        return turnover;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }
}
