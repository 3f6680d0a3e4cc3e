/*
 * Holds a derivative profile as plain fields, each with a matching get/set pair and no checks or
 * conversion. Every field except ISSUER is text, so numbers, percentages and dates come out
 * exactly as they were set, and any parsing or formatting is up to the caller. StockCenterModel
 * keeps one instance in its DER_PROFILE field but, unlike its other nested models, never creates
 * it on demand, so it can be null there.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.model;

import com.jalvirel.finet.ui.quotation.entity.StockName;

import java.io.Serializable;

/**
 * Java serialization writes every field of this class; a non-null ISSUER is written too, so the
 * StockName object must also be serializable or writing fails with NotSerializableException.
 */
public class DERPROFILEModel implements Serializable {
    /**
     * No field has a default, so each stays null until its setter runs, and callers that display
     * these strings must handle null themselves.
     */
    private String CALL_LEVEL;
    private String CONV_RO;
    private String DELTA;
    private String DELTA_PER_SHARE;
    private String DERI_TYPE;
    private String EFFECTIVE_GEARING;
    private String EXPIRY_DATE;
    private String EX_COST;
    private String EX_PRICE;
    private String GEARING;
    private String HIST_VOLATILITY;
    private String IMPLIED_VOLATILITY;
    /**
     * This is the only field with an object type rather than String; it holds a plain reference,
     * so changes made to the StockName after setISSUER show up through getISSUER.
     */
    private StockName ISSUER;
    private String LAST_TRADE_DATE;
    private String MONEYNESS;
    private String NATURE;
    private String NR;
    private String OUTSTANDING_QTY;
    private String OUTSTANDING_QTY_PERCENT;
    private String PREMIUM;
    private String STANDARD;
    private String STYLE;
    private String UNDERLYING;
    private String VOLATILITY;

    public String getCALL_LEVEL() {
        return CALL_LEVEL;
    }

    public void setCALL_LEVEL(String CALL_LEVEL) {
        this.CALL_LEVEL = CALL_LEVEL;
    }

    public String getCONV_RO() {
        return CONV_RO;
    }

    public void setCONV_RO(String CONV_RO) {
        this.CONV_RO = CONV_RO;
    }

    public String getDELTA() {
        return DELTA;
    }

    public void setDELTA(String DELTA) {
        this.DELTA = DELTA;
    }

    public String getDELTA_PER_SHARE() {
        return DELTA_PER_SHARE;
    }

    public void setDELTA_PER_SHARE(String DELTA_PER_SHARE) {
        this.DELTA_PER_SHARE = DELTA_PER_SHARE;
    }

    public String getDERI_TYPE() {
        return DERI_TYPE;
    }

    public void setDERI_TYPE(String DERI_TYPE) {
        this.DERI_TYPE = DERI_TYPE;
    }

    public String getEFFECTIVE_GEARING() {
        return EFFECTIVE_GEARING;
    }

    public void setEFFECTIVE_GEARING(String EFFECTIVE_GEARING) {
        this.EFFECTIVE_GEARING = EFFECTIVE_GEARING;
    }

    /**
     * Returns the date text unchanged; unlike StockCenterModel.getLISTED_DATE, no dashes are added
     * here.
     */
    public String getEXPIRY_DATE() {
        return EXPIRY_DATE;
    }

    public void setEXPIRY_DATE(String EXPIRY_DATE) {
        this.EXPIRY_DATE = EXPIRY_DATE;
    }

    public String getEX_COST() {
        return EX_COST;
    }

    public void setEX_COST(String EX_COST) {
        this.EX_COST = EX_COST;
    }

    public String getEX_PRICE() {
        return EX_PRICE;
    }

    public void setEX_PRICE(String EX_PRICE) {
        this.EX_PRICE = EX_PRICE;
    }

    public String getGEARING() {
        return GEARING;
    }

    public void setGEARING(String GEARING) {
        this.GEARING = GEARING;
    }

    public String getHIST_VOLATILITY() {
        return HIST_VOLATILITY;
    }

    public void setHIST_VOLATILITY(String HIST_VOLATILITY) {
        this.HIST_VOLATILITY = HIST_VOLATILITY;
    }

    public String getIMPLIED_VOLATILITY() {
        return IMPLIED_VOLATILITY;
    }

    public void setIMPLIED_VOLATILITY(String IMPLIED_VOLATILITY) {
        this.IMPLIED_VOLATILITY = IMPLIED_VOLATILITY;
    }

    /**
     * Returns the stored reference as is, which may be null.
     */
    public StockName getISSUER() {
        return ISSUER;
    }

    public void setISSUER(StockName ISSUER) {
        this.ISSUER = ISSUER;
    }

    public String getLAST_TRADE_DATE() {
        return LAST_TRADE_DATE;
    }

    public void setLAST_TRADE_DATE(String LAST_TRADE_DATE) {
        this.LAST_TRADE_DATE = LAST_TRADE_DATE;
    }

    public String getMONEYNESS() {
        return MONEYNESS;
    }

    public void setMONEYNESS(String MONEYNESS) {
        this.MONEYNESS = MONEYNESS;
    }

    public String getNATURE() {
        return NATURE;
    }

    public void setNATURE(String NATURE) {
        this.NATURE = NATURE;
    }

    public String getNR() {
        return NR;
    }

    public void setNR(String NR) {
        this.NR = NR;
    }

    public String getOUTSTANDING_QTY() {
        return OUTSTANDING_QTY;
    }

    public void setOUTSTANDING_QTY(String OUTSTANDING_QTY) {
        this.OUTSTANDING_QTY = OUTSTANDING_QTY;
    }

    /**
     * Held as text next to OUTSTANDING_QTY; the class does not derive one from the other, so the
     * two can disagree if they are set separately.
     */
    public String getOUTSTANDING_QTY_PERCENT() {
        return OUTSTANDING_QTY_PERCENT;
    }

    public void setOUTSTANDING_QTY_PERCENT(String OUTSTANDING_QTY_PERCENT) {
        this.OUTSTANDING_QTY_PERCENT = OUTSTANDING_QTY_PERCENT;
    }

    public String getPREMIUM() {
        return PREMIUM;
    }

    public void setPREMIUM(String PREMIUM) {
        this.PREMIUM = PREMIUM;
    }

    public String getSTANDARD() {
        return STANDARD;
    }

    public void setSTANDARD(String STANDARD) {
        this.STANDARD = STANDARD;
    }

    public String getSTYLE() {
        return STYLE;
    }

    public void setSTYLE(String STYLE) {
        this.STYLE = STYLE;
    }

    public String getUNDERLYING() {
        return UNDERLYING;
    }

    public void setUNDERLYING(String UNDERLYING) {
        this.UNDERLYING = UNDERLYING;
    }

    public String getVOLATILITY() {
        return VOLATILITY;
    }

    /**
     * Like every setter here, it accepts any string, including null or empty, and overwrites the
     * previous value without validation.
     */
    public void setVOLATILITY(String VOLATILITY) {
        this.VOLATILITY = VOLATILITY;
    }
}
