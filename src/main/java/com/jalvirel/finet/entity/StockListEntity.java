/*
 * Serializable bean for one stock list row extending StockListInfoBase, with its own CODE, name
 * list, expiry date, price string and selection and display flags. getCODE falls back to the
 * inherited code and getEXPIRY_DATE reformats an eight-character date, rather than just returning
 * their fields.
 */
package com.jalvirel.finet.entity;

import android.text.TextUtils;

import com.jalvirel.finet.ui.quotation.entity.StockListInfoBase;

import java.io.Serializable;
import java.util.List;

//股票部分的信息
public class StockListEntity extends StockListInfoBase implements Serializable{

    private String EXPIRY_DATE;//到期日date
    private String EX_PRICE;//到期价	double
    private String CODE;//证券代码
    private boolean select;
    private String INDEX_TYPE = "";
    private boolean isShow;

    private List<String> NAME;//名称,对象
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * When CODE is null or empty, copies the inherited code into CODE and returns it, so the
     * getter changes state; with CODE null and code "123" it returns "123", and later calls keep
     * "123" even if code changes.
     */
    public String getCODE() {
        if (TextUtils.isEmpty(CODE)) {

            CODE = code;
        }
        return CODE;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public List<String> getNAME() {
        return NAME;
    }

    public void setNAME(List<String> NAME) {
        this.NAME = NAME;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getINDEX_TYPE() {
        return INDEX_TYPE;
    }

    public void setINDEX_TYPE(String INDEX_TYPE) {
        this.INDEX_TYPE = INDEX_TYPE;
    }

    /**
     * An eight-character value such as "12345678" becomes "1234-56-78"; null and any other length
     * come back as stored.
     */
    public String getEXPIRY_DATE() {
        if (EXPIRY_DATE != null && EXPIRY_DATE.length() == 8) {
            return EXPIRY_DATE.substring(0, 4) + "-" + EXPIRY_DATE.substring(4, 6) + "-" + EXPIRY_DATE.substring(6, 8);
        }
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

    /**
     * Reads the CODE field directly, not getCODE, so it prints null before the fallback has run.
     */
    @Override
    public String toString() {
        return "StockListEntity{" +
                "CODE='" + CODE + '\'' +
                ", NAME=" + NAME +
                '}';
    }

    private static final long serialVersionUID = -4927907418165062075L;


}
