/*
 * Wraps the changed Conversation, stored by reference exactly as the constructor receives it.
 */
package com.quavovan.app.event;

import com.quavovan.app.data.db.po.Conversation;

/**
 * 会话内容或未读数变化后发出。
 */
public class RefreshConversationEvent {
    public Conversation conversation;

    public RefreshConversationEvent(Conversation conversation) {
        this.conversation = conversation;
    }
}
