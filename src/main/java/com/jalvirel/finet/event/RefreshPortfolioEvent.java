package com.jalvirel.finet.event;

/**
 * 信号量,投资组合刷新。
 *
 */
public class RefreshPortfolioEvent {

}
