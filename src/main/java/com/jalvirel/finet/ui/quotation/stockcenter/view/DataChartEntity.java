/*
 * A Serializable record for one data-chart field. It holds a key, a value, labels in three locales
 * (zhCN, zhTW, enUS) and detail text. Serializable lets it be put into a Bundle or an Intent
 * extra.
 */
package com.jalvirel.finet.ui.quotation.stockcenter.view;

import java.io.Serializable;

public class DataChartEntity implements Serializable {
    private String key;
    private String value;
    private String zhCN;
    private String zhTW;
    private String enUS;
    private String detail;

    public DataChartEntity() {
    }

    /**
     * The value, enUS and detail fields stay null here until their setters are called.
     */
    public DataChartEntity(String key, String zhCN, String zhTW) {
        this.key = key;
        this.zhCN = zhCN;
        this.zhTW = zhTW;
    }

    /**
     * Like the three-argument constructor, but it also sets value. enUS and detail are still left
     * null.
     */
    public DataChartEntity(String key, String value, String zhCN, String zhTW) {
        this.key = key;
        this.value = value;
        this.zhCN = zhCN;
        this.zhTW = zhTW;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getZhCN() {
        return zhCN;
    }

    public void setZhCN(String zhCN) {
        this.zhCN = zhCN;
    }

    public String getZhTW() {
        return zhTW;
    }

    public void setZhTW(String zhTW) {
        this.zhTW = zhTW;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getEnUS() {
        return enUS;
    }

    public void setEnUS(String enUS) {
        this.enUS = enUS;
    }
}
