package com.jalvirel.finet.ui.quotation.entity;

import java.io.Serializable;

/**
 * The CODE of a ranking entry; uid is "CODE.EXCHANGE".
 */
public class StockCode implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
