/*
 * Pairs a private chat message with the uid of the other side of its conversation.
 */
package com.quavovan.app.event;

import com.quavovan.app.data.db.po.ChatMessage;

/**
 * 收到或保存了一条私聊消息时发出；otherUid 为会话对方的 uid。
 */
public class ChatMessageEvent {
    public ChatMessage chatMsg;
    public long otherUid;

    public ChatMessageEvent(ChatMessage chatMsg, long otherUid) {
        this.chatMsg = chatMsg;
        this.otherUid = otherUid;
    }
}
