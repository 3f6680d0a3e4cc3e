/*
 * Holds one chat friend's id, nickname, head image and unread count as strings. Because it is
 * Serializable, it can be put into an Intent or a Bundle.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

/**
 * A friend in the chat list; noRead is the unread count.
 */
public class FriendChatEntity implements Serializable {
    private String id;
    private String nickname;
    private String headImg;
    /**
     * A string, not a number: it must be parsed before any arithmetic, and it is null when unset.
     */
    private String noRead;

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

    public String getNoRead() {
        return noRead;
    }

    public void setNoRead(String noRead) {
        this.noRead = noRead;
    }
}
