/*
 * Serializable item with names in two forms, a parent id, a CHG string and a select flag; getName
 * picks which name to return from FinetSettings.isLanguageCN.
 */
package com.jalvirel.finet.entity;

import android.content.Context;

import com.jalvirel.finet.utils.FinetSettings;

import java.io.Serializable;

public class HotRankEntity implements Serializable {

    private String INDUSTRY_TYPE_CODE;//-辨別哪個專題

    private String PARENT_ID;

    private String NAME_SC;

    private String NAME_TC;

    private String CHG;

    public String getCHG() {
        return CHG;
    }

    public void setCHG(String CHG) {
        this.CHG = CHG;
    }

    public String getINDUSTRY_TYPE_CODE() {
        return INDUSTRY_TYPE_CODE;
    }

    public void setINDUSTRY_TYPE_CODE(String INDUSTRY_TYPE_CODE) {
        this.INDUSTRY_TYPE_CODE = INDUSTRY_TYPE_CODE;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Declared after the accessors but set by the constructor below; it starts false.
     */
    private boolean select;
    public HotRankEntity( ) {
    }


    /**
     * Sets only NAME_SC, so for objects built here getName returns null whenever isLanguageCN is
     * false.
     */
    public HotRankEntity(String NAME_SC, boolean select) {
        this.NAME_SC = NAME_SC;
        this.select = select;
    }

    /**
     * Leaves select false and PARENT_ID and CHG null.
     */
    public HotRankEntity(String NAME_SC, String NAME_TC,String INDUSTRY_TYPE_CODE) {
        this.NAME_SC = NAME_SC;
        this.NAME_TC = NAME_TC;
        this.INDUSTRY_TYPE_CODE=INDUSTRY_TYPE_CODE;
    }
    public String getNAME_SC() {
        return NAME_SC;
    }

    public void setNAME_SC(String NAME_SC) {
        this.NAME_SC = NAME_SC;
    }

    public String getNAME_TC() {
        return NAME_TC;
    }

    public void setNAME_TC(String NAME_TC) {
        this.NAME_TC = NAME_TC;
    }

    public String getPARENT_ID() {
        return PARENT_ID;
    }

    public void setPARENT_ID(String PARENT_ID) {
        this.PARENT_ID = PARENT_ID;
    }

    /**
     * Returns NAME_SC when FinetSettings.isLanguageCN(context) is true and NAME_TC otherwise, with
     * no fallback if the chosen field is null.
     */
    public String getName(Context context) {
        return FinetSettings.isLanguageCN(context) ? NAME_SC
                : NAME_TC;
    }
}
