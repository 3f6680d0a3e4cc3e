/*
 * Plain data holder for one banner entry, with getters and setters only and no constructor beyond
 * the default, so every field is null until set.
 */
package com.jalvirel.finet.entity;

/**
 * 轮播图
 */
public class BannerEntity {
    private String id;
    private String bannerUrl;
    /**
     * bannerUrl and bannerUrlfan are two separate URL strings, kept side by side like titleSim and
     * titleTra; nothing in this class chooses between them.
     */
    private String bannerUrlfan;
    private String titleSim;
    private String titleTra;
    private String type;
    /**
     * Kept as a string; this class does not convert it to a number.
     */
    private String banSort;
    /**
     * 跳转链接
     */
    private String linkeVal;

    /**
     * classify and type are independent strings; no method relates them.
     */
    private String classify;

    public String getBannerUrlfan() {
        return bannerUrlfan;
    }

    public void setBannerUrlfan(String bannerUrlfan) {
        this.bannerUrlfan = bannerUrlfan;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitleSim() {
        return titleSim;
    }

    public void setTitleSim(String titleSim) {
        this.titleSim = titleSim;
    }

    public String getTitleTra() {
        return titleTra;
    }

    public void setTitleTra(String titleTra) {
        this.titleTra = titleTra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBanSort() {
        return banSort;
    }

    public void setBanSort(String banSort) {
        this.banSort = banSort;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLinkeVal() {
        return linkeVal;
    }

    public void setLinkeVal(String linkeVal) {
        this.linkeVal = linkeVal;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }


}
