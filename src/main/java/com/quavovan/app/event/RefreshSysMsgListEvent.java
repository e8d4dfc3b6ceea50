package com.quavovan.app.event;

/**
 * 需要刷新系统消息列表时发出。
 */
public class RefreshSysMsgListEvent {
}
