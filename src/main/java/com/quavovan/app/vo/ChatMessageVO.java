package com.quavovan.app.vo;

/**
 * A private chat message as a row of the chat list.
 */
public class ChatMessageVO {
    /**
     * Local id of the ChatMessage.
     */
    public Long id;
    /**
     * Server id of the message.
     */
    public Long msgId;
    /**
     * Row type; odd values are the local user's own rows, e.g. 5 image, 7 video, 13 audio
     * (6 and 12 are the other side's video and audio).
     */
    public int type;
    /**
     * 0 sent.
     */
    public Integer status;
    public String resourceUrl;
    public String coverUrl;
    public Integer resourceWidth;
    public Integer resourceHeight;
}
