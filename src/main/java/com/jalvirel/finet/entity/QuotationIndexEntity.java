/*
 * Serializable bean for one index quotation that extends StockListInfoBase and adds a code, an
 * internal code, a time string, a StockName, yearly high and low strings and a list of other
 * names. Its own private code field hides the code field that StockListInfoBase exposes to
 * subclasses, and the overridden getCode and setCode read and write only this subclass field.
 */
package com.jalvirel.finet.entity;

import com.jalvirel.finet.ui.quotation.entity.StockListInfoBase;
import com.jalvirel.finet.ui.quotation.entity.StockName;

import java.io.Serializable;
import java.util.List;

//指数部分的信息
public class QuotationIndexEntity extends StockListInfoBase implements Serializable{


    private String code;//指数代码
    private String FINET_INTERNAL_CODE;
    private String MTIME;//时间	datetime(string)
    private StockName NAME;//名称,对象
    private String YEAR_HIGH;
    private String YEAR_LOW;
    private List<String> otherNames;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    public String getMTIME() {
        return MTIME;
    }

    public void setMTIME(String MTIME) {
        this.MTIME = MTIME;
    }

    public StockName getNAME() {
        return NAME;
    }

    public void setNAME(StockName NAME) {
        this.NAME = NAME;
    }

    public String getYEAR_HIGH() {
        return YEAR_HIGH;
    }

    public void setYEAR_HIGH(String YEAR_HIGH) {
        this.YEAR_HIGH = YEAR_HIGH;
    }

    public String getYEAR_LOW() {
        return YEAR_LOW;
    }

    public void setYEAR_LOW(String YEAR_LOW) {
        this.YEAR_LOW = YEAR_LOW;
    }

    public String getFINET_INTERNAL_CODE() {
        return FINET_INTERNAL_CODE;
    }

    public void setFINET_INTERNAL_CODE(String FINET_INTERNAL_CODE) {
        this.FINET_INTERNAL_CODE = FINET_INTERNAL_CODE;
    }

    public List<String> getOtherNames() {
        return otherNames;
    }

    public void setOtherNames(List<String> otherNames) {
        this.otherNames = otherNames;
    }

    /**
     * Prints the subclass fields and then appends StockListInfoBase's toString; otherNames is left
     * out.
     */
    @Override
    public String toString() {
        return "QuotationIndexEntity{" +
                "FINET_INTERNAL_CODE='" + FINET_INTERNAL_CODE + '\'' +
                ", code='" + code + '\'' +
                ", MTIME='" + MTIME + '\'' +
                ", NAME=" + NAME +
                ", YEAR_HIGH='" + YEAR_HIGH + '\'' +
                ", YEAR_LOW='" + YEAR_LOW + '\'' +
                '}' + super.toString();
    }

    /**
     * Fixed serial version; keep it unchanged so objects serialized earlier still deserialize
     * after compatible field changes.
     */
    private static final long serialVersionUID = -5459741781000611943L;
}
