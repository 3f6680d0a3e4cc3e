/*
 * Holds one live-text entry as four server strings plus an int section, with plain getters and
 * setters. The strings are not parsed, so date and time stay as received.
 */
package com.jalvirel.finet.entity;

/**
 * A live-text entry; section is set by the list (TextLiveFrament), not by the server.
 */
public class TextLiveEntity {
    private String type;
    private String content;
    private String send_date;
    private String send_time;
    /**
     * Being an int, section reads 0 until setSection is called, so an entry whose section was
     * never assigned looks like section 0.
     */
    private int section;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSend_date() {
        return send_date;
    }

    public void setSend_date(String send_date) {
        this.send_date = send_date;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
