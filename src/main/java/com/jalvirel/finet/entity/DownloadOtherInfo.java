/*
 * Serializable pair of title strings with a toString that prints both.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

public class DownloadOtherInfo  implements Serializable {


    /**
     * Fixed, so serialized instances stay readable after changes that keep the fields compatible,
     * instead of relying on a computed id.
     */
    private static final long serialVersionUID = -1618001539536158575L;
    private String title;
    private String title_sc;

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

    @Override
    public String toString() {
        return "DownloadOtherInfo{" +
                "title='" + title + '\'' +
                ", title_sc='" + title_sc + '\'' +
                '}';
    }
}
