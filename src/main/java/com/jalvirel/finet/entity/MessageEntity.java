/*
 * Holds one message in mostly string fields plus four ints, and implements MultiItemEntity so a
 * multi-type adapter from BaseRecyclerViewAdapterHelper can pick a row layout from getItemType.
 * The same class can hold a plain message or a reply, since the reply_* fields sit beside nickname
 * and headimg and are set independently. Being Serializable, it can be written whole with Java
 * object serialization. No serialVersionUID is declared, so the computed version changes whenever
 * fields change.
 */
package com.jalvirel.finet.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A pushed message. Types "3" and "4" are also kept in the local message table
 * (db/MessageModel); isbrower is 1 once the message has been read.
 */
public class MessageEntity implements MultiItemEntity, Serializable {
    /**
     * newsid and news_id are two separate fields; setting one leaves the other untouched, so
     * readers must use whichever one was filled.
     */
    private String newsid;
    private String news_id;
    /**
     * type is a string, so the "3" and "4" cases are text comparisons, not numeric ones.
     */
    private String type;
    private String title;
    private String content;
    /**
     * time and create_time are separate unparsed strings; nothing here copies one into the other.
     */
    private String time;
    private String create_time;
    private String photo;
    private String image;
    private String signature;
    /**
     * As an int it starts at 0, so a newly built message counts as unread until setIsbrower(1) is
     * called.
     */
    private int isbrower;
    /**
     * news_type and notice_type default to 0 when never set, so a 0 cannot be told apart from a
     * missing value.
     */
    private int news_type;
    private int notice_type;
    private String nickname;
    private String headimg;
    private String reply_nickname;
    private String reply_headimg;
    private String reply_content;
    /**
     * Stays 0 until setItemType runs. The adapter reads it to choose the row layout, so it must be
     * set before the list is shown unless type 0 is wanted.
     */
    private int itemType;

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getIsbrower() {
        return isbrower;
    }

    public void setIsbrower(int isbrower) {
        this.isbrower = isbrower;
    }

    public int getNews_type() {
        return news_type;
    }

    public void setNews_type(int news_type) {
        this.news_type = news_type;
    }

    public int getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(int notice_type) {
        this.notice_type = notice_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getReply_nickname() {
        return reply_nickname;
    }

    public void setReply_nickname(String reply_nickname) {
        this.reply_nickname = reply_nickname;
    }

    public String getReply_headimg() {
        return reply_headimg;
    }

    public void setReply_headimg(String reply_headimg) {
        this.reply_headimg = reply_headimg;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
