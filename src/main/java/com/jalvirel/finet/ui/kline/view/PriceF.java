package com.jalvirel.finet.ui.kline.view;

import android.graphics.Rect;

/**
 * The value range of a chart: maxValue/minValue as floats (prices, indicators), highest/lowest
 * as whole numbers (volume, OBV).
 */
public class PriceF {
    public long highest;
    public long lowest;
    public float maxValue;
    public float minValue;

    /**
     * The y of a value in border: maxValue at the top, minValue at the bottom. A flat range
     * (maxValue equal to minValue) puts every value at mid-height instead of dividing by zero.
     */
    public float toY(float value, Rect border) {
        if (maxValue == minValue) {
            return (border.top + border.bottom) / 2f;
        }
        return (maxValue - value) * (border.bottom - border.top) / (maxValue - minValue) + border.top;
    }
}
