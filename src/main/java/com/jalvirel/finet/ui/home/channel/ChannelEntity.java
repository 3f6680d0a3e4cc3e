/*
 * Holds one home-page channel node as plain mutable bean state, with no behaviour beyond getters,
 * setters and a debug string. Nodes nest through three self-typed lists, so a channel can carry
 * child channels and those children can carry further levels. Every list stays null until a setter
 * fills it. The two has-level flags start true for every instance whichever constructor runs, so
 * code reading them sees true until something clears them. Instances are Serializable and rely on
 * the fixed serialVersionUID, so reshaping fields changes what older serialized copies restore
 * into.
 */
package com.jalvirel.finet.ui.home.channel;

import java.io.Serializable;
import java.util.List;

/**
 *  首页频道 实体
 */
public class ChannelEntity implements Serializable {

    /**
     * Every descriptive field is kept as a String, including ones that look numeric such as
     * displayorder or status, so numeric ordering needs explicit parsing; compared as text, "10"
     * sorts before "9".
     */
    private String id;
    private String nameSim;
    private String nameTra;
    private String comSort;
    private String dfId;
    private String parentId;
    private String type;
    private String displayorder;
    private String status;
    private String lastmodifytime;
    private String columnName;
    private String columnFname;
    private String isDefault;
    private String isForbidden;
    private String tuijian;
    private String finType;
    private String levelid;
    private String url;
    private String name;
    /**
     * Its accessors are isSelect() and setSelect(), so bean-style tools see a boolean property
     * named select rather than isSelect.
     */
    private boolean isSelect;

    /**
     * Generic child list of the same type; it is independent of secondChannel and threeList, so
     * setting one never fills the others.
     */
    private List<ChannelEntity> list;

    /**
     * Field initializers run before either constructor body, and neither constructor touches these
     * flags, so both stay true until a setter changes them.
     */
    private boolean hasSecondChanel = true;
    private boolean hasThreeChanel = true;
    private List<ChannelEntity> secondChannel;
    private List<ChannelEntity> threeList;

    public List<ChannelEntity> getList(){
        return list;
    }
    public void setList(List<ChannelEntity> list){
        this.list = list;
    }


    public String getIschecked() {
        return ischecked;
    }

    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
    }

    /**
     * ischecked is a String and is separate from the boolean isSelect; setting one never changes
     * the other.
     */
    private String ischecked;

    /**
     * Primitive int, so it reads 0 until setNumber is called.
     */
    private int number;
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    private String column_id;
    /**
     * Fixed id compared when deserializing; changing it makes previously serialized instances fail
     * to load.
     */
    private static final long serialVersionUID = -1863390377915793237L;
    private String dalu;
    private String xianggang;

    /**
     * Leaves every field at its default: null for objects, false and 0 for primitives, with the
     * two has-level flags still true.
     */
    public ChannelEntity() {

    }

    /**
     * Fills only columnName, columnFname, column_id and type; the other Strings and all three
     * lists stay null.
     */
    public ChannelEntity(String columnName, String columnFname, String column_id,String type) {
        this.columnName = columnName;
        this.columnFname = columnFname;
        this.column_id = column_id;
        this.type = type;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDalu() {
        return dalu;
    }

    public void setDalu(String dalu) {
        this.dalu = dalu;
    }

    public String getXianggang() {
        return xianggang;
    }

    public void setXianggang(String xianggang) {
        this.xianggang = xianggang;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNameSim() {
        return nameSim;
    }

    public void setNameSim(String nameSim) {
        this.nameSim = nameSim;
    }

    public String getNameTra() {
        return nameTra;
    }

    public void setNameTra(String nameTra) {
        this.nameTra = nameTra;
    }

    public String getComSort() {
        return comSort;
    }

    public void setComSort(String comSort) {
        this.comSort = comSort;
    }

    public String getDfId() {
        return dfId;
    }

    public void setDfId(String dfId) {
        this.dfId = dfId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastmodifytime() {
        return lastmodifytime;
    }

    public void setLastmodifytime(String lastmodifytime) {
        this.lastmodifytime = lastmodifytime;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnFname() {
        return columnFname;
    }

    public void setColumnFname(String columnFname) {
        this.columnFname = columnFname;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getIsForbidden() {
        return isForbidden;
    }

    public void setIsForbidden(String isForbidden) {
        this.isForbidden = isForbidden;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }

    public String getFinType() {
        return finType;
    }

    public void setFinType(String finType) {
        this.finType = finType;
    }

    public String getLevelid() {
        return levelid;
    }

    public void setLevelid(String levelid) {
        this.levelid = levelid;
    }

    public List<ChannelEntity> getSecondChannel() {
        return secondChannel;
    }

    public void setSecondChannel(List<ChannelEntity> secondChannel) {
        this.secondChannel = secondChannel;
    }

    public List<ChannelEntity> getThreeList() {
        return threeList;
    }

    public void setThreeList(List<ChannelEntity> threeList) {
        this.threeList = threeList;
    }

    public boolean isHasSecondChanel() {
        return hasSecondChanel;
    }

    public void setHasSecondChanel(boolean hasSecondChanel) {
        this.hasSecondChanel = hasSecondChanel;
    }

    public boolean isHasThreeChanel() {
        return hasThreeChanel;
    }

    public void setHasThreeChanel(boolean hasThreeChanel) {
        this.hasThreeChanel = hasThreeChanel;
    }

    /**
     * Reports only the String fields from id through levelid. It leaves out name, url, column_id,
     * number, ischecked, isSelect, dalu, xianggang, both flags and all three child lists, so it
     * never shows nesting.
     */
    @Override
    public String toString() {
        return "ChannelEntity{" +
                "id='" + id + '\'' +
                ", nameSim='" + nameSim + '\'' +
                ", nameTra='" + nameTra + '\'' +
                ", comSort='" + comSort + '\'' +
                ", dfId='" + dfId + '\'' +
                ", parentId='" + parentId + '\'' +
                ", type='" + type + '\'' +
                ", displayorder='" + displayorder + '\'' +
                ", status='" + status + '\'' +
                ", lastmodifytime='" + lastmodifytime + '\'' +
                ", columnName='" + columnName + '\'' +
                ", columnFname='" + columnFname + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", isForbidden='" + isForbidden + '\'' +
                ", tuijian='" + tuijian + '\'' +
                ", finType='" + finType + '\'' +
                ", levelid='" + levelid + '\'' +
                '}';
    }
}
