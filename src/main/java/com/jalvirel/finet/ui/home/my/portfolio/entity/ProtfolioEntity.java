/*
 * Describes one portfolio as a bean of five string fields: an enable flag, a description, its own
 * id, the owning profile id and its name. No field is validated or given a default, and the fixed
 * serialVersionUID keeps serialized copies compatible.
 */
package com.jalvirel.finet.ui.home.my.portfolio.entity;

import java.io.Serializable;

/**
 * 投资组合实体类
 */
public class ProtfolioEntity implements Serializable  {

    /**
     * 序列化id
     */
    private static final long serialVersionUID = -8131192528862556230L;
    private String enable;
    private String port_desc;
    private String portfolio_id;
    private String profile_id;
    private String name;

    /**
     * Leaves all five fields null; the fields are then filled through the setters.
     */
    public ProtfolioEntity() {
    }

    /**
     * Sets only name and portfolio_id, which is enough to identify and label a portfolio; enable,
     * port_desc and profile_id stay null.
     */
    public ProtfolioEntity(String name, String portfolio_id) {
        this.name = name;
        this.portfolio_id = portfolio_id;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPort_desc() {
        return port_desc;
    }

    public void setPort_desc(String port_desc) {
        this.port_desc = port_desc;
    }

    public String getPortfolio_id() {
        return portfolio_id;
    }

    public void setPortfolio_id(String portfolio_id) {
        this.portfolio_id = portfolio_id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }
}
