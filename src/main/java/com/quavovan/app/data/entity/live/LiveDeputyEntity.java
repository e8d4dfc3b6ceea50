/*
 * A serializable deputy host record with mic status and two nullable Boolean view flags; the
 * three-argument constructor fills only identity fields, leaving the rest at defaults.
 */
package com.quavovan.app.data.entity.live;

import java.io.Serializable;

public class LiveDeputyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nickName;
    public String avatarUrl;
    /**
     * 1 open, 0 closed.
     */
    public int micStatus;
    public long recentlyPostId;
    /**
     * View state; null until the slot decides it.
     */
    public Boolean allowDisconnect;
    public Boolean allowFollow;

    /**
     * Kept explicitly, since declaring the other constructor removes Java's implicit no-argument
     * one.
     */
    public LiveDeputyEntity() {
    }

    public LiveDeputyEntity(long uid, String nickName, String avatarUrl) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }
}
