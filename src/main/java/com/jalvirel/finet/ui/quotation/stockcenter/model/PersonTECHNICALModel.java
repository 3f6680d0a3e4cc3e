/*
 * Holds a fixed set of indicator values as text, each with a plain get/set pair and no parsing or
 * defaults. StockCenterModel hands out one instance through getTECHNICAL_INDICATORS and creates an
 * empty one on first access, so any field here may still be null.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.model;

import java.io.Serializable;

/**
 * All fields are String, so serializing an instance needs no other serializable type.
 */
public class PersonTECHNICALModel implements Serializable {
    private String MONTHMAX;
    private String MONTHMIN;
    private String RSI14;
    private String RSI9;
    private String SHARPERATIO;
    private String SMA10;
    private String SMA20;
    private String SMA250;
    private String SMA50;
    private String STANDDEV;

    public String getMONTHMAX() {
        return MONTHMAX;
    }

    public void setMONTHMAX(String MONTHMAX) {
        this.MONTHMAX = MONTHMAX;
    }

    public String getMONTHMIN() {
        return MONTHMIN;
    }

    public void setMONTHMIN(String MONTHMIN) {
        this.MONTHMIN = MONTHMIN;
    }

    public String getRSI14() {
        return RSI14;
    }

    public void setRSI14(String RSI14) {
        this.RSI14 = RSI14;
    }

    public String getRSI9() {
        return RSI9;
    }

    public void setRSI9(String RSI9) {
        this.RSI9 = RSI9;
    }

    public String getSHARPERATIO() {
        return SHARPERATIO;
    }

    public void setSHARPERATIO(String SHARPERATIO) {
        this.SHARPERATIO = SHARPERATIO;
    }

    public String getSMA10() {
        return SMA10;
    }

    public void setSMA10(String SMA10) {
        this.SMA10 = SMA10;
    }

    public String getSMA20() {
        return SMA20;
    }

    public void setSMA20(String SMA20) {
        this.SMA20 = SMA20;
    }

    public String getSMA250() {
        return SMA250;
    }

    public void setSMA250(String SMA250) {
        this.SMA250 = SMA250;
    }

    public String getSMA50() {
        return SMA50;
    }

    public void setSMA50(String SMA50) {
        this.SMA50 = SMA50;
    }

    public String getSTANDDEV() {
        return STANDDEV;
    }

    /**
     * Overwrites without validation; the class keeps no relation among its values, so for example
     * SMA10 and SMA250 are stored independently.
     */
    public void setSTANDDEV(String STANDDEV) {
        this.STANDDEV = STANDDEV;
    }
}
