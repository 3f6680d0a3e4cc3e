/*
 * Mutable record of one item, with all six fields as strings that stay null until set and are
 * never checked.
 */
package com.jalvirel.finet.entity;

/**
 * A reading-history entry; kind decides which screen a tap opens.
 */
public class HistoryEntity {
    /**
     * newsId is plain text, and nothing here ensures it is present before a tap uses it.
     */
    private String newsId;
    private String kind;
    private String title;
    /**
     * title and titleSc are separate; a caller wanting one with a fallback to the other must do
     * that itself.
     */
    private String titleSc;
    private String titleImg;
    /**
     * Stored as received; nothing here parses or formats the time.
     */
    private String publishTime;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleSc() {
        return titleSc;
    }

    public void setTitleSc(String titleSc) {
        this.titleSc = titleSc;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
}
