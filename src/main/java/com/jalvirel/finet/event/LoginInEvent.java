package com.jalvirel.finet.event;

/**
 * 信号量,登录成功。
 *
 */
public class LoginInEvent {

}
