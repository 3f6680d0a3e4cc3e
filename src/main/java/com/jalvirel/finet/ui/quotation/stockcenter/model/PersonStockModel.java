/*
 * Holds one security's quote values as text, with a get/set pair for each field. Most getters
 * return the stored value unchanged, possibly null. getCHG and getPCHG instead return "0.000" when
 * the value is missing, empty or contains the marker xsi:nil, so display code can show those two
 * without null checks. StockCenterModel hands out one instance through getLEVEL1 and creates an
 * empty one on first access.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Every field is a String, so any instance can be written by Java serialization with no other type
 * needing to be serializable.
 */
public class PersonStockModel implements Serializable {
    private String ASK;
    private String BID;
    private String CHG;
    private String HIGH;
    private String IEP;
    private String IEV;
    private String LAST;
    private String LOW;
    private String OPEN;
    private String PB;
    private String PCHG;
    private String PE;
    private String PRE_CLOSE;
    private String SPREAD_LOW;
    private String SPREAD_UP;
    private String TURNOVER;
    private String VOLUME;
    private String YEAR_HIGH;
    private String YEAR_LOW;
    private String YIELD;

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

    public String getCHG() {
        // TextUtils.isEmpty is true for both null and a zero-length string, and it runs first so
        // the contains check never sees null. For example, null, "" and any text containing
        // xsi:nil all give "0.000", while "1.250" is returned as is.
        if (!TextUtils.isEmpty(CHG) && !CHG.contains("xsi:nil")) {
            return CHG;
        } else {
            return "0.000";
        }
    }

    /**
     * Stores the raw value, even null or text with the xsi:nil marker; the substitution happens
     * only on read, so the field keeps exactly what was set.
     */
    public void setCHG(String CHG) {
        this.CHG = CHG;
    }

    public String getHIGH() {
        return HIGH;
    }

    public void setHIGH(String HIGH) {
        this.HIGH = HIGH;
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

    /**
     * Unlike CHG and PCHG, no default applies here, so a missing value comes back as null.
     */
    public String getLAST() {
        return LAST;
    }

    public void setLAST(String LAST) {
        this.LAST = LAST;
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

    public String getPB() {
        return PB;
    }

    public void setPB(String PB) {
        this.PB = PB;
    }

    public String getPCHG() {
        // Same rule as getCHG: "-2.5" is returned unchanged, but null, "" or any text containing
        // xsi:nil becomes "0.000".
        if (!TextUtils.isEmpty(PCHG) && !PCHG.contains("xsi:nil")) {
            return PCHG;
        } else {
            return "0.000";
        }
    }

    public void setPCHG(String PCHG) {
        this.PCHG = PCHG;
    }

    public String getPE() {
        return PE;
    }

    public void setPE(String PE) {
        this.PE = PE;
    }

    public String getPRE_CLOSE() {
        return PRE_CLOSE;
    }

    public void setPRE_CLOSE(String PRE_CLOSE) {
        this.PRE_CLOSE = PRE_CLOSE;
    }

    public String getSPREAD_LOW() {
        return SPREAD_LOW;
    }

    public void setSPREAD_LOW(String SPREAD_LOW) {
        this.SPREAD_LOW = SPREAD_LOW;
    }

    public String getSPREAD_UP() {
        return SPREAD_UP;
    }

    public void setSPREAD_UP(String SPREAD_UP) {
        this.SPREAD_UP = SPREAD_UP;
    }

    public String getTURNOVER() {
        return TURNOVER;
    }

    public void setTURNOVER(String TURNOVER) {
        this.TURNOVER = TURNOVER;
    }

    public String getVOLUME() {
        return VOLUME;
    }

    public void setVOLUME(String VOLUME) {
        this.VOLUME = VOLUME;
    }

    public String getYEAR_HIGH() {
        return YEAR_HIGH;
    }

    public void setYEAR_HIGH(String YEAR_HIGH) {
        this.YEAR_HIGH = YEAR_HIGH;
    }

    public String getYEAR_LOW() {
        return YEAR_LOW;
    }

    public void setYEAR_LOW(String YEAR_LOW) {
        this.YEAR_LOW = YEAR_LOW;
    }

    public String getYIELD() {
        return YIELD;
    }

    public void setYIELD(String YIELD) {
        this.YIELD = YIELD;
    }

    @Override
    public String toString() {
        // Reads the fields directly rather than through the getters, so CHG and PCHG appear as
        // stored: a null CHG prints as null here even though getCHG returns "0.000".
        return "PersonStockModel{" +
                "ASK='" + ASK + '\'' +
                ", BID='" + BID + '\'' +
                ", CHG='" + CHG + '\'' +
                ", HIGH='" + HIGH + '\'' +
                ", IEP='" + IEP + '\'' +
                ", IEV='" + IEV + '\'' +
                ", LAST='" + LAST + '\'' +
                ", LOW='" + LOW + '\'' +
                ", OPEN='" + OPEN + '\'' +
                ", PB='" + PB + '\'' +
                ", PCHG='" + PCHG + '\'' +
                ", PE='" + PE + '\'' +
                ", PRE_CLOSE='" + PRE_CLOSE + '\'' +
                ", SPREAD_LOW='" + SPREAD_LOW + '\'' +
                ", SPREAD_UP='" + SPREAD_UP + '\'' +
                ", TURNOVER='" + TURNOVER + '\'' +
                ", VOLUME='" + VOLUME + '\'' +
                ", YEAR_HIGH='" + YEAR_HIGH + '\'' +
                ", YEAR_LOW='" + YEAR_LOW + '\'' +
                ", YIELD='" + YIELD + '\'' +
                '}';
    }
}
