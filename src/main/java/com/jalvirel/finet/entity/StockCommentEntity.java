/*
 * Mutable bean for one stock comment with ten string fields covering the writer, photo, praise,
 * publish time, content and ids, exposed through unchecked getters and setters; it is not
 * Serializable.
 */
package com.jalvirel.finet.entity;

public class StockCommentEntity {
    /**
     * uid and nid are separate identifiers; nothing here links or checks them against each other.
     */
    private  String uid;
    private String writer_name;
    /**
     * writer_namesc and content_SC are fields apart from writer_name and content; no getter falls
     * back between a pair when one is null.
     */
    private String writer_namesc;
    private String photo_url;
    private String praise;
    private String publish_time;
    private String content;
    private String content_SC;
    private String nid;
    /**
     * is_praise and praise are strings, not a boolean and a number, so callers must parse them and
     * handle null or unexpected text.
     */
    private String is_praise;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWriter_name() {
        return writer_name;
    }

    public void setWriter_name(String writer_name) {
        this.writer_name = writer_name;
    }

    public String getWriter_namesc() {
        return writer_namesc;
    }

    public void setWriter_namesc(String writer_namesc) {
        this.writer_namesc = writer_namesc;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_SC() {
        return content_SC;
    }

    public void setContent_SC(String content_SC) {
        this.content_SC = content_SC;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }
}
