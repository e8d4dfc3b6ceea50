package com.quavovan.app.event;

/**
 * 会话未读数被清零后发出，首页据此刷新未读数。
 */
public class ClearConversationEvent {
}
