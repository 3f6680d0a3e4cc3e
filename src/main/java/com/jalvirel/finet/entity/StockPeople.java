/*
 * Holds one writer's profile as eight strings with plain getters and setters. Nothing is parsed or
 * checked here: counts stay as text, photoUrl is not checked to be an address, and any field that
 * is never set stays null.
 */
package com.jalvirel.finet.entity;

/**
 * A stock-comment writer (column author).
 */
public class StockPeople {
    private String writerName;
    private String posts;
    private String description;
    /**
     * visits and articleNum are text, so sorting or adding them needs parsing first; compared as
     * strings, "9" would rank above "10".
     */
    private String visits;
    private String articleNum;
    private String photoUrl;
    private String sex;
    /**
     * iscollect is a string, not a boolean, so callers must compare its text, and a null value
     * matches no flag value.
     */
    private String iscollect;

    public String getWriterName() {
        return writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getArticleNum() {
        return articleNum;
    }

    public void setArticleNum(String articleNum) {
        this.articleNum = articleNum;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIscollect() {
        return iscollect;
    }

    public void setIscollect(String iscollect) {
        this.iscollect = iscollect;
    }
}
