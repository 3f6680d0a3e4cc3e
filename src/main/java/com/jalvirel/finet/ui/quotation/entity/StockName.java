/*
 * Wraps the list of per-language name entries parsed from a NAME object; TXT stays null when the
 * key is absent, so callers check before iterating.
 */
package com.jalvirel.finet.ui.quotation.entity;

import java.io.Serializable;
import java.util.List;

public class StockName implements Serializable{
    private static final long serialVersionUID = -3571128811870005571L;

    private List<StockNameTXT> TXT;

    public List<StockNameTXT> getTXT() {
        return TXT;
    }

    public void setTXT(List<StockNameTXT> TXT) {
        this.TXT = TXT;
    }

    @Override
    public String toString() {
        return "StockName{" +
                "TXT=" + TXT +
                '}';
    }
}
