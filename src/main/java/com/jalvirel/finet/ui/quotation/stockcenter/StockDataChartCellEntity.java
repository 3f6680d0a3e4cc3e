package com.jalvirel.finet.ui.quotation.stockcenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One cell (chart) of a data-chart tab. values holds the cell's two series; valueType (1 or 2)
 * picks the one drawn and selectType is the choice pending in the filter popup. unit starts at
 * -100, "no unit", and is raised to the largest unit of the values.
 */
public class StockDataChartCellEntity {
    private String key;
    private String name;
    private int chartType;
    private int valueType;
    private int selectType;
    private int unit = -100;
    private List<List<ChartValue>> values = new ArrayList<>();

    public StockDataChartCellEntity() {
        values.add(new ArrayList<ChartValue>());
        values.add(new ArrayList<ChartValue>());
    }

    public String getKey() {
        return key;
    }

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

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public List<List<ChartValue>> getValues() {
        return values;
    }
}
