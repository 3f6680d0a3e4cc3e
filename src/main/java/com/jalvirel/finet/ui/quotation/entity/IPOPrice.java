/*
 * Holds one price snapshot as text: last price, change, percent change, volume, turnover, previous
 * close, high, low and open. Every field is a String stored and returned as it arrives, so grouped
 * numbers such as "4,498,693" keep their commas, and a caller doing arithmetic must strip them and
 * parse first. Unlike StockListInfoBase, none of these getters replaces a null value, so a key
 * absent from the reply leaves its field null.
 */
package com.jalvirel.finet.ui.quotation.entity;

//"LAST":"667.920","CHG":"26.120","PCHG":"4.056","VOLUME":"4,498,693","TURNOVER":"2,947,213,921.156","PRE_CLOSE":"641.800","HIGH":"0.000","LOW":"0.000","OPEN":""
public class IPOPrice {
    private String LAST;
    private String CHG;
    private String PCHG;
    private String VOLUME;
    private String TURNOVER;
    private String PRE_CLOSE;
    private String HIGH;
    private String LOW;
    private String OPEN;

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
}
