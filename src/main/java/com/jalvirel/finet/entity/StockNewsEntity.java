/*
 * Holds one stock news item as six strings with plain getters and setters. No field is parsed or
 * checked, so times and counts stay in the text form they were set with, and an unset field stays
 * null.
 */
package com.jalvirel.finet.entity;

public class StockNewsEntity {
    private String newsid;
    private String title;
    private String title_sc;
    private String publish_time;
    /**
     * comment and praise are strings, not numbers: a caller that counts or adds them must parse
     * them first and handle null or non-numeric text.
     */
    private String comment;
    private String praise;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sc() {
        return title_sc;
    }

    public void setTitle_sc(String title_sc) {
        this.title_sc = title_sc;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }
}
