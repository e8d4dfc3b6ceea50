/*
 * Holds a snapshot of player state, posted on each status change or progress tick. Subscribers
 * read the public fields or the helpers, which work out the playing post from subPost and the kind
 * of change from playerStatus.
 */
package com.quavovan.app.event;

import com.quavovan.app.data.entity.channel.PostEntity;

/**
 * 播放器状态事件，由 PlayerService 发出。playerStatus: 1 播放中，2 暂停，3 进度更新，4 加载中；
 * post 为列表中的主帖，subPost 为正在播放的回复（播放主帖时为 null）。
 */
public class PlayerEvent {
    private static final int STATUS_PROGRESS_UPDATE = 3;
    private static final int STATUS_LOADING = 4;

    public int playerStatus;
    public PostEntity post;
    public PostEntity subPost;
    /** 播放进度，0 到 100 */
    public float progress;
    /** 当前播放位置，毫秒 */
    public int currentPosition;
    public boolean playing;
    public boolean hasNext;
    public int dataSource;

    public PlayerEvent(int playerStatus, PostEntity post, PostEntity subPost, float progress,
                       int currentPosition, boolean playing, boolean hasNext, int dataSource) {
        this.playerStatus = playerStatus;
        this.post = post;
        this.subPost = subPost;
        this.progress = progress;
        this.currentPosition = currentPosition;
        this.playing = playing;
        this.hasNext = hasNext;
        this.dataSource = dataSource;
    }

    public PostEntity getPlayingPost() {
        // The reply wins whenever it is set, so a listener gets the item actually playing; with
        // both post and subPost null this returns null.
        return subPost != null ? subPost : post;
    }

    public boolean isPlayReply() {
        return subPost != null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLoading() {
        return playerStatus == STATUS_LOADING;
    }

    /** 播放、暂停、加载等状态切换；进度更新之外的事件都算。 */
    public boolean isOperationStatus() {
        // Any status other than 3 returns true, so 1, 2, 4 and unknown values all count as
        // operations and only progress ticks return false.
        return playerStatus != STATUS_PROGRESS_UPDATE;
    }

    @Override
    public String toString() {
        // A null post or subPost prints as id 0, so logging an event with no post does not throw.
        return "PlayerEvent{playerStatus=" + playerStatus
                + ", postId=" + (post == null ? 0 : post.postId)
                + ", subPostId=" + (subPost == null ? 0 : subPost.postId)
                + ", progress=" + progress + ", currentPosition=" + currentPosition
                + ", playing=" + playing + ", hasNext=" + hasNext + ", dataSource=" + dataSource + '}';
    }
}
