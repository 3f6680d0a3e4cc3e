/*
 * Holds the user's points. levelintegral is an int that reads 0 until set, while available and
 * distance stay as unparsed strings that stay null until set.
 */
package com.jalvirel.finet.entity;

/**
 * The user's points.
 */
public class UserIntegralEntity {
    private String available;
    private int levelintegral;
    private String distance;

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public int getLevelintegral() {
        return levelintegral;
    }

    public void setLevelintegral(int levelintegral) {
        this.levelintegral = levelintegral;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
