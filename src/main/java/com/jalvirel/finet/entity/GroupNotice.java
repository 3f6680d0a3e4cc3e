/*
 * Serializable string holder for a notice, with each title and content in an _sc and a _tc field.
 * Choosing between the two is left to the caller. All five fields start null and accept any text,
 * and create_time is not parsed.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

public class GroupNotice implements Serializable {
    /**
     * Each _sc field is independent of its _tc partner; setting one does not fill the other.
     */
    private String title_sc;
    private String title_tc;
    private String content_sc;
    private String content_tc;
    private String create_time;

    public String getTitle_sc() {
        return title_sc;
    }

    public void setTitle_sc(String title_sc) {
        this.title_sc = title_sc;
    }

    public String getTitle_tc() {
        return title_tc;
    }

    public void setTitle_tc(String title_tc) {
        this.title_tc = title_tc;
    }

    public String getContent_sc() {
        return content_sc;
    }

    public void setContent_sc(String content_sc) {
        this.content_sc = content_sc;
    }

    public String getContent_tc() {
        return content_tc;
    }

    public void setContent_tc(String content_tc) {
        this.content_tc = content_tc;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
