/*
 * Holds one feed section as seven strings plus a data list of NewsDetailEntity items, with no
 * logic of its own. layoutId, showTitle, showMore, showAnother and viewCode also exist on
 * NewsDetailEntity, but nothing here copies them across. Code that flattens a section into rows
 * must carry them over itself.
 */
package com.jalvirel.finet.entity;

import java.util.List;

/**
 * One section of the home feed (HOME_INDEX); viewCode picks its layout.
 */
public class NewsEntity {
    private String viewCode;
    private String type;
    private String name;
    private String layoutId;
    private String showTitle;
    /**
     * The show* fields, showCheckIn included, are strings, so tests on them compare text rather
     * than booleans.
     */
    private String showMore;
    private String showAnother;
    private String showCheckIn;
    /**
     * May be null and is returned by reference, so edits made through getData change this section.
     */
    private List<NewsDetailEntity> data;

    public String getViewCode() {
        return viewCode;
    }

    public void setViewCode(String viewCode) {
        this.viewCode = viewCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public String getShowAnother() {
        return showAnother;
    }

    public void setShowAnother(String showAnother) {
        this.showAnother = showAnother;
    }

    public String getShowCheckIn() {
        return showCheckIn;
    }

    public void setShowCheckIn(String showCheckIn) {
        this.showCheckIn = showCheckIn;
    }

    public List<NewsDetailEntity> getData() {
        return data;
    }

    public void setData(List<NewsDetailEntity> data) {
        this.data = data;
    }
}
