/*
 * Names the deleted post by its id, together with the uid of the user who deleted it.
 */
package com.quavovan.app.event;

/**
 * 用户删除了自己的作品后发出。
 */
public class UserPostDeleteEvent {
    public long uid;
    public long postId;

    public UserPostDeleteEvent(long uid, long postId) {
        this.uid = uid;
        this.postId = postId;
    }
}
