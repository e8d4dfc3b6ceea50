/*
 * Carries the post the server returned after a successful publish.
 */
package com.quavovan.app.event;

import com.quavovan.app.data.entity.channel.PostEntity;

/**
 * 作品（帖子、回复、评论）发布成功后发出，携带服务端返回的作品。
 */
public class ChannelPostFinishEvent {
    public PostEntity postInfo;

    public ChannelPostFinishEvent(PostEntity postInfo) {
        this.postInfo = postInfo;
    }

    @Override
    public String toString() {
        // A null postInfo prints as postId 0.
        return "ChannelPostFinishEvent{postId=" + (postInfo == null ? 0 : postInfo.postId) + '}';
    }
}
