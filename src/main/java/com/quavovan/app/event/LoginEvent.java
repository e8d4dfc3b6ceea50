package com.quavovan.app.event;

/**
 * 登录成功后发出。
 */
public class LoginEvent {
}
