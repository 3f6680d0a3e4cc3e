/*
 * Stores a minute-chart point's values as text, exactly as set. Nothing here parses, checks or
 * rounds them, so converting to numbers or dates is left to whoever reads them. The open and high
 * fields can be written in this class but have no getter here.
 */
package com.jalvirel.finet.ui.kline;

/**
 * One point of the minute chart.
 */
public class KLine {
    /**
     * Date and time are kept as two separate strings. A full timestamp has to be put together from
     * both by the reader.
     */
    private String date;
    private String time;
    private String open;
    private String high;
    private String low;
    private String last;
    private String volume;
    private String trunover;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getTrunover() {
        return trunover;
    }

    public void setTrunover(String trunover) {
        this.trunover = trunover;
    }
}
