/*
 * Plain record of one system notification: owner uid, title, content, a jump url and a begin time,
 * all public, boxed and also reachable through getters and setters.
 */
package com.quavovan.app.data.db.po;

/**
 * A system notification of user uid, keyed by the server's notificationId.
 */
public class SysMessage {

    /**
     * Every field is null until assigned, and because no equals or hashCode is defined, two
     * objects with the same notificationId are not equal.
     */
    public Long notificationId;
    public Long uid;
    public String title;
    public String content;
    public String jumpUrl;
    public Long beginTime;

    public SysMessage() {
    }

    /**
     * notificationId, uid and beginTime are all Long, so keep the argument order; a swap among
     * them still compiles.
     */
    public SysMessage(Long notificationId, Long uid, String title, String content, String jumpUrl, Long beginTime) {
        this.notificationId = notificationId;
        this.uid = uid;
        this.title = title;
        this.content = content;
        this.jumpUrl = jumpUrl;
        this.beginTime = beginTime;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public Long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }
}
