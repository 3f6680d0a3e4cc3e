package com.jalvirel.finet.event;

/**
 * 配置的变化事件
 *
 */
public class ConfigChangedEvent {

}
