package com.jalvirel.finet.entity;

/**
 * A stock id ("code.exchange") that is on a watch list.
 */
public class HomeShowEntity {
    private String stockid;

    public String getStockid() {
        return stockid;
    }

    public void setStockid(String stockid) {
        this.stockid = stockid;
    }
}
