/*
 * Gathers one security's detail record: scalar attributes as text plus five nested objects. The
 * getters for CODE, LEVEL1 and TECHNICAL_INDICATORS create and keep an empty object when the field
 * is null, so a chained call such as getLEVEL1().getCHG() needs no null check. DER_PROFILE and
 * NAME are returned as stored and may be null. getLISTED_DATE adds dashes to an eight-character
 * value on each read and leaves the stored field unchanged.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.model;

import android.text.TextUtils;

import com.jalvirel.finet.ui.quotation.entity.StockName;

import java.io.Serializable;

/**
 * Serializing an instance also writes its nested objects, so PersonCodeModel and StockName must be
 * serializable whenever those fields are non-null, or Java serialization fails.
 */
public class StockCenterModel implements Serializable {
    /**
     * This is the only field with a non-null default, so getASSET_ICON returns "" rather than null
     * until a setter stores something else, including null.
     */
    private String ASSET_ICON = "";
    private String ASSET_PROPERTY;              // 资产属性
    private String ASSET_TYPE;                  // 资产类型
    private String ASSET_TYPE_ID;
    private String BOND_PROFILE;
    /**
     * Starts as null; getCODE fills it on first read, but setCODE(null) clears it again, and the
     * next getCODE then builds a new empty object.
     */
    private PersonCodeModel CODE;
    private String DERIVATIVEs;                 // 衍生品
    private DERPROFILEModel DER_PROFILE;
    private String DPS;                         // 每股分红(Dividend Per Share)
    private String EPS;                         // 每股收益(Earnings Per Share)
    private String GMT;
    private String INDUSTRY_TYPE_CODE;          // 行业代码
    private String IS_LISTED;                   // 是否上市
    private PersonStockModel LEVEL1;            // 一级行情
    private String LISTED_DATE;                 // 上市日期
    private String LOT_SIZE;                    // 交易单位
    private String MARKET;                      // 市场
    private String MARKET_CAP;                  // 市值
    private String MTIME;
    private StockName NAME;
    private String NAV;                         // 每股净资产
    private String SHARE_CAP;                   // 总股本
    private String STAMP_DUTY;                  // 印花税
    private String SUSPENDED;                   // 是否停牌
    private PersonTECHNICALModel TECHNICAL_INDICATORS;  // 技术指标

    public String getASSET_ICON() {
        return ASSET_ICON;
    }

    public void setASSET_ICON(String ASSET_ICON) {
        this.ASSET_ICON = ASSET_ICON;
    }

    public String getASSET_PROPERTY() {
        return ASSET_PROPERTY;
    }

    public void setASSET_PROPERTY(String ASSET_PROPERTY) {
        this.ASSET_PROPERTY = ASSET_PROPERTY;
    }

    public String getASSET_TYPE() {
        return ASSET_TYPE;
    }

    public void setASSET_TYPE(String ASSET_TYPE) {
        this.ASSET_TYPE = ASSET_TYPE;
    }

    public String getASSET_TYPE_ID() {
        return ASSET_TYPE_ID;
    }

    public void setASSET_TYPE_ID(String ASSET_TYPE_ID) {
        this.ASSET_TYPE_ID = ASSET_TYPE_ID;
    }

    public String getBOND_PROFILE() {
        return BOND_PROFILE;
    }

    public void setBOND_PROFILE(String BOND_PROFILE) {
        this.BOND_PROFILE = BOND_PROFILE;
    }

    /**
     * Creates the object on the first call and stores it, so later calls return the same instance
     * and any changes made through it stay.
     */
    public PersonCodeModel getCODE() {
        if (CODE == null) {
            CODE = new PersonCodeModel();
        }
        return CODE;
    }

    public void setCODE(PersonCodeModel CODE) {
        this.CODE = CODE;
    }

    public String getDERIVATIVEs() {
        return DERIVATIVEs;
    }

    public void setDERIVATIVEs(String DERIVATIVEs) {
        this.DERIVATIVEs = DERIVATIVEs;
    }

    /**
     * Returns the field as stored with no creation on demand, so callers must handle null here,
     * unlike with getCODE or getLEVEL1.
     */
    public DERPROFILEModel getDER_PROFILE() {
        return DER_PROFILE;
    }

    public void setDER_PROFILE(DERPROFILEModel DER_PROFILE) {
        this.DER_PROFILE = DER_PROFILE;
    }

    public String getDPS() {
        return DPS;
    }

    public void setDPS(String DPS) {
        this.DPS = DPS;
    }

    public String getEPS() {
        return EPS;
    }

    public void setEPS(String EPS) {
        this.EPS = EPS;
    }

    public String getGMT() {
        return GMT;
    }

    public void setGMT(String GMT) {
        this.GMT = GMT;
    }

    public String getINDUSTRY_TYPE_CODE() {
        return INDUSTRY_TYPE_CODE;
    }

    public void setINDUSTRY_TYPE_CODE(String INDUSTRY_TYPE_CODE) {
        this.INDUSTRY_TYPE_CODE = INDUSTRY_TYPE_CODE;
    }

    public String getIS_LISTED() {
        return IS_LISTED;
    }

    public void setIS_LISTED(String IS_LISTED) {
        this.IS_LISTED = IS_LISTED;
    }

    /**
     * Same pattern as getCODE; the new PersonStockModel has all fields null, though its getCHG and
     * getPCHG still report "0.000".
     */
    public PersonStockModel getLEVEL1() {
        if (LEVEL1 == null) {
            LEVEL1 = new PersonStockModel();
        }
        return LEVEL1;
    }

    public void setLEVEL1(PersonStockModel LEVEL1) {
        this.LEVEL1 = LEVEL1;
    }

    public String getLISTED_DATE() {
        // Reformats only when the text is exactly eight characters long, splitting at positions 4
        // and 6 without checking for digits; for example, "12345678" becomes "1234-56-78". Null,
        // empty text or any other length is returned unchanged, so a value that already has dashes
        // passes through as is.
        if (!TextUtils.isEmpty(LISTED_DATE) && LISTED_DATE.length() == 8) {
            String year = LISTED_DATE.substring(0, 4);
            String month = LISTED_DATE.substring(4, 6);
            String day = LISTED_DATE.substring(6, 8);
            return year + "-" + month + "-" + day;
        }
        return LISTED_DATE;
    }

    public void setLISTED_DATE(String LISTED_DATE) {
        this.LISTED_DATE = LISTED_DATE;
    }

    public String getLOT_SIZE() {
        return LOT_SIZE;
    }

    public void setLOT_SIZE(String LOT_SIZE) {
        this.LOT_SIZE = LOT_SIZE;
    }

    public String getMARKET() {
        return MARKET;
    }

    public void setMARKET(String MARKET) {
        this.MARKET = MARKET;
    }

    public String getMARKET_CAP() {
        return MARKET_CAP;
    }

    public void setMARKET_CAP(String MARKET_CAP) {
        this.MARKET_CAP = MARKET_CAP;
    }

    public String getMTIME() {
        return MTIME;
    }

    public void setMTIME(String MTIME) {
        this.MTIME = MTIME;
    }

    /**
     * Also returned with no default, so it can be null.
     */
    public StockName getNAME() {
        return NAME;
    }

    public void setNAME(StockName NAME) {
        this.NAME = NAME;
    }

    public String getNAV() {
        return NAV;
    }

    public void setNAV(String NAV) {
        this.NAV = NAV;
    }

    public String getSHARE_CAP() {
        return SHARE_CAP;
    }

    public void setSHARE_CAP(String SHARE_CAP) {
        this.SHARE_CAP = SHARE_CAP;
    }

    public String getSTAMP_DUTY() {
        return STAMP_DUTY;
    }

    public void setSTAMP_DUTY(String STAMP_DUTY) {
        this.STAMP_DUTY = STAMP_DUTY;
    }

    public String getSUSPENDED() {
        return SUSPENDED;
    }

    public void setSUSPENDED(String SUSPENDED) {
        this.SUSPENDED = SUSPENDED;
    }

    /**
     * Same creation on demand as getCODE and getLEVEL1.
     */
    public PersonTECHNICALModel getTECHNICAL_INDICATORS() {
        if (TECHNICAL_INDICATORS == null) {
            TECHNICAL_INDICATORS = new PersonTECHNICALModel();
        }
        return TECHNICAL_INDICATORS;
    }

    public void setTECHNICAL_INDICATORS(PersonTECHNICALModel TECHNICAL_INDICATORS) {
        this.TECHNICAL_INDICATORS = TECHNICAL_INDICATORS;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so a nested object that was never fetched through its getter
        // prints as null, and LISTED_DATE appears in its stored form without dashes. DER_PROFILE
        // and TECHNICAL_INDICATORS use their own toString; neither class overrides it, so they
        // print in Object's default class-name-and-hash form.
        return "StockCenterModel{" +
                "ASSET_ICON='" + ASSET_ICON + '\'' +
                ", ASSET_PROPERTY='" + ASSET_PROPERTY + '\'' +
                ", ASSET_TYPE='" + ASSET_TYPE + '\'' +
                ", ASSET_TYPE_ID='" + ASSET_TYPE_ID + '\'' +
                ", BOND_PROFILE='" + BOND_PROFILE + '\'' +
                ", CODE=" + CODE +
                ", DERIVATIVEs='" + DERIVATIVEs + '\'' +
                ", DER_PROFILE='" + DER_PROFILE + '\'' +
                ", DPS='" + DPS + '\'' +
                ", EPS='" + EPS + '\'' +
                ", GMT='" + GMT + '\'' +
                ", INDUSTRY_TYPE_CODE='" + INDUSTRY_TYPE_CODE + '\'' +
                ", IS_LISTED='" + IS_LISTED + '\'' +
                ", LEVEL1=" + LEVEL1 +
                ", LISTED_DATE='" + LISTED_DATE + '\'' +
                ", LOT_SIZE='" + LOT_SIZE + '\'' +
                ", MARKET='" + MARKET + '\'' +
                ", MARKET_CAP='" + MARKET_CAP + '\'' +
                ", MTIME='" + MTIME + '\'' +
                ", NAME=" + NAME +
                ", NAV='" + NAV + '\'' +
                ", SHARE_CAP='" + SHARE_CAP + '\'' +
                ", STAMP_DUTY='" + STAMP_DUTY + '\'' +
                ", SUSPENDED='" + SUSPENDED + '\'' +
                ", TECHNICAL_INDICATORS=" + TECHNICAL_INDICATORS +
                '}';
    }
}
