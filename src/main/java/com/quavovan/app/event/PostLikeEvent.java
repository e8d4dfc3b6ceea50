/*
 * Carries one post's new like state, keyed by postId so a screen can update the matching item.
 */
package com.quavovan.app.event;

/**
 * 点赞状态变化后发出；status 为 0 表示未赞，其它表示已赞。
 */
public class PostLikeEvent {
    public long postId;
    public int status;

    public PostLikeEvent(long postId, int status) {
        this.postId = postId;
        this.status = status;
    }
}
