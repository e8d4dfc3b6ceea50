/*
 * Eleven nullable fields with plain getters and setters, plus a transient DaoSession reference
 * handed in through __setDaoSession. Nothing here computes or checks values, so every change goes
 * through the setters or the positional constructor.
 */
package com.quavovan.app.data.db.po;

import com.quavovan.app.data.db.DaoSession;

/**
 * Per-user local state: read marks of message lists and red-point ids.
 */
public class UserInfo {

    private Long uid;
    private Long postIdForRedPoint;
    private Long postIdForTip;
    private String inviteCode;
    /**
     * Unlike the numeric marks this is a String, stored and returned exactly as given with no
     * parsing.
     */
    private String sysMsgContext;
    /**
     * A boxed Integer that is null until set, so a bump such as
     * setFuliShowCount(getFuliShowCount() + 1) throws NullPointerException on a fresh record.
     */
    private Integer fuliShowCount;
    /**
     * There are four separate Long marks, one per message kind, and each stays null until first
     * set, so comparing one with another time must handle null.
     */
    private Long lastLikeMsgTime;
    private Long lastFollowMsgTime;
    private Long lastReplyMsgTime;
    private Long lastNotifyMsgTime;
    private Long updateTime;

    /**
     * transient keeps the session out of Java serialization, so a deserialized UserInfo has a null
     * daoSession until __setDaoSession runs again.
     */
    private transient DaoSession daoSession;

    /**
     * Leaves every field null, daoSession included.
     */
    public UserInfo() {
    }

    /**
     * Takes eleven positional arguments, eight of them Long (uid, two post ids, four message
     * times, updateTime) and two String, so a swap between same-typed neighbours compiles
     * silently; match this order exactly.
     */
    public UserInfo(Long uid, Long postIdForRedPoint, Long postIdForTip, String inviteCode, String sysMsgContext, Integer fuliShowCount, Long lastLikeMsgTime, Long lastFollowMsgTime, Long lastReplyMsgTime, Long lastNotifyMsgTime, Long updateTime) {
        this.uid = uid;
        this.postIdForRedPoint = postIdForRedPoint;
        this.postIdForTip = postIdForTip;
        this.inviteCode = inviteCode;
        this.sysMsgContext = sysMsgContext;
        this.fuliShowCount = fuliShowCount;
        this.lastLikeMsgTime = lastLikeMsgTime;
        this.lastFollowMsgTime = lastFollowMsgTime;
        this.lastReplyMsgTime = lastReplyMsgTime;
        this.lastNotifyMsgTime = lastNotifyMsgTime;
        this.updateTime = updateTime;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getPostIdForRedPoint() {
        return postIdForRedPoint;
    }

    public void setPostIdForRedPoint(Long postIdForRedPoint) {
        this.postIdForRedPoint = postIdForRedPoint;
    }

    public Long getPostIdForTip() {
        return postIdForTip;
    }

    public void setPostIdForTip(Long postIdForTip) {
        this.postIdForTip = postIdForTip;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getSysMsgContext() {
        return sysMsgContext;
    }

    public void setSysMsgContext(String sysMsgContext) {
        this.sysMsgContext = sysMsgContext;
    }

    public Integer getFuliShowCount() {
        return fuliShowCount;
    }

    public void setFuliShowCount(Integer fuliShowCount) {
        this.fuliShowCount = fuliShowCount;
    }

    public Long getLastLikeMsgTime() {
        return lastLikeMsgTime;
    }

    public void setLastLikeMsgTime(Long lastLikeMsgTime) {
        this.lastLikeMsgTime = lastLikeMsgTime;
    }

    public Long getLastFollowMsgTime() {
        return lastFollowMsgTime;
    }

    public void setLastFollowMsgTime(Long lastFollowMsgTime) {
        this.lastFollowMsgTime = lastFollowMsgTime;
    }

    public Long getLastReplyMsgTime() {
        return lastReplyMsgTime;
    }

    public void setLastReplyMsgTime(Long lastReplyMsgTime) {
        this.lastReplyMsgTime = lastReplyMsgTime;
    }

    public Long getLastNotifyMsgTime() {
        return lastNotifyMsgTime;
    }

    public void setLastNotifyMsgTime(Long lastNotifyMsgTime) {
        this.lastNotifyMsgTime = lastNotifyMsgTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /** Called by the DAO when the entity is loaded or stored through a session. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
