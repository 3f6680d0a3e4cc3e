package com.jalvirel.finet.event;

/**
 * 信号量,计数变化
 *
 */
public class CountEvent {

}
