/*
 * Holds one video item's id, type, several title forms and two image fields, all as strings. It
 * stores and returns each value without choosing between them. Picking a title for the current
 * language from title, title_sc, titleZhcn and titleZhtw is left to the caller. The same goes for
 * choosing between title_img and image, and between publish_time and createtime.
 */
package com.jalvirel.finet.entity;

/**
 * A related video of a news item.
 */
public class FinTVEntity {
    private String newsid;
    private String type;
    private String title;
    private String title_sc;
    /**
     * Sits beside title_sc; this class does not relate the two.
     */
    private String titleZhcn;
    private String titleZhtw;
    private String title_img;
    private String image;
    /**
     * Both times are raw strings, and nothing here parses or compares them.
     */
    private String publish_time;
    private String createtime;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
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

    public String getTitle_sc() {
        return title_sc;
    }

    public void setTitle_sc(String title_sc) {
        this.title_sc = title_sc;
    }

    public String getTitleZhcn() {
        return titleZhcn;
    }

    public void setTitleZhcn(String titleZhcn) {
        this.titleZhcn = titleZhcn;
    }

    public String getTitleZhtw() {
        return titleZhtw;
    }

    public void setTitleZhtw(String titleZhtw) {
        this.titleZhtw = titleZhtw;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
