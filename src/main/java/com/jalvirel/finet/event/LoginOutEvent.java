package com.jalvirel.finet.event;

/**
 * 信号量,退出登录后。
 *
 */
public class LoginOutEvent {

}
