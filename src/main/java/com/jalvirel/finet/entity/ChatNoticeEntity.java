/*
 * Holds another user's id, nickname and head image, plus status, send and validate. All are plain
 * strings, stored and returned without checks.
 */
package com.jalvirel.finet.entity;

/**
 * A friend request or a user found by the chat search.
 */
public class ChatNoticeEntity {
    private String id;
    private String nickname;
    private String headImg;
    /**
     * Kept as text. This class defines no set of allowed values for status, send or validate.
     */
    private String status;
    private String send;
    private String validate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getValidate() {
        return validate;
    }

    public void setValidate(String validate) {
        this.validate = validate;
    }
}
