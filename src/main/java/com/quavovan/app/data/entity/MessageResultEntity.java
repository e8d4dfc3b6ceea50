package com.quavovan.app.data.entity;

public class MessageResultEntity {
    public long conversationId;
    public long msgId;
    /**
     * Tip about coins spent or earned by this message, if any.
     */
    public String coinTips;
}
