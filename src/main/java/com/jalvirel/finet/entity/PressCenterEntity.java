/*
 * Mutable bean for one press list item with thirty-two string fields and an isAd flag, filled
 * field by field through setters or all at once by the long constructor. Several values appear
 * twice under two spellings, such as publishTime and publish_time or titleImg and title_img, and
 * each spelling is a separate field with its own accessor pair. The isAd-only constructor builds
 * an item whose strings are all null.
 */
package com.jalvirel.finet.entity;

/**
 * Not Serializable, so it cannot be passed where java.io.Serializable is required, unlike
 * IPOEntity or UserEntity.
 */
public class PressCenterEntity {
    private String category;
    /**
     * categoryId and category_id are distinct fields; setting one leaves the other unchanged, so
     * code reading either must know which one the data source filled.
     */
    private String categoryId;
    private String categorySc;
    private String content;
    private String contentSc;
    /**
     * flag and valid are stored as strings rather than booleans; no method here interprets their
     * values.
     */
    private String flag;
    private String id;
    private String keyword;
    private String keywordSc;
    private String modifyTime;
    /**
     * If a reflective mapper binds by field name, renaming news_property, source_id or any other
     * underscore field changes which input key fills it.
     */
    private String news_property;
    private String publishTime;
    private String secCode;
    private String source;
    private String sourceSc;
    private String source_id;
    private String summary;
    private String summarySc;
    /**
     * titleImg and title_img, titleSc and title_sc, summarySc and summary_sc are pairs of separate
     * storage; no getter copies or falls back between them.
     */
    private String titleImg;
    private String titleSc;
    private String valid;
    private String newsid;
    private String category_id;
    private String title_img;
    private String title;
    private String title_sc;
    private String leibie;
    /**
     * publish_time and publishTime are separate too; sorting or display code must read the one
     * that was actually filled.
     */
    private String publish_time;
    private String type;
    private String summary_sc;
    private String comment;
    /**
     * comment and praise are strings, so counts they carry need parsing by the caller and may be
     * null.
     */
    private String praise;

    /**
     * isAd is the only primitive field, so it defaults to false while every string defaults to
     * null.
     */
    private boolean isAd;

    /**
     * Named isAd with setter setAd, so JavaBean-style introspection sees a boolean property called
     * ad, not isAd.
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategorySc() {
        return categorySc;
    }

    public void setCategorySc(String categorySc) {
        this.categorySc = categorySc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentSc() {
        return contentSc;
    }

    public void setContentSc(String contentSc) {
        this.contentSc = contentSc;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeywordSc() {
        return keywordSc;
    }

    public void setKeywordSc(String keywordSc) {
        this.keywordSc = keywordSc;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getNews_property() {
        return news_property;
    }

    public void setNews_property(String news_property) {
        this.news_property = news_property;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSourceSc() {
        return sourceSc;
    }

    public void setSourceSc(String sourceSc) {
        this.sourceSc = sourceSc;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummarySc() {
        return summarySc;
    }

    public void setSummarySc(String summarySc) {
        this.summarySc = summarySc;
    }

    public String getTitleImg() {
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getTitleSc() {
        return titleSc;
    }

    public void setTitleSc(String titleSc) {
        this.titleSc = titleSc;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTitle_img() {
        return title_img;
    }

    public void setTitle_img(String title_img) {
        this.title_img = title_img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_sc() {
        return title_sc;
    }

    public void setTitle_sc(String title_sc) {
        this.title_sc = title_sc;
    }

    public String getLeibie() {
        return leibie;
    }

    public void setLeibie(String leibie) {
        this.leibie = leibie;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSummary_sc() {
        return summary_sc;
    }

    public void setSummary_sc(String summary_sc) {
        this.summary_sc = summary_sc;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * Leaves every string null and isAd false; setters fill the rest.
     */
    public PressCenterEntity() {
    }

    /**
     * Assigns all thirty-three values in declaration order; because thirty-two parameters share
     * the String type, swapping two arguments still compiles and stores data in the wrong field,
     * for example swapping the titleImg and titleSc arguments leaves each value in the other
     * field.
     */
    public PressCenterEntity(String category, String categoryId, String categorySc, String content, String contentSc, String flag, String id, String keyword, String keywordSc, String modifyTime, String news_property, String publishTime, String secCode, String source, String sourceSc, String source_id, String summary, String summarySc, String titleImg, String titleSc, String valid, String newsid, String category_id, String title_img, String title, String title_sc, String leibie, String publish_time, String type, String summary_sc, String comment, String praise, boolean isAd) {
        this.category = category;
        this.categoryId = categoryId;
        this.categorySc = categorySc;
        this.content = content;
        this.contentSc = contentSc;
        this.flag = flag;
        this.id = id;
        this.keyword = keyword;
        this.keywordSc = keywordSc;
        this.modifyTime = modifyTime;
        this.news_property = news_property;
        this.publishTime = publishTime;
        this.secCode = secCode;
        this.source = source;
        this.sourceSc = sourceSc;
        this.source_id = source_id;
        this.summary = summary;
        this.summarySc = summarySc;
        this.titleImg = titleImg;
        this.titleSc = titleSc;
        this.valid = valid;
        this.newsid = newsid;
        this.category_id = category_id;
        this.title_img = title_img;
        this.title = title;
        this.title_sc = title_sc;
        this.leibie = leibie;
        this.publish_time = publish_time;
        this.type = type;
        this.summary_sc = summary_sc;
        this.comment = comment;
        this.praise = praise;
        this.isAd = isAd;
    }

    /**
     * Sets only isAd; all thirty-two strings stay null, so every getter on such an item returns
     * null until setters run.
     */
    public PressCenterEntity(boolean isAd) {
        this.isAd = isAd;
    }
}
