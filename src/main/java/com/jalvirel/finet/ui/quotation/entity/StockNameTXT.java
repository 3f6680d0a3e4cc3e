/*
 * One language-tagged name from a NAME list, holding the language code and its text.
 */
package com.jalvirel.finet.ui.quotation.entity;

import java.io.Serializable;

public class StockNameTXT implements Serializable {

    private static final long serialVersionUID = 3756520996938519020L;
    private String lang;
    private String text;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getText() {
        // Null text, or any text containing "xsi:nil", comes back as "", so a nil marker never
        // reaches the screen; toString still shows the raw field.
        return text != null && !text.contains("xsi:nil") ? text : "";
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "StockNameTXT{" +
                "lang='" + lang + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
