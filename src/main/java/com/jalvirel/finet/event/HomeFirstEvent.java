package com.jalvirel.finet.event;

/**
 * 信号量,让首页 要闻、市场刷新数据+定时器重新启动。
 *
 */
public class HomeFirstEvent {

}
