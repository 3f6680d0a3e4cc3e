/*
 * Describes one column with names in two forms, an index, a type, a list of NewsSearchEntity, a
 * view type, a select flag, an isclear string and a difid. The six-argument constructor fills
 * names, index, type, list and difid; viewType, isSelect and isclear are set only through setters.
 * A nested static ValueBean holds two unrelated strings.
 */
package com.jalvirel.finet.entity;

import java.util.ArrayList;

public class ColumnEntity {
    private String column_sim;
    private String column_tra;
    private String index;
    private String type;
    /**
     * Stored by reference: the constructor, setList and getList pass the same ArrayList, so edits
     * by any holder show up everywhere.
     */
    private ArrayList<NewsSearchEntity> list;
    private String viewType;
    private boolean isSelect;

    public String getIsclear() {
        return isclear;
    }

    public void setIsclear(String isclear) {
        this.isclear = isclear;
    }

    private String isclear;

    /**
     * Read through getDfId but written through setDifid or the constructor; the getter name
     * differs from the field.
     */
    private String difid;

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }




    public ColumnEntity(String column_sim, String column_tra, String index, String type, ArrayList<NewsSearchEntity> list,String difid) {
        this.column_sim = column_sim;
        this.column_tra = column_tra;
        this.index = index;
        this.type = type;
        this.list = list;
        this.difid = difid;
    }

    public ColumnEntity() {
    }

    public String getColumn_sim() {
        return column_sim;
    }

    public void setColumn_sim(String column_sim) {
        this.column_sim = column_sim;
    }

    public String getColumn_tra() {
        return column_tra;
    }

    public void setColumn_tra(String column_tra) {
        this.column_tra = column_tra;
    }

    /**
     * isSelect stays false until setSelect is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getDfId() {
        return difid;
    }

    public void setDifid(String difid) {
        this.difid = difid;
    }

    public ArrayList<NewsSearchEntity> getList() {
        return list;
    }

    public void setList(ArrayList<NewsSearchEntity> list) {
        this.list = list;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static, so it can be created without a ColumnEntity; both of its fields are strings,
     * isUpdate included.
     */
    public static class ValueBean {
        private String isUpdate;
        private String androidDownLoadUrl;

        public String getAndroidDownLoadUrl() {
            return androidDownLoadUrl;
        }

        public void setAndroidDownLoadUrl(String androidDownLoadUrl) {
            this.androidDownLoadUrl = androidDownLoadUrl;
        }

        public String getIsUpdate() {
            return isUpdate;
        }

        public void setIsUpdate(String isUpdate) {
            this.isUpdate = isUpdate;
        }
    }
}
