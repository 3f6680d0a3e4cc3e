/*
 * Serializable bean for a user's account details: mobile, thid, access token, status strings,
 * nickname, id, email, avatar, login type and availability, plus a nested thiredType object
 * holding three booleans. All values pass through unchecked getters and setters, and toString
 * prints every string field, including accessToken, but not the thiredType object.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding or
 * removing members changes it and stops earlier serialized copies from loading.
 */
public class UserEntity implements Serializable {

    private String mobile;
    //第三方登陆可用
    private thiredType thiredType;

    /**
     * Field and type are both named thiredType; Java resolves the type in declarations and the
     * field in expressions, so renaming one does not rename the other.
     */
    public thiredType getThiredType() {
        return thiredType;
    }

    public void setThiredType(thiredType thiredType) {
        this.thiredType = thiredType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    private String thid;
    public String getThid() {
        return thid;
    }

    public void setThid(String thid) {
        this.thid = thid;
    }

    private String accessToken;
    /**
     * disable and available hold status as strings, and disablelang sits beside disable; nothing
     * here derives one from another or checks that they agree.
     */
    private String disable;//是否被禁用
    private String disablelang;
    private String nickname;
    private String userId;//User的主键
    private String email;//邮箱
    private String headimg;//头像
    private String loginType;//登录类型
    private String available;//是否可用

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getDisable() {
        return disable;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public String getDisablelang() {
        return disablelang;
    }

    public void setDisablelang(String disablelang) {
        this.disablelang = disablelang;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    @Override
    public String toString() {
        return "UserEntity{" +
                "mobile='" + mobile + '\'' +
                ", thid='" + thid + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", disable='" + disable + '\'' +
                ", disablelang='" + disablelang + '\'' +
                ", nickname='" + nickname + '\'' +
                ", userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", headimg='" + headimg + '\'' +
                ", loginType='" + loginType + '\'' +
                ", available='" + available + '\'' +
                '}';
    }

    /**
     * Does not implement Serializable, so default serialization of a UserEntity works only while
     * its thiredType field is null; the three flags default to false.
     */
    public static class thiredType {
        private boolean wechat;
        private boolean weibo;
        private boolean facebook;

        public boolean isWechat() {
            return wechat;
        }

        public void setWechat(boolean wechat) {
            this.wechat = wechat;
        }

        public boolean isWeibo() {
            return weibo;
        }

        public void setWeibo(boolean weibo) {
            this.weibo = weibo;
        }

        public boolean isFacebook() {
            return facebook;
        }

        public void setFacebook(boolean facebook) {
            this.facebook = facebook;
        }
    }
}
