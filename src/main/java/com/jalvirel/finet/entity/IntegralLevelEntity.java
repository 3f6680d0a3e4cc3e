/*
 * Holds one level row as three strings: level, levelhead and leveltail.
 */
package com.jalvirel.finet.entity;

public class IntegralLevelEntity {
    private String level;
    /**
     * levelhead and leveltail are text, so any numeric comparison or ordering between them is up
     * to the caller and unchecked here.
     */
    private String levelhead;
    private String leveltail;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelhead() {
        return levelhead;
    }

    public void setLevelhead(String levelhead) {
        this.levelhead = levelhead;
    }

    public String getLeveltail() {
        return leveltail;
    }

    public void setLeveltail(String leveltail) {
        this.leveltail = leveltail;
    }
}
