/*
 * A stock list row that adds its own string code, a StockName and a selection flag to the
 * inherited quote fields.
 */
package com.jalvirel.finet.ui.quotation.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class StockListInfo2 extends StockListInfoBase implements Serializable {
    private String CODE;
    private StockName NAME;
    private boolean select;

    public String getCODE() {
        // Falls back to the inherited lowercase code when CODE is null or empty and stores it, so
        // later calls return that value without checking again.
        if (TextUtils.isEmpty(CODE)) {
            CODE = code;
        }
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }


    public StockName getNAME() {
        return NAME;
    }

    public void setNAME(StockName NAME) {
        this.NAME = NAME;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
