/*
 * Holds one A-side and one H-side record as serializable string fields, plus a StockName for each
 * side. Accessors only read and write fields, with no parsing or checks, so values keep whatever
 * text form they were set with.
 */
package com.jalvirel.finet.entity;

import com.jalvirel.finet.ui.quotation.entity.StockName;

import java.io.Serializable;

public class AHEntity implements Serializable {
    /**
     * Both codes start null; the class never derives one from the other.
     */
    private String acode;
    private String hcode;
    /**
     * ALAST through AYIELD each have an H counterpart below, HLAST through HYIELD, in the same
     * order, so code reading one side can read the other by the same suffix.
     */
    private String ALAST;
    private String APCHG;
    private String APE;
    private String AVOLUME;
    private String AYIELD;
    private String HLAST;
    private String HPCHG;
    private String HPE;
    private String HVOLUME;
    private String HYIELD;
    /**
     * PRICERELATIONS, RATE and VOLUMES have no A or H counterpart; they are stored once per
     * object.
     */
    private String PRICERELATIONS;
    private String RATE;
    private String VOLUMES;
    /**
     * Name objects rather than strings; they stay null until set, since there is no constructor
     * besides the default one.
     */
    private StockName ANAME;
    private StockName HNAME;

    /**
     * Like every accessor here, it returns the field as stored; a value never set reads as null.
     */
    public String getAcode() {
        return acode;
    }

    public void setAcode(String acode) {
        this.acode = acode;
    }

    public String getHcode() {
        return hcode;
    }

    public void setHcode(String hcode) {
        this.hcode = hcode;
    }

    public String getALAST() {
        return ALAST;
    }

    public void setALAST(String ALAST) {
        this.ALAST = ALAST;
    }

    public String getAPCHG() {
        return APCHG;
    }

    public void setAPCHG(String APCHG) {
        this.APCHG = APCHG;
    }

    public String getAPE() {
        return APE;
    }

    public void setAPE(String APE) {
        this.APE = APE;
    }

    public String getAVOLUME() {
        return AVOLUME;
    }

    public void setAVOLUME(String AVOLUME) {
        this.AVOLUME = AVOLUME;
    }

    public String getAYIELD() {
        return AYIELD;
    }

    public void setAYIELD(String AYIELD) {
        this.AYIELD = AYIELD;
    }

    public String getHLAST() {
        return HLAST;
    }

    public void setHLAST(String HLAST) {
        this.HLAST = HLAST;
    }

    public String getHPCHG() {
        return HPCHG;
    }

    public void setHPCHG(String HPCHG) {
        this.HPCHG = HPCHG;
    }

    public String getHPE() {
        return HPE;
    }

    public void setHPE(String HPE) {
        this.HPE = HPE;
    }

    public String getHVOLUME() {
        return HVOLUME;
    }

    public void setHVOLUME(String HVOLUME) {
        this.HVOLUME = HVOLUME;
    }

    public String getHYIELD() {
        return HYIELD;
    }

    public void setHYIELD(String HYIELD) {
        this.HYIELD = HYIELD;
    }

    public String getPRICERELATIONS() {
        return PRICERELATIONS;
    }

    public void setPRICERELATIONS(String PRICERELATIONS) {
        this.PRICERELATIONS = PRICERELATIONS;
    }

    public String getRATE() {
        return RATE;
    }

    public void setRATE(String RATE) {
        this.RATE = RATE;
    }

    public String getVOLUMES() {
        return VOLUMES;
    }

    public void setVOLUMES(String VOLUMES) {
        this.VOLUMES = VOLUMES;
    }

    public StockName getANAME() {
        return ANAME;
    }

    public void setANAME(StockName ANAME) {
        this.ANAME = ANAME;
    }

    public StockName getHNAME() {
        return HNAME;
    }

    public void setHNAME(StockName HNAME) {
        this.HNAME = HNAME;
    }
}
