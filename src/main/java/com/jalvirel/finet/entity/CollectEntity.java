/*
 * Plain holder of eleven string fields with a getter and setter each and no other logic. The
 * fields are declared in two groups, before and after the accessors, and all start null since
 * there is no constructor besides the default.
 */
package com.jalvirel.finet.entity;

public class CollectEntity {
    private String collectid;
    private String comment;
    private String inputtime;
    /**
     * inputtime and newinputtime are separate fields; setting one never changes the other.
     */
    private String newinputtime;

    public String getNewinputtime() {
        return newinputtime;
    }

    public void setNewinputtime(String newinputtime) {
        this.newinputtime = newinputtime;
    }

    public String getCollectid() {
        return collectid;
    }

    public void setCollectid(String collectid) {
        this.collectid = collectid;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * praise is held as text; no method converts it.
     */
    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public void setTitleimg(String titleimg) {
        this.titleimg = titleimg;
    }

    /**
     * titlezhcn and titlezhtw are independent; no getter falls back from one to the other.
     */
    public String getTitlezhcn() {
        return titlezhcn;
    }

    public void setTitlezhcn(String titlezhcn) {
        this.titlezhcn = titlezhcn;
    }

    public String getTitlezhtw() {
        return titlezhtw;
    }

    public void setTitlezhtw(String titlezhtw) {
        this.titlezhtw = titlezhtw;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * These fields belong with the ones at the top; placing them after the accessors has no effect
     * on behaviour.
     */
    private String nid;
    private String praise;
    private String titleimg;
    private String titlezhcn;
   private String titlezhtw;
    private String type;
    private String uid;
}
