/*
 * Carries the uid whose follow state changed and whether that user is now followed. Both values
 * are fixed when the event is made.
 */
package com.quavovan.app.event;

/**
 * 关注状态变化后发出。
 */
public class FollowEvent {
    private long followedUserUid;
    private boolean followedUser;

    public FollowEvent(long followedUserUid, boolean followedUser) {
        this.followedUserUid = followedUserUid;
        this.followedUser = followedUser;
    }

    public long getFollowedUserUid() {
        return followedUserUid;
    }

    public boolean isFollowedUser() {
        return followedUser;
    }
}
