package com.jalvirel.finet.event;

/**
 * 信号量,自选股列表刷新
 *
 */
public class MyStockRefreshEvent {

}
