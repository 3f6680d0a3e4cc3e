/*
 * Models comments as a tree. Each entry carries its own id, author, text, date and praise data,
 * and subCommfinne holds further entries of this same class. Those entries can hold replies in
 * turn, so any walk over the tree has to allow for nesting.
 */
package com.jalvirel.finet.entity;

import java.util.List;

/**
 * A news comment with its replies in subCommfinne.
 */
public class CommentNewEntity {
    private String commfinneId;
    private String userId;
    private String nickName;
    private String headImg;
    private String content;
    private String date;
    /**
     * ispra stays a string even though praiseNum beside it is an int.
     */
    private String ispra;
    /**
     * A primitive, so it is 0 until set.
     */
    private int praiseNum;
    private String reply_user;
    /**
     * Null until set, so a comment with no replies may have no list at all rather than an empty
     * one.
     */
    private List<CommentNewEntity> subCommfinne;

    public String getCommfinneId() {
        return commfinneId;
    }

    public void setCommfinneId(String commfinneId) {
        this.commfinneId = commfinneId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIspra() {
        return ispra;
    }

    public void setIspra(String ispra) {
        this.ispra = ispra;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getReply_user() {
        return reply_user;
    }

    public void setReply_user(String reply_user) {
        this.reply_user = reply_user;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this comment's replies.
     */
    public List<CommentNewEntity> getSubCommfinne() {
        return subCommfinne;
    }

    public void setSubCommfinne(List<CommentNewEntity> subCommfinne) {
        this.subCommfinne = subCommfinne;
    }
}
