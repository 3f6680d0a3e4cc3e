/*
 * Serializable container for a series of candlestick records. Each record holds prices, volume,
 * time text and precomputed indicator values such as moving averages, MACD, Bollinger bands and
 * RSI, plus two package-private layout fields. Being Serializable lets a single KData travel as an
 * Intent extra, as FullKLineActivity reads it.
 */
package com.jalvirel.finet.ui.kline;

import com.jalvirel.finet.ui.quotation.entity.StockName;

import java.io.Serializable;
import java.util.ArrayList;

public class KLineModel implements Serializable {

    /**
     * Has no initializer, so it is null until assigned.
     */
    public ArrayList<KData> data;

    public static class KData implements Serializable {

        public float better_height_price;

        public float better_low_price;

        public float close_price;

        public float open_price;
        // 成交量
        public Long volume;

        /**
         * Preset to 0.00% so records from either constructor start with that text instead of null.
         */
        public String rise_and_decline = "0.00%";

        public String list_time;

        public String data;

        public long OBV;

        public float chg;

        public float pchg;

        public float ma5;

        public float ma10;

        public float ma20;

        public float ma30;

        public float DIF;  //DIF指标

        public float DEA;//DEA指标

        public float MACD; //MACD指标

        public float EMA12;//12日EMA指标

        public float EMA26;//26日EMA指标

        public float BB_MID;//BOLL中轨指标

        public float BB_UPPER;  //BOLL上轨指标

        public float BB_LOWER; //BOLL下轨指标

        public float RSI12;// RSI12日指标

        public float RSI24;// RSI24日指标

        public float RSI14;// RSI14日指标

        public float RSI6;// RSI6日指标

        public float RWI; //RWI指标

        public float pre_close;

        public float ROC;

        public long turn;

        public float SAR_BB;

        public boolean SAR_UPPER;

        /**
         * Private and reached only through getContent and setContent; toString leaves it out.
         */
        private String content;

        /**
         * This field and scaleClosePrice have no public modifier and are reached from outside the
         * package only through the accessors below; both start at 0.
         */
        float screenXLocation = 0;

        float scaleClosePrice;

        public StockName NAME;

        /**
         * Sets only the four price fields: volume stays null, indicators stay 0 and
         * rise_and_decline keeps its 0.00% preset.
         */
        public KData(float better_height_price, float better_low_price, float close_price, float open_price) {
            super();
            this.better_height_price = better_height_price;
            this.better_low_price = better_low_price;
            this.close_price = close_price;
            this.open_price = open_price;
        }

        /**
         * Leaves numeric fields at 0 and object fields null, except rise_and_decline.
         */
        public KData(){
        }

        @Override
        public String toString() {
            // Prints only a subset of fields. Because volume is a boxed Long, an unset volume
            // prints as null rather than 0.
            return "KData [volume=" + volume + ", rise_and_decline=" + rise_and_decline + ", list_time=" + list_time + ", better_height_price=" + better_height_price + ", better_low_price="
                    + better_low_price + ", close_price=" + close_price + ", open_price=" + open_price + ", ma5=" + ma5 + ", ma10=" + ma10 + ", ma30=" + ma30 + ", screenXLocation="
                    + screenXLocation + ", scaleClosePrice=" + scaleClosePrice + "]";
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getScreenXLocation() {
            return screenXLocation;
        }

        /**
         * The setter name does not mirror getScreenXLocation, so search for setKScreenXLocation
         * when tracing writes.
         */
        public void setKScreenXLocation(float screenXLocation) {
            this.screenXLocation = screenXLocation;
        }

        public float getScaleClosePrice() {
            return scaleClosePrice;
        }

        public void setScaleClosePriceValue(float scaleClosePrice) {
            this.scaleClosePrice = scaleClosePrice;
        }

    }

}
