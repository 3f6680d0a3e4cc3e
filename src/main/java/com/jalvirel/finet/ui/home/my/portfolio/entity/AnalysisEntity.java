/*
 * Holds one sector's share of a portfolio's holdings: the sector code, two name variants and the
 * percentage, all kept as strings exactly as received. It has no logic beyond getters, setters and
 * a toString that prints all four fields with quoted values. The fixed serialVersionUID keeps
 * serialized instances readable as long as the field set does not change.
 */
package com.jalvirel.finet.ui.home.my.portfolio.entity;

import java.io.Serializable;

/**
 * 持仓分析
 */

public class AnalysisEntity implements Serializable {
    /**
     * 序列化id
     */
    private static final long serialVersionUID = 428577003778366865L;
    private String sector_code;
    private String sector_name_sc;
    private String sector_name_tc;
    /**
     * Stored as text, so a caller must parse it before doing any arithmetic or sorting by value.
     */
    private String sector_percent;

    public String getSector_code() {
        return sector_code;
    }

    public void setSector_code(String sector_code) {
        this.sector_code = sector_code;
    }

    public String getSector_name_sc() {
        return sector_name_sc;
    }

    public void setSector_name_sc(String sector_name_sc) {
        this.sector_name_sc = sector_name_sc;
    }

    public String getSector_name_tc() {
        return sector_name_tc;
    }

    public void setSector_name_tc(String sector_name_tc) {
        this.sector_name_tc = sector_name_tc;
    }

    public String getSector_percent() {
        return sector_percent;
    }

    public void setSector_percent(String sector_percent) {
        this.sector_percent = sector_percent;
    }

    @Override
    public String toString() {
        return "AnalysisEntity{" +
                "sector_code='" + sector_code + '\'' +
                ", sector_name_sc='" + sector_name_sc + '\'' +
                ", sector_name_tc='" + sector_name_tc + '\'' +
                ", sector_percent='" + sector_percent + '\'' +
                '}';
    }
}
