/*
 * Holds one article's fields as plain values, with no parsing, checks or fallback. Title, writer,
 * posts and content each come twice: a plain field and an _SC or _sc counterpart. The class never
 * picks between the two, so the caller chooses which one to show. A field that was never set stays
 * null, and commentnum stays 0.
 */
package com.jalvirel.finet.entity;

/**
 * One stock-comment article, parsed from STOCK_COMMENT_ARTICLE.
 */
public class ArticleEntity {
    private String nid;
    private String title;
    /**
     * Counterpart of title. Either one may be null on its own.
     */
    private String title_SC;
    /**
     * Publish time and date are both kept as unparsed strings, and nothing here relates one to the
     * other.
     */
    private String publish_time;
    private String writer;
    private String writer_SC;
    private String posts;
    /**
     * The lowercase _sc suffix differs from the other counterparts, and callers must use this
     * exact name.
     */
    private String posts_sc;
    private String content;
    private String content_SC;
    private String photo_url;
    /**
     * The only numeric field. When unset it is 0, while the text fields are null.
     */
    private int commentnum;
    private String comment;
    private String praise;
    /**
     * Stored as text and given no meaning in this class.
     */
    private String is_praise;
    private String date;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_SC() {
        return title_SC;
    }

    public void setTitle_SC(String title_SC) {
        this.title_SC = title_SC;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getWriter_SC() {
        return writer_SC;
    }

    public void setWriter_SC(String writer_SC) {
        this.writer_SC = writer_SC;
    }

    public String getPosts() {
        return posts;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public String getPosts_sc() {
        return posts_sc;
    }

    public void setPosts_sc(String posts_sc) {
        this.posts_sc = posts_sc;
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

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public int getCommentnum() {
        return commentnum;
    }

    public void setCommentnum(int commentnum) {
        this.commentnum = commentnum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
