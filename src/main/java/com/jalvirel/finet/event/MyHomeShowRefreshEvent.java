package com.jalvirel.finet.event;

/**
 * 信号量,当首次登录用户点击简版时，要更新fragment的显示。
 *
 */
public class MyHomeShowRefreshEvent {

}
