/*
 * Plain string holder for one stock entry with a code, two name fields and an attribute, all null
 * until set.
 */
package com.jalvirel.finet.entity;

public class HotStockEntity {
    private String code;
    private String name;
    /**
     * fantiname sits beside name as a second name field; nothing here keeps the two in step.
     */
    private String fantiname;
    private String attribute;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFantiname() {
        return fantiname;
    }

    public void setFantiname(String fantiname) {
        this.fantiname = fantiname;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
