/*
 * Holds one country or region entry as three strings with plain getters and setters and no checks,
 * so an unset field stays null; being Serializable, it can be passed whole as an Intent extra.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

/**
 * A country or region with its dialling code.
 */
public class SelectBean implements Serializable {
    private String country;
    private String shorthand;
    private String code;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getShorthand() {
        return shorthand;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
