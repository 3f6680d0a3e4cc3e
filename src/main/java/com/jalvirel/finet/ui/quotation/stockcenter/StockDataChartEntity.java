/*
 * A mutable holder for one data-chart tab. Its cells are kept in child, which the tab stores and
 * returns by reference.
 */
package com.jalvirel.finet.ui.quotation.stockcenter;

import java.util.List;

/**
 * A tab of the data charts (one key of dataChartLanguage) and its cells.
 */
public class StockDataChartEntity {
    private String key;
    private String name;
    private int chartType;
    /**
     * Null until setChild is called. getChild returns this same list rather than a copy, so adding
     * or removing cells through it changes the tab.
     */
    private List<StockDataChartCellEntity> child;

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public List<StockDataChartCellEntity> getChild() {
        return child;
    }

    public void setChild(List<StockDataChartCellEntity> child) {
        this.child = child;
    }
}
