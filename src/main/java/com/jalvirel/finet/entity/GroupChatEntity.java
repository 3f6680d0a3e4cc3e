/*
 * Mutable string holder for a chat room that can be written whole with Java object serialization.
 * No serialVersionUID is declared, so the serialized version is computed from the class shape and
 * changes whenever a field is added, removed or renamed.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

/**
 * A chat room.
 */
public class GroupChatEntity implements Serializable {
    private String roomId;
    private String name;
    private String photo;
    /**
     * Counts are stored as strings, so callers must parse num and onLineNum before any arithmetic;
     * a null or non-numeric value is not caught here.
     */
    private String num;
    private String onLineNum;
    private String disturb;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(String onLineNum) {
        this.onLineNum = onLineNum;
    }

    public String getDisturb() {
        return disturb;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }
}
