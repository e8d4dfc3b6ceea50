package com.quavovan.app.data.entity.live;

import com.quavovan.app.data.entity.channel.PostEntity;

import java.io.Serializable;

/**
 * A live room.
 */
public class RoomEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    /**
     * The owner.
     */
    public long uid;
    public String nickName;
    public String avatarUrl;
    /**
     * 1 single room, 2 CP room.
     */
    public int type;
    public String title;
    public String coverUrl;
    public String notice;
    /**
     * Url of the voice notice.
     */
    public String voiceNotice;
    public long voiceNoticeDuration;
    public int voiceNoticePlayMode;
    public long actId;
    public int actStatus;
    public long recentlyPostId;
    public long createTime;
    /**
     * The live now on, or the last one (endTime set).
     */
    public LiveEntity recentlyLive;

    /**
     * A feed card for this room: type 101, postId and roomInfo carry the room, and the voice notice
     * is what plays.
     */
    public PostEntity toPostEntity() {
        PostEntity post = new PostEntity();
        post.postId = id;
        post.type = PostEntity.TYPE_LIVE_VOICE;
        post.resourceType = PostEntity.RESOURCE_TYPE_LIVE_VOICE;
        post.uid = uid;
        post.nickName = nickName;
        post.avatarUrl = avatarUrl;
        post.title = title;
        post.coverUrl = coverUrl;
        post.resourceUrl = voiceNotice;
        post.resourceDuration = voiceNoticeDuration;
        post.createTime = createTime;
        post.roomInfo = this;
        return post;
    }
}
