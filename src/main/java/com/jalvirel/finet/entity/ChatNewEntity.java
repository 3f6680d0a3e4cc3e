/*
 * Carries one chat message together with two sets of profile data. nickname and headImg describe
 * the sender, and meNickname and meHeadImg describe the user, so a row can draw either side from
 * one object. Every field is a string and is stored and returned as given.
 */
package com.jalvirel.finet.entity;

/**
 * One chat message; isSelf "1" marks the user's own messages.
 */
public class ChatNewEntity {
    private String id;
    private String type;
    private String content;
    /**
     * A string, not a boolean. Only the text 1 marks an own message; null or any other value does
     * not.
     */
    private String isSelf;
    private String userId;
    private String nickname;
    private String headImg;
    /**
     * Kept next to the sender's fields, so the choice between the two sides depends only on
     * isSelf.
     */
    private String meNickname;
    private String meHeadImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMeNickname() {
        return meNickname;
    }

    public void setMeNickname(String meNickname) {
        this.meNickname = meNickname;
    }

    public String getMeHeadImg() {
        return meHeadImg;
    }

    public void setMeHeadImg(String meHeadImg) {
        this.meHeadImg = meHeadImg;
    }
}
