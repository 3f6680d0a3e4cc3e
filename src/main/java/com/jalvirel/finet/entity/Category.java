/*
 * Serializable record of a title and title_cn, an id, the ints imgId and imgIdUnSelect, an imgUrl
 * and a select flag. Each constructor fills a different subset and leaves the rest at Java
 * defaults: 0 for ints, null for strings, false for select. toString prints all seven fields.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

public class Category implements Serializable {
    private String title;
    private String title_cn;
    private int id;
    private int imgId;
    private int imgIdUnSelect;
    /**
     * No constructor sets imgUrl; it is filled only through setImgUrl.
     */
    private String imgUrl;
    private boolean select;
    /**
     * For example new Category("A", 5) leaves id 0, title_cn null and imgIdUnSelect 0.
     */
    public Category(String title, int imgId) {
        this.title = title;
        this.imgId = imgId;
    }

    public Category(String title, int imgId,int id) {
        this.title = title;
        this.imgId = imgId;
        this.id=id;
    }

    public Category(String title, String title_cn,int imgId,int id) {
        this.title = title;
        this.title_cn=title_cn;
        this.imgId = imgId;
        this.id=id;
    }

    /**
     * Sets no image id, so getImgId returns 0 for objects built this way.
     */
    public Category(String title,String title_cn,int id) {
        this.title = title;
        this.title_cn=title_cn;
        this.id=id;
    }


    public Category(String title, int imgId, int imgIdUnSelect,int id) {
        this.title = title;
        this.imgId = imgId;
        this.imgIdUnSelect = imgIdUnSelect;
        this.id=id;
    }

    public Category(String title, String title_cn, int imgId, int imgIdUnSelect,int id) {
        this.title = title;
        this.title_cn=title_cn;
        this.imgId = imgId;
        this.imgIdUnSelect = imgIdUnSelect;
        this.id=id;
    }
    /**
     * Leaves every field at its default until setters run.
     */
    public Category() {
    }

    /**
     * Only title and select are set here; id and both image ids read as 0.
     */
    public Category(String title, boolean select) {
        this.title = title;
        this.select = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgIdUnSelect() {
        return imgIdUnSelect;
    }

    public void setImgIdUnSelect(int imgIdUnSelect) {
        this.imgIdUnSelect = imgIdUnSelect;
    }

    public String getTitle_cn() {
        return title_cn;
    }

    public void setTitle_cn(String title_cn) {
        this.title_cn = title_cn;
    }

    /**
     * Prints fields in a different order from their declarations, ending with id and title_cn.
     */
    @Override
    public String toString() {
        return "Category{" +
                "title='" + title + '\'' +
                ", imgId=" + imgId +
                ", imgIdUnSelect=" + imgIdUnSelect +
                ", imgUrl='" + imgUrl + '\'' +
                ", select=" + select +
                ", id=" + id +
                ", title_cn='" + title_cn + '\'' +
                '}';
    }
}
