/*
 * Plain mutable bean of eight string fields for one item with id, title, content, publish time,
 * image and praise, exposed through unchecked getters and setters; unlike several sibling entities
 * it is not Serializable.
 */
package com.jalvirel.finet.entity;

public class NewAngelEntity {
    private String id;
    private String title;
    /**
     * content and contentSc, like title and titleSc, are independent fields: neither getter falls
     * back to the other when its own value is null.
     */
    private String content;
    private String publishTime;
    private String contentSc;
    private String titleSc;
    private String titleImg;
    /**
     * praise is a string, so any count it carries must be parsed by the caller and may be null.
     */
    private String praise;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentSc() {
        return contentSc;
    }

    public void setContentSc(String contentSc) {
        this.contentSc = contentSc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }
}
