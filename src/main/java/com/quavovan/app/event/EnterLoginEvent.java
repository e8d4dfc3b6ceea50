package com.quavovan.app.event;

/**
 * 进入登录页时发出，正在进行的直播间随之退出。
 */
public class EnterLoginEvent {
}
