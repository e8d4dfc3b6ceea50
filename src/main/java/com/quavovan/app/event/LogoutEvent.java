package com.quavovan.app.event;

/**
 * 退出登录后发出。
 */
public class LogoutEvent {
}
