/*
 * Serializable holder for one group with id, name, status, stockid and a select flag. The
 * two-argument constructor sets only id and name, leaving status and stockid null and select
 * false.
 */
package com.jalvirel.finet.entity;

import java.io.Serializable;

/**
 * A watch-list group; status "1" says a stock is in the group.
 */
public class OptionalGroupEntity implements Serializable {
    private String id;
    private String name;
    private String status;
    private String stockid;
    /**
     * A plain boolean that starts false; as a non-transient field it is written out with the rest
     * when the object is serialized.
     */
    private boolean select;

    public OptionalGroupEntity() {
    }

    public OptionalGroupEntity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStockid() {
        return stockid;
    }

    public void setStockid(String stockid) {
        this.stockid = stockid;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
