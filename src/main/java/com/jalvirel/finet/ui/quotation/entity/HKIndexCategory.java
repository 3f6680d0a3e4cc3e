/*
 * Holds one category of index codes: two name strings kept side by side and a codes string, all
 * read and set through plain accessors, with toString printing the three together.
 */
package com.jalvirel.finet.ui.quotation.entity;

import java.io.Serializable;

public class HKIndexCategory implements Serializable {

    private String name_cn;
    private String name_hk;
    private String codes;

    private boolean select;

    public HKIndexCategory() {
    }

    /**
     * Fills names and codes in one step; the no-argument constructor leaves all three null and
     * select false, for tools that fill the object through setters.
     */
    public HKIndexCategory(String name_cn, String name_hk, String codes) {
        this.name_cn = name_cn;
        this.name_hk = name_hk;
        this.codes = codes;
    }

    public String getName_cn() {
        return name_cn;
    }

    public void setName_cn(String name_cn) {
        this.name_cn = name_cn;
    }

    public String getName_hk() {
        return name_hk;
    }

    public void setName_hk(String name_hk) {
        this.name_hk = name_hk;
    }

    public String getCodes() {
        return codes;
    }

    public void setCodes(String codes) {
        this.codes = codes;
    }

    @Override
    public String toString() {
        return "HKIndexCategory{" +
                "name_cn='" + name_cn + '\'' +
                ", name_hk='" + name_hk + '\'' +
                ", codes='" + codes + '\'' +
                '}';
    }
}
