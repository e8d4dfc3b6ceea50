/*
 * Plain record of one conversation between two users: both uids, the other side's nickname and
 * avatar, the last message id and preview, the last update time and an unread count. Fields are
 * public and also exposed through getters and setters, and all are boxed, so any may be null.
 */
package com.quavovan.app.data.db.po;

/**
 * A private chat conversation of localUid with otherUid; id is the server's conversation id.
 */
public class Conversation {

    public Long id;
    public Long localUid;
    public Long otherUid;
    public String otherNickName;
    public String otherAvatarUrl;
    public Long lastMsgId;
    public String lastMsgTips;
    /**
     * Stored as a boxed Long, so sorting conversations by it must place null values explicitly,
     * for example with a null-safe comparator.
     */
    public Long lastUpdateTime;
    /**
     * Null until set, so an increment such as setUnreadCount(getUnreadCount() + 1) throws
     * NullPointerException on a fresh object unless it starts at 0.
     */
    public Integer unreadCount;

    public Conversation() {
    }

    /**
     * Nine positional arguments, five of them Long (id, localUid, otherUid, lastMsgId,
     * lastUpdateTime), so swapped Longs compile silently.
     */
    public Conversation(Long id, Long localUid, Long otherUid, String otherNickName, String otherAvatarUrl, Long lastMsgId, String lastMsgTips, Long lastUpdateTime, Integer unreadCount) {
        this.id = id;
        this.localUid = localUid;
        this.otherUid = otherUid;
        this.otherNickName = otherNickName;
        this.otherAvatarUrl = otherAvatarUrl;
        this.lastMsgId = lastMsgId;
        this.lastMsgTips = lastMsgTips;
        this.lastUpdateTime = lastUpdateTime;
        this.unreadCount = unreadCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocalUid() {
        return localUid;
    }

    public void setLocalUid(Long localUid) {
        this.localUid = localUid;
    }

    public Long getOtherUid() {
        return otherUid;
    }

    public void setOtherUid(Long otherUid) {
        this.otherUid = otherUid;
    }

    public String getOtherNickName() {
        return otherNickName;
    }

    public void setOtherNickName(String otherNickName) {
        this.otherNickName = otherNickName;
    }

    public String getOtherAvatarUrl() {
        return otherAvatarUrl;
    }

    public void setOtherAvatarUrl(String otherAvatarUrl) {
        this.otherAvatarUrl = otherAvatarUrl;
    }

    public Long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(Long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getLastMsgTips() {
        return lastMsgTips;
    }

    public void setLastMsgTips(String lastMsgTips) {
        this.lastMsgTips = lastMsgTips;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
