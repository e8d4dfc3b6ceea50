package com.quavovan.app.event;

/**
 * 动态新消息数变化时发出。
 */
public class FeedNewMsgCountEvent {
}
