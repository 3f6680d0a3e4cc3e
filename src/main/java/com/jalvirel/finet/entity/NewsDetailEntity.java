/*
 * Extends NewsSearchEntity, so each entry carries the inherited news_id, type, title, image,
 * mp4url, source, date and reading next to the fields added here. getItemType returns whatever
 * setItemType stored, 0 by default, and the multi-type adapter of BaseRecyclerViewAdapterHelper
 * uses it to pick the row layout. The data list lets a group row hold child entries of the same
 * class, so entries can nest.
 */
package com.jalvirel.finet.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One entry of the home feed: a news or video item from HOME_INDEX, or a title, footer or
 * group row that HomeFirstFragment builds (itemType tells them apart).
 */
public class NewsDetailEntity extends NewsSearchEntity implements MultiItemEntity {
    private String titleType;
    private String showTitle;
    private String showMore;
    private String showAnother;
    private String layoutId;
    private String viewCode;
    /**
     * A plain int defaulting to 0; nothing here keeps it in step with the entry's actual place in
     * a list.
     */
    private int listPosition;
    /**
     * May be null. The getter returns this same list, so changes made through it show up in this
     * entry.
     */
    private List<NewsDetailEntity> data;
    private int itemType;

    public String getTitleType() {
        return titleType;
    }

    public void setTitleType(String titleType) {
        this.titleType = titleType;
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

    public void setShowAnother(String showAnother) {
        this.showAnother = showAnother;
    }

    public String getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(String layoutId) {
        this.layoutId = layoutId;
    }

    public String getViewCode() {
        return viewCode;
    }

    public void setViewCode(String viewCode) {
        this.viewCode = viewCode;
    }

    public int getListPosition() {
        return listPosition;
    }

    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    public List<NewsDetailEntity> getData() {
        return data;
    }

    public void setData(List<NewsDetailEntity> data) {
        this.data = data;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
