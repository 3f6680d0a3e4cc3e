/*
 * Pairs a stock name with its vote count. Both are strings, so any sum or sort has to parse count
 * first.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

public class VoteEntity {
    private String stockname;
    private String count;

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
