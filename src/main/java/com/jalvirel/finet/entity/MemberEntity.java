/*
 * Plain holder for userId, nickname and headImg, all null until set. equals is not overridden, so
 * two instances with the same userId are not equal.
 */
package com.jalvirel.finet.entity;

/**
 * A chat room member.
 */
public class MemberEntity {
    private String userId;
    private String nickname;
    private String headImg;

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
}
