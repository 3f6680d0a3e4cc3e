package com.jalvirel.finet.event;

/**
 * 信号量,主界面抽屉关闭。
 *
 */
public class DrawCloseEvent {

}
