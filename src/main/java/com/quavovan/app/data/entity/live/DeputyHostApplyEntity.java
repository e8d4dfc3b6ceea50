package com.quavovan.app.data.entity.live;

/**
 * An application to join a live as deputy host.
 */
public class DeputyHostApplyEntity {
    public long uid;
    public String nickName;
    public String avatarUrl;
    public long liveId;
    /**
     * 0 waiting, 1 connected, 2 refused.
     */
    public int status;
    public long createTime;
}
