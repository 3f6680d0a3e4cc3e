package com.jalvirel.finet.event;

/**
 * 直播文本
 *
 */
public class TextLiveEvent {

}
