package com.jalvirel.finet.ui.kline.view;

/**
 * The value range of a chart: maxValue/minValue as floats (prices, indicators), highest/lowest
 * as whole numbers (volume, OBV).
 */
public class PriceF {
    public long highest;
    public long lowest;
    public float maxValue;
    public float minValue;
}
