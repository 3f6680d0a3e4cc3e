/*
 * Serializable holder for one intraday minute chart. A Description carries the day's high, low,
 * previous close, open and volume text, and the data list carries per-minute points with price,
 * average line, volume and change values plus package-private screen-position fields.
 */
package com.jalvirel.finet.ui.kline;

import java.io.Serializable;
import java.util.ArrayList;

public class MinuteModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after recompiles, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * data : 每分钟数据
     */

    public Description description;
    public ArrayList<MinuteData> data;

    /**
     * Description and MinuteData are inner, not static, classes. Creating one needs an enclosing
     * MinuteModel (model.new MinuteData()), and serializing one also serializes that enclosing
     * model.
     */
    public class Description implements Serializable {
        public float HighestPrice;//最高价

        public float LowestPrice;//最低价

        public float closed_yesterday;//昨收

        public float today_ope;

        public String volume;
    }

    public class MinuteData implements Serializable {
        private static final long serialVersionUID = 1L;

        public float AverageLine;
        public float chg;

        public float latest_price;
        
        public long turn;
        
        public long volume;
        
        public float pchg;
        
        public float rise_and_decline;
        
        public String list_time;
        
        public float lowest_price;

        float screenXLocation = 0;

        /**
         * Like screenXLocation, it is package-private, starts at 0 and is reached through its
         * accessor pair.
         */
        float scaleLatestPrice;
		
		public float getScaleLatestPrice() {
			return scaleLatestPrice;
		}

		public void setScaleLatestPrice(float scaleLatestPrice) {
			this.scaleLatestPrice = scaleLatestPrice;
		}

        @Override
		public String toString() {
			return "MinuteData [latest_price=" + latest_price + ", volume="
					+ volume + ", list_time=" + list_time + ", lowest_price="
					+ lowest_price + "]";
		}

		public float getScreenXLocation() {
            return screenXLocation;
        }

        public void setKScreenXLocation(float screenXLocation) {
            this.screenXLocation = screenXLocation;
        }
        
    }
}
