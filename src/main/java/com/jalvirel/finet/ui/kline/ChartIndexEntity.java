package com.jalvirel.finet.ui.kline;

/**
 * An indicator of the K-line index list: mainIndex tells main-chart indicators from
 * sub-chart ones, select marks the one shown.
 */
public class ChartIndexEntity {
    private String name;
    private boolean mainIndex;
    private boolean select;

    // The first argument (0 at every call) is not used by the chart.
    public ChartIndexEntity(int id, String name, boolean mainIndex, boolean select) {
        this.name = name;
        this.mainIndex = mainIndex;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public boolean isMainIndex() {
        return mainIndex;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
