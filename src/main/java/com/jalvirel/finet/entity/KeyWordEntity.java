package com.jalvirel.finet.entity;

/**
 * A search keyword: a hot word from the server or an entry of the saved search history.
 */
public class KeyWordEntity {
    private String keyword;
    private String fantikeyword;

    public KeyWordEntity() {
    }

    public KeyWordEntity(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFantikeyword() {
        return fantikeyword;
    }

    public void setFantikeyword(String fantikeyword) {
        this.fantikeyword = fantikeyword;
    }
}
