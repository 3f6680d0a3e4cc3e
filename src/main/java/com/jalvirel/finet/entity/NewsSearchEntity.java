/*
 * Plain holder of eight string fields for one item, used as the base of NewsDetailEntity, which
 * adds feed-layout fields. Every field is null until set and none is parsed, so date and reading
 * stay text.
 */
package com.jalvirel.finet.entity;

/**
 * A news or video item of a list or search result.
 */
public class NewsSearchEntity {
    private String news_id;
    /**
     * type is plain text, and nothing here derives from type or mp4url whether an item is a video.
     */
    private String type;
    private String title;
    private String image;
    private String mp4url;
    private String source;
    private String date;
    private String reading;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMp4url() {
        return mp4url;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }
}
