package com.jalvirel.finet.event;

/**
 * 信号量,用于通知聊天列表刷新。
 *
 */
public class RefreshChatListEvent {

}
