package com.jalvirel.finet.event;

/**
 * 信号量,主界面显示抽屉打开时的bar
 *
 */
public class HomeDrawCloseBarEvent {

}
