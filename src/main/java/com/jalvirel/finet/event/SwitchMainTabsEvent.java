package com.jalvirel.finet.event;

/**
 * 信号量,切换主页的 tab: id 是要显示的 tab 的 id (MenuDialog 发, MainActivity 收)。
 */
public class SwitchMainTabsEvent {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
