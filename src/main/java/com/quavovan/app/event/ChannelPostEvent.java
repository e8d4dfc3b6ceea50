/*
 * Describes one step of publishing or deleting a post: the action, and optionally the post type,
 * post id and cid. Receivers read the action and post id through getters, and toString prints all
 * four fields.
 */
package com.quavovan.app.event;

/**
 * 作品发布/删除过程中的事件。actionType: 1 开始发布，0 发布完成，2 删除，3 出错。
 */
public class ChannelPostEvent {
    private int postType;
    private int actionType;
    private long postId;
    private long cid;

    /**
     * Leaves postType, postId and cid at 0. setPostId and setPostType can fill the first two
     * later.
     */
    public ChannelPostEvent(int actionType) {
        this.actionType = actionType;
    }

    public ChannelPostEvent(int postType, int actionType, long postId, long cid) {
        this.postType = postType;
        this.actionType = actionType;
        this.postId = postId;
        this.cid = cid;
    }

    public int getActionType() {
        return actionType;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    @Override
    public String toString() {
        return "ChannelPostEvent{postType=" + postType + ", actionType=" + actionType
                + ", postId=" + postId + ", cid=" + cid + '}';
    }
}
