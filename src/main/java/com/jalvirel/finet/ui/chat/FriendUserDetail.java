/*
 * Holds one user profile as seven strings with plain getters and setters; being Serializable, the
 * whole profile can be passed as an Intent extra. Nothing is parsed here, so birthday and salary
 * stay as received text.
 */
package com.jalvirel.finet.ui.chat;

import java.io.Serializable;

/**
 * A user's profile (user_detail). isFriend: "1" friend, "2" not yet a friend, "0" blacklisted.
 */
public class FriendUserDetail implements Serializable {
    private String nickname;
    private String headImg;
    private String sex;
    private String birthday;
    private String education;
    private String salary;
    /**
     * isFriend is text, so callers compare it by string equality; a null value, left when it is
     * never set, matches none of the three codes.
     */
    private String isFriend;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String isFriend) {
        this.isFriend = isFriend;
    }
}
