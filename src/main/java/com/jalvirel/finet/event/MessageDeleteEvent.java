package com.jalvirel.finet.event;

/**
 * 信号量,消息状态变化。
 *
 */
public class MessageDeleteEvent {

}
