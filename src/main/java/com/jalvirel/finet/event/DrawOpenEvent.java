package com.jalvirel.finet.event;

/**
 * 信号量,主界面抽屉打开。
 *
 */
public class DrawOpenEvent {

}
