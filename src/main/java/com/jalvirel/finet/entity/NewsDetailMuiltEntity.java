/*
 * Holds article fields, comment fields, stock-row fields and list-building fields side by side in
 * one mutable class, so a single list type can carry every row of a detail screen. Fields that do
 * not apply to a row stay null or 0. getItemType returns the value last passed to setItemType, 0
 * by default, and the multi-type adapter of BaseRecyclerViewAdapterHelper reads it to choose a
 * layout. Comments nest through subCommfinne and commentList, which hold further instances of this
 * class. Lists are stored and returned by reference without copying, and no field is validated or
 * derived from another.
 */
package com.jalvirel.finet.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * A news article (NEWS_DETAIL) or one of its comments (COMMENT_LIST, replies in subCommfinne).
 * The detail screens also build the rows of their list from it: itemType picks the row layout,
 * titleCode the kind of a title row, install the share platforms of the share row.
 */
public class NewsDetailMuiltEntity implements MultiItemEntity {
    /**
     * news_id and newsId are separate fields; setting one leaves the other null, so code must read
     * whichever one was filled.
     */
    private String news_id;
    private String newsId;
    private String type;
    private String category_id;
    private String title;
    private String summary;
    private String content;
    private String image;
    private String mp4url;
    private String author;
    private String source;
    private String transfer;
    private String date;
    /**
     * reading is text, while comfinnetNum, praiseNum, collect and reply_size are ints, so only the
     * ints can be used in arithmetic without parsing.
     */
    private String reading;
    private String secCode;
    /**
     * isCollect is a string and collect an int; they are independent, so updating one does not
     * update the other.
     */
    private String isCollect;
    /**
     * As ints, collect, comfinnetNum, ispra, praiseNum, titleCode, list_postition and reply_size
     * all start at 0 when unset, so a 0 can also mean missing.
     */
    private int collect;
    private int comfinnetNum;
    /**
     * relatedStock and relatedNews have no initial value and stay null unless set, so callers
     * iterating them must check first.
     */
    private List<RelatedStock> relatedStock;
    private List<NewsSearchEntity> relatedNews;
    /**
     * commfinneId and maincommfineId are two separate id strings; the class neither links nor
     * checks them against each other.
     */
    private String commfinneId;
    private String maincommfineId;
    private String userId;
    private String nickName;
    private String headImg;
    /**
     * reply_user and reply_userName are a second id and name pair beside userId and nickName, and
     * each pair is set independently.
     */
    private String reply_user;
    private String reply_userName;
    private int ispra;
    private int praiseNum;
    /**
     * Children are instances of this same class and may hold their own lists, so code walking the
     * tree must stop where a list is null.
     */
    private List<NewsDetailMuiltEntity> subCommfinne;
    /**
     * stockCode, stockName, stockSuffix, chg and pchg match the field names of RelatedStock, so a
     * stock row can be filled from one, but nothing here copies them.
     */
    private String stockCode;
    private String stockName;
    private String stockSuffix;
    /**
     * chg and pchg are kept as text, so any sign test needs parsing by the caller.
     */
    private String chg;
    private String pchg;
    /**
     * titleCode, list_postition and reply_size are set by whoever builds the rows; list_postition
     * is not updated if the row later moves.
     */
    private int titleCode;
    private int list_postition;
    private int reply_size;
    /**
     * Holds SHARE_MEDIA values from the Umeng share library, stored as given and null unless set.
     */
    private List<SHARE_MEDIA> install;
    /**
     * A second list of this class beside subCommfinne; the two are kept separately, and neither is
     * filled from the other.
     */
    private List<NewsDetailMuiltEntity> commentList;
    /**
     * Must be set before the row reaches the adapter, or the row is treated as type 0.
     */
    private int itemType;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMp4url() {
        return mp4url;
    }

    public void setMp4url(String mp4url) {
        this.mp4url = mp4url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getReading() {
        return reading;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public String getSecCode() {
        return secCode;
    }

    public void setSecCode(String secCode) {
        this.secCode = secCode;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getComfinnetNum() {
        return comfinnetNum;
    }

    public void setComfinnetNum(int comfinnetNum) {
        this.comfinnetNum = comfinnetNum;
    }

    public List<RelatedStock> getRelatedStock() {
        return relatedStock;
    }

    public void setRelatedStock(List<RelatedStock> relatedStock) {
        this.relatedStock = relatedStock;
    }

    public List<NewsSearchEntity> getRelatedNews() {
        return relatedNews;
    }

    public void setRelatedNews(List<NewsSearchEntity> relatedNews) {
        this.relatedNews = relatedNews;
    }

    public String getCommfinneId() {
        return commfinneId;
    }

    public void setCommfinneId(String commfinneId) {
        this.commfinneId = commfinneId;
    }

    public String getMaincommfineId() {
        return maincommfineId;
    }

    public void setMaincommfineId(String maincommfineId) {
        this.maincommfineId = maincommfineId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getReply_user() {
        return reply_user;
    }

    public void setReply_user(String reply_user) {
        this.reply_user = reply_user;
    }

    public String getReply_userName() {
        return reply_userName;
    }

    public void setReply_userName(String reply_userName) {
        this.reply_userName = reply_userName;
    }

    public int getIspra() {
        return ispra;
    }

    public void setIspra(int ispra) {
        this.ispra = ispra;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public List<NewsDetailMuiltEntity> getSubCommfinne() {
        return subCommfinne;
    }

    public void setSubCommfinne(List<NewsDetailMuiltEntity> subCommfinne) {
        this.subCommfinne = subCommfinne;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockSuffix() {
        return stockSuffix;
    }

    public void setStockSuffix(String stockSuffix) {
        this.stockSuffix = stockSuffix;
    }

    public String getChg() {
        return chg;
    }

    public void setChg(String chg) {
        this.chg = chg;
    }

    public String getPchg() {
        return pchg;
    }

    public void setPchg(String pchg) {
        this.pchg = pchg;
    }

    public int getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(int titleCode) {
        this.titleCode = titleCode;
    }

    public int getList_postition() {
        return list_postition;
    }

    public void setList_postition(int list_postition) {
        this.list_postition = list_postition;
    }

    public int getReply_size() {
        return reply_size;
    }

    public void setReply_size(int reply_size) {
        this.reply_size = reply_size;
    }

    public List<SHARE_MEDIA> getInstall() {
        return install;
    }

    public void setInstall(List<SHARE_MEDIA> install) {
        this.install = install;
    }

    public List<NewsDetailMuiltEntity> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<NewsDetailMuiltEntity> commentList) {
        this.commentList = commentList;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
