/*
 * Holds the update check's reply as six strings with plain getters and setters. Nothing is parsed
 * here, so the version and both flags stay as text.
 */
package com.jalvirel.finet.entity;

/**
 * The newest app version, from the update check.
 */
public class UpdateAppBean {
    private String version;
    /**
     * isupt and isforce are strings, not booleans: callers compare their text, and an unset flag
     * is null and matches no value.
     */
    private String isupt;
    private String isforce;
    private String url;
    private String content;
    private String content_sc;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsupt() {
        return isupt;
    }

    public void setIsupt(String isupt) {
        this.isupt = isupt;
    }

    public String getIsforce() {
        return isforce;
    }

    public void setIsforce(String isforce) {
        this.isforce = isforce;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
