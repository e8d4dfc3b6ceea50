/*
 * Four nullable Long fields with getters and setters, and no logic linking them, so callers must
 * keep updateTime in step with the two id fields themselves.
 */
package com.quavovan.app.data.db.po;

/**
 * What this device last saw of a live room, to show "new content" tips.
 */
public class RoomInfo {

    /**
     * Null until set, so unboxing any getter result into a long before assignment throws
     * NullPointerException.
     */
    private Long roomId;
    private Long recentlyPostId;
    private Long recentlyActId;
    private Long updateTime;

    public RoomInfo() {
    }

    /**
     * All four arguments are Long, so the compiler cannot catch a swap of recentlyPostId and
     * recentlyActId; keep this order.
     */
    public RoomInfo(Long roomId, Long recentlyPostId, Long recentlyActId, Long updateTime) {
        this.roomId = roomId;
        this.recentlyPostId = recentlyPostId;
        this.recentlyActId = recentlyActId;
        this.updateTime = updateTime;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public Long getRecentlyPostId() {
        return recentlyPostId;
    }

    public void setRecentlyPostId(Long recentlyPostId) {
        this.recentlyPostId = recentlyPostId;
    }

    public Long getRecentlyActId() {
        return recentlyActId;
    }

    public void setRecentlyActId(Long recentlyActId) {
        this.recentlyActId = recentlyActId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
