/*
 * Holds one report as eight strings and a boolean, with title and content each in a plain and a Sc
 * variant, and no logic beyond getters and setters.
 */
package com.jalvirel.finet.entity;

/**
 * A research report; fileUrl is its PDF.
 */
public class ReportEntity {
    private String id;
    private String title;
    private String titleSc;
    private String content;
    private String contentSc;
    private String publishTime;
    /**
     * fileName and fileUrl are stored independently; the name is not derived from the URL.
     */
    private String fileName;
    private String fileUrl;
    /**
     * The accessors isAd and setAd form a bean property named ad, so JavaBeans-style introspection
     * reports it as ad rather than isAd. The field starts false.
     */
    private boolean isAd;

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

    public String getTitleSc() {
        return titleSc;
    }

    public void setTitleSc(String titleSc) {
        this.titleSc = titleSc;
    }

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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }
}
