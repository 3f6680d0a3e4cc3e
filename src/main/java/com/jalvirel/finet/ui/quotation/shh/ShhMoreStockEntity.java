/*
 * Holds one stock quote row as strings, together with a list of names and an int that picks the
 * row layout. ShhMoreStockAdapter reads the code, name, last, low, high, change, percent change,
 * open, previous close, volume and turnover for display. It also reads viewType to choose between
 * a quote row and a decoration row. Fields are reached only through getters and setters, and the
 * class is Serializable so an instance can be used where serialization is required.
 */
package com.jalvirel.finet.ui.quotation.shh;

import java.io.Serializable;
import java.util.List;

/**
 * With no explicit constructor, the default no-argument one lets an instance start empty and be
 * filled through setters.
 */
public class ShhMoreStockEntity implements Serializable {

    /**
     * Price and volume values are stored as strings and never parsed here, so whatever text is
     * stored is what a row displays.
     */
    private String CODE;
    private String LAST;
    private String CHG;
    private String PCHG;
    private String ASK;
    private String BID;
    private String HIGH;
    private String LOW;
    private String OPEN;
    private String PRE_CLOSE;
    private String VOLUME;
    private String TURNOVER;
    private String REC_TIME;
    private String exchange;
    private String currency_code;
    private String uid;
    private String IEP;
    private String IEV;
    /**
     * Ordered by language. With two entries ["A","B"], a Chinese setting shows "A" and any other
     * setting shows "B"; with one entry, both settings show it.
     */
    private List<String> NAME;
    /**
     * Defaults to 0, which gives a quote row; only 1 selects the decoration row in
     * ShhMoreStockAdapter.
     */
    private int viewType;

    public String getCODE() {
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public List<String> getNAME() {
        return NAME;
    }

    public void setNAME(List<String> NAME) {
        this.NAME = NAME;
    }

    public String getLAST() {
        return LAST;
    }

    public void setLAST(String LAST) {
        this.LAST = LAST;
    }

    public String getCHG() {
        return CHG;
    }

    public void setCHG(String CHG) {
        this.CHG = CHG;
    }

    public String getPCHG() {
        return PCHG;
    }

    public void setPCHG(String PCHG) {
        this.PCHG = PCHG;
    }

    public String getVOLUME() {
        return VOLUME;
    }

    public void setVOLUME(String VOLUME) {
        this.VOLUME = VOLUME;
    }

    public String getTURNOVER() {
        return TURNOVER;
    }

    public void setTURNOVER(String TURNOVER) {
        this.TURNOVER = TURNOVER;
    }

    public String getPRE_CLOSE() {
        return PRE_CLOSE;
    }

    public void setPRE_CLOSE(String PRE_CLOSE) {
        this.PRE_CLOSE = PRE_CLOSE;
    }

    public String getASK() {
        return ASK;
    }

    public void setASK(String ASK) {
        this.ASK = ASK;
    }

    public String getBID() {
        return BID;
    }

    public void setBID(String BID) {
        this.BID = BID;
    }

    public String getHIGH() {
        return HIGH;
    }

    public void setHIGH(String HIGH) {
        this.HIGH = HIGH;
    }

    public String getLOW() {
        return LOW;
    }

    public void setLOW(String LOW) {
        this.LOW = LOW;
    }

    public String getOPEN() {
        return OPEN;
    }

    public void setOPEN(String OPEN) {
        this.OPEN = OPEN;
    }

    public String getREC_TIME() {
        return REC_TIME;
    }

    public void setREC_TIME(String REC_TIME) {
        this.REC_TIME = REC_TIME;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public String getCurrency_code() {
        return currency_code;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIEP() {
        return IEP;
    }

    public void setIEP(String IEP) {
        this.IEP = IEP;
    }

    public String getIEV() {
        return IEV;
    }

    public void setIEV(String IEV) {
        this.IEV = IEV;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
