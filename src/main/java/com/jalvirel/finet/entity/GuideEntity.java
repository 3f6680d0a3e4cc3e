/*
 * Holds a single image address string for one guide entry, null until set.
 */
package com.jalvirel.finet.entity;

public class GuideEntity {
    private String imgurl;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
