package com.jalvirel.finet.ui.quotation.stockcenter;

/**
 * One yearly value of a data-chart cell; unit is its unit code (see DataChartView), -100 when
 * the data gives none.
 */
public class ChartValue {
    private String date;
    private String value;
    private int unit;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }
}
