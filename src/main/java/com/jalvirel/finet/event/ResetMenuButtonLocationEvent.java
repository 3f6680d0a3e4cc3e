package com.jalvirel.finet.event;

/**
 * 信号量,重置菜单按钮位置
 *
 */
public class ResetMenuButtonLocationEvent {

}
