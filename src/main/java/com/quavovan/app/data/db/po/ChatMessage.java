/*
 * Plain record of one chat message: identifiers, sender, content type and text, an optional media
 * resource with size, duration and cover, an unlock price, a status and a creation time. Every
 * field is public and also has a getter and setter, so both routes read and write the same value.
 * All fields are boxed, so any of them may be null.
 */
package com.quavovan.app.data.db.po;

/**
 * A private chat message stored on this device. id is local; msgId is the server's.
 */
public class ChatMessage {

    /**
     * The fields are public, so direct assignments elsewhere bypass the setters; logic added to a
     * setter would not cover those writes.
     */
    public Long id;
    public Long msgId;
    public Long conversationId;
    public Long localUid;
    public Long senderUid;
    public Integer contentType;
    public String content;
    public String resourceUrl;
    public String coverUrl;
    /**
     * Width and height are separate nullable Integers, so code that derives an aspect ratio must
     * handle null and 0 itself: 1280 and 720 give 16:9, but a height of 0 cannot be divided by.
     */
    public Integer resourceWidth;
    public Integer resourceHeight;
    public Long resourceDuration;
    public Integer unlockPrice;
    public Integer status;
    public Long createTime;

    /**
     * Creates a message whose fields all stay null until they are assigned directly or through
     * setters.
     */
    public ChatMessage() {
    }

    /**
     * Takes fifteen positional arguments, seven of them Long (id, msgId, conversationId, localUid,
     * senderUid, resourceDuration, createTime), so passing two of them in swapped order compiles
     * without warning.
     */
    public ChatMessage(Long id, Long msgId, Long conversationId, Long localUid, Long senderUid, Integer contentType, String content, String resourceUrl, String coverUrl, Integer resourceWidth, Integer resourceHeight, Long resourceDuration, Integer unlockPrice, Integer status, Long createTime) {
        this.id = id;
        this.msgId = msgId;
        this.conversationId = conversationId;
        this.localUid = localUid;
        this.senderUid = senderUid;
        this.contentType = contentType;
        this.content = content;
        this.resourceUrl = resourceUrl;
        this.coverUrl = coverUrl;
        this.resourceWidth = resourceWidth;
        this.resourceHeight = resourceHeight;
        this.resourceDuration = resourceDuration;
        this.unlockPrice = unlockPrice;
        this.status = status;
        this.createTime = createTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public Long getConversationId() {
        return conversationId;
    }

    public void setConversationId(Long conversationId) {
        this.conversationId = conversationId;
    }

    public Long getLocalUid() {
        return localUid;
    }

    public void setLocalUid(Long localUid) {
        this.localUid = localUid;
    }

    public Long getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(Long senderUid) {
        this.senderUid = senderUid;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getResourceWidth() {
        return resourceWidth;
    }

    public void setResourceWidth(Integer resourceWidth) {
        this.resourceWidth = resourceWidth;
    }

    public Integer getResourceHeight() {
        return resourceHeight;
    }

    public void setResourceHeight(Integer resourceHeight) {
        this.resourceHeight = resourceHeight;
    }

    public Long getResourceDuration() {
        return resourceDuration;
    }

    public void setResourceDuration(Long resourceDuration) {
        this.resourceDuration = resourceDuration;
    }

    /**
     * Returns the boxed value, so unboxing a null price into an int throws NullPointerException.
     */
    public Integer getUnlockPrice() {
        return unlockPrice;
    }

    public void setUnlockPrice(Integer unlockPrice) {
        this.unlockPrice = unlockPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
