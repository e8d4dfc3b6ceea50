package com.quavovan.app.message.entity;

/**
 * 云消息，类型号见 CloudMessageHandler: a private message another user sent to the logged-in user,
 * with the fields of the stored ChatMessage and the sender's name and avatar.
 */
public class PrivateChatMsg {
    public long msgId;
    public long senderUid;
    public String senderNickName;
    public String senderAvatarUrl;
    public int contentType;
    public String content;
    public String resourceUrl;
    public String coverUrl;
    public int resourceWidth;
    public int resourceHeight;
    public long resourceDuration;
    public int unlockPrice;
    public long createTime;
}
