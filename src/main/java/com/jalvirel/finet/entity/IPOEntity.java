/*
 * Holds one IPO listing as a serializable bean: an IPOStock and an IPOPrice object plus seven text
 * fields, each reached through a plain getter and setter pair with no checks, conversion or
 * defaults. Every field starts null until a setter or a reflective mapper fills it, so callers
 * must handle null for any of them.
 */
package com.jalvirel.finet.entity;

import com.jalvirel.finet.ui.quotation.entity.IPOPrice;
import com.jalvirel.finet.ui.quotation.entity.IPOStock;

import java.io.Serializable;

/**
 * Implements Serializable, so any non-null IPOStock or IPOPrice stored here must also be
 * serializable for the whole object to be written.
 */
public class IPOEntity implements Serializable {
    private IPOStock ASSET;//IPO股票基本信息
    private IPOPrice LATEST_PRICE;

    private String LISTING_DATETIME;//上市时间


    private String LISTING_PRICE;


    /**
     * Prices, dates and the share offer are kept as raw strings; nothing here parses them, so
     * their format is whatever the setter received.
     */
    private String OFFER_PRICE_RANGE;
    private String APPLICATION_LIST_CLOSE;
    private String APPLICATION_LIST_OPEN;
    private String GLOBAL_SHARE_OFFER;
    private String RESULT_ANNOUNCEMENT;

    public IPOStock getASSET() {
        return ASSET;
    }

    public void setASSET(IPOStock ASSET) {
        this.ASSET = ASSET;
    }

    public IPOPrice getLATEST_PRICE() {
        return LATEST_PRICE;
    }

    public void setLATEST_PRICE(IPOPrice LATEST_PRICE) {
        this.LATEST_PRICE = LATEST_PRICE;
    }

    public String getLISTING_DATETIME() {
        return LISTING_DATETIME;
    }

    public void setLISTING_DATETIME(String LISTING_DATETIME) {
        this.LISTING_DATETIME = LISTING_DATETIME;
    }

    public String getLISTING_PRICE() {
        return LISTING_PRICE;
    }

    public void setLISTING_PRICE(String LISTING_PRICE) {
        this.LISTING_PRICE = LISTING_PRICE;
    }

    public String getOFFER_PRICE_RANGE() {
        return OFFER_PRICE_RANGE;
    }

    public void setOFFER_PRICE_RANGE(String OFFER_PRICE_RANGE) {
        this.OFFER_PRICE_RANGE = OFFER_PRICE_RANGE;
    }

    public String getAPPLICATION_LIST_CLOSE() {
        return APPLICATION_LIST_CLOSE;
    }

    public void setAPPLICATION_LIST_CLOSE(String APPLICATION_LIST_CLOSE) {
        this.APPLICATION_LIST_CLOSE = APPLICATION_LIST_CLOSE;
    }

    public String getAPPLICATION_LIST_OPEN() {
        return APPLICATION_LIST_OPEN;
    }

    public void setAPPLICATION_LIST_OPEN(String APPLICATION_LIST_OPEN) {
        this.APPLICATION_LIST_OPEN = APPLICATION_LIST_OPEN;
    }

    public String getGLOBAL_SHARE_OFFER() {
        return GLOBAL_SHARE_OFFER;
    }

    public void setGLOBAL_SHARE_OFFER(String GLOBAL_SHARE_OFFER) {
        this.GLOBAL_SHARE_OFFER = GLOBAL_SHARE_OFFER;
    }

    public String getRESULT_ANNOUNCEMENT() {
        return RESULT_ANNOUNCEMENT;
    }

    public void setRESULT_ANNOUNCEMENT(String RESULT_ANNOUNCEMENT) {
        this.RESULT_ANNOUNCEMENT = RESULT_ANNOUNCEMENT;
    }


}
