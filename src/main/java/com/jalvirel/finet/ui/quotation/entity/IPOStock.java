package com.jalvirel.finet.ui.quotation.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The ASSET of an IPO entry: its code, exchange and names (TXT, one per language).
 */
public class IPOStock implements Serializable {
    private String code;
    private String exchange;
    private List<StockNameTXT> TXT;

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

    public List<StockNameTXT> getTXT() {
        return TXT;
    }

    public void setTXT(List<StockNameTXT> TXT) {
        this.TXT = TXT;
    }
}
