/*
 * Adds a structured code object, a multilingual name and two string fields to the shared quote
 * fields of StockListInfoBase, for market rank rows shaped like the sample above. The name arrives
 * as a StockName holding one StockNameTXT per language entry, so display code picks the text for
 * the wanted language out of that list.
 */
package com.jalvirel.finet.ui.quotation.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

//"CODE":{"@IID":"",
//        "MIC":"HKEX",
//        "SYMBOL":"55:HKEX",
//        "TYPE":"",
//        "VALID":"Y"},
//		"NAME":{"TXT":[{"#text":"中庭国际","@xml:lang":"sc"},{"#text":"中庭國際","@xml:lang":"tc"},{"#text":"ZoomLion International","@xml:lang":"en"},{"#text":"ZoomLion International","@xml:lang":"jp"}]},
//						"EXPIRY_DATE":{"@xsi:nil":"true"},"EX_PRICE":{"@xsi:nil":"true"}}
public class MarketRankStockInfo extends StockListInfoBase implements Serializable {
    /**
     * A fixed version id keeps instances written by Java serialization readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 7676403038757187052L;
    private StockCode CODE;
    private StockName NAME;
    private String EXPIRY_DATE;
    private String EX_PRICE;

    public StockCode getCODE() {
        return CODE;
    }

    // Named, or fastjson puts the key "CODE" into the inherited String field code
    @JSONField(name = "CODE")
    public void setCODE(StockCode CODE) {
        this.CODE = CODE;
    }

    public StockName getNAME() {
        return NAME;
    }

    public void setNAME(StockName NAME) {
        this.NAME = NAME;
    }

    public String getEXPIRY_DATE() {
        return EXPIRY_DATE;
    }

    public void setEXPIRY_DATE(String EXPIRY_DATE) {
        this.EXPIRY_DATE = EXPIRY_DATE;
    }

    public String getEX_PRICE() {
        return EX_PRICE;
    }

    public void setEX_PRICE(String EX_PRICE) {
        this.EX_PRICE = EX_PRICE;
    }
}
