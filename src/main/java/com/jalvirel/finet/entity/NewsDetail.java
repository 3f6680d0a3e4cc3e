/*
 * Holds one article as sixteen strings, with title, summary and content each in a plain and an _sc
 * variant; choosing between them is left to the reader. comment, praise, praise_num and collect
 * are strings as well, so any count or on/off value read from them needs parsing by the caller.
 * Nothing is derived or validated, and every field stays null until set.
 */
package com.jalvirel.finet.entity;

/**
 * A news article as the older detail screen reads it.
 */
public class NewsDetail {
    private String newsid;
    private String category_id;
    private String title;
    /**
     * An _sc field is independent of its plain partner; a null or empty _sc value is not replaced
     * with the plain one here.
     */
    private String title_sc;
    private String summary;
    private String summary_sc;
    private String content;
    private String content_sc;
    private String title_img;
    /**
     * keyword_sc has no plain partner in this class.
     */
    private String keyword_sc;
    /**
     * secCode is one string with no format check.
     */
    private String secCode;
    /**
     * publish_time is stored as received and not parsed.
     */
    private String publish_time;
    private String comment;
    /**
     * praise and praise_num are separate, and changing one does not update the other, so a caller
     * changing one must set the other itself.
     */
    private String praise;
    private String praise_num;
    private String collect;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary_sc() {
        return summary_sc;
    }

    public void setSummary_sc(String summary_sc) {
        this.summary_sc = summary_sc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_sc() {
        return content_sc;
    }

    public void setContent_sc(String content_sc) {
        this.content_sc = content_sc;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getKeyword_sc() {
        return keyword_sc;
    }

    public void setKeyword_sc(String keyword_sc) {
        this.keyword_sc = keyword_sc;
    }

    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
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

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }
}
