/*
 * Holds a subject page's two names and its link as strings with plain getters and setters; none is
 * checked, so an unset field stays null.
 */
package com.jalvirel.finet.entity;

/**
 * A subject (special topic) page: its names and the address it shows.
 */
public class SubjectEntity {
    private String simname;
    private String traname;
    private String linkurl;

    public String getSimname() {
        return simname;
    }

    public void setSimname(String simname) {
        this.simname = simname;
    }

    public String getTraname() {
        return traname;
    }

    public void setTraname(String traname) {
        this.traname = traname;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }
}
