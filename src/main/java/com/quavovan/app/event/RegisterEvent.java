package com.quavovan.app.event;

/**
 * 注册成功后发出，登录页随之关闭。
 */
public class RegisterEvent {
}
