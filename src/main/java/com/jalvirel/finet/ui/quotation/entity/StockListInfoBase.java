/*
 * Carries the shared fields of one quote row for the stock lists. These are price data as text,
 * identity fields such as code, exchange, uid, currency and language, and display fields: a
 * decoration title, a view type, a list of last values and a chart flag. Subclasses add their own
 * code and name fields and can fall back to the inherited code. Only the HIGH and LOW getters
 * change the stored value; every other accessor stores and returns its field as is.
 */
package com.jalvirel.finet.ui.quotation.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class StockListInfoBase implements Serializable {
    //    "LAST":"16.100","CHG":"-0.180","PCHG":"-1.106",
//            "VOLUME":"2887200","TURNOVER":"46966793","PRE_CLOSE":"16.280","ASK":"16.100","BID":"16.040",
//            "HIGH":"16.320","LOW":"16.090","OPEN":"16.240","REC_TIME":"20170926013222"},
    protected String LAST;
    protected String CHG;
    protected String PCHG;
    protected String VOLUME;
    protected String TURNOVER;
    protected String PRE_CLOSE;
    protected String ASK;
    protected String BID;
    protected String HIGH;
    protected String LOW;
    protected String OPEN;
    protected String REC_TIME;
    protected String exchange;
    protected String currency_code;
    protected String uid;
    protected String IEP;
    protected String IEV;
    protected List<String> lasts;
    protected String decorationTitle;
    /**
     * viewType starts at 0 and chartIsVisiable at false until a setter changes them.
     */
    protected int viewType;
    protected boolean chartIsVisiable;
    /**
     * The lowercase code is separate from the subclasses' CODE fields: StockListInfo2.getCODE
     * copies it in when its own CODE is empty, and fastjson can route the key "CODE" here, as
     * noted in MarketRankStockInfo.
     */
    protected String code;
    protected String lang;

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
        // TextUtils.isEmpty is true for null and for "", so a null HIGH is replaced by "" and
        // written back; after the first call the field is never null, and toString prints HIGH=''
        // instead of HIGH='null'.
        if (TextUtils.isEmpty(HIGH)) {
            HIGH = "";
        }
        return HIGH;
    }

    public void setHIGH(String HIGH) {
        this.HIGH = HIGH;
    }

    public String getLOW() {
        // Same rule as getHIGH: a null LOW becomes "" and is stored, so the field is never null
        // after the first call.
        if (TextUtils.isEmpty(LOW)) {
            LOW = "";
        }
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

    public String getDecorationTitle() {
        return decorationTitle;
    }

    public void setDecorationTitle(String decorationTitle) {
        this.decorationTitle = decorationTitle;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object;
     * the value is null when never set.
     */
    public List<String> getLasts() {
        return lasts;
    }

    public void setLasts(List<String> lasts) {
        this.lasts = lasts;
    }

    public boolean isChartIsVisiable() {
        return chartIsVisiable;
    }

    public void setChartIsVisiable(boolean chartIsVisiable) {
        this.chartIsVisiable = chartIsVisiable;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Override
    public String toString() {
        // Lists the quote, identity and display fields but not code or lang; HIGH and LOW print
        // null until their getters have run once.
        return "StockListInfoBase{" +
                "LAST='" + LAST + '\'' +
                ", CHG='" + CHG + '\'' +
                ", PCHG='" + PCHG + '\'' +
                ", VOLUME='" + VOLUME + '\'' +
                ", TURNOVER='" + TURNOVER + '\'' +
                ", PRE_CLOSE='" + PRE_CLOSE + '\'' +
                ", ASK='" + ASK + '\'' +
                ", BID='" + BID + '\'' +
                ", HIGH='" + HIGH + '\'' +
                ", LOW='" + LOW + '\'' +
                ", OPEN='" + OPEN + '\'' +
                ", REC_TIME='" + REC_TIME + '\'' +
                ", exchange='" + exchange + '\'' +
                ", currency_code='" + currency_code + '\'' +
                ", uid='" + uid + '\'' +
                ", IEP='" + IEP + '\'' +
                ", IEV='" + IEV + '\'' +
                ", lasts=" + lasts +
                ", decorationTitle='" + decorationTitle + '\'' +
                ", viewType=" + viewType +
                ", chartIsVisiable=" + chartIsVisiable +
                '}';
    }
}
