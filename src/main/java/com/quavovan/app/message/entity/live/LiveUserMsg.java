/*
 * Base for room messages that a user caused, holding that user's display profile. Subclasses build
 * comment-list entries from it through newComment.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.data.entity.mp.MpItemEntity;

import java.util.List;

/**
 * 由某个用户触发的直播间消息，携带该用户的展示资料。
 */
public class LiveUserMsg extends LiveBaseMsg {
    public long uid;
    public String nickName;
    public String avatarUrl;
    public int level;
    public long identity;
    public Long relativeIdentity;
    public List<MpItemEntity> inUseMpItems;

    /** 以该用户为发送者生成一条评论区消息。 */
    protected LiveCommentEntity newComment(long hostUid, String content, boolean fromSys) {
        LiveCommentEntity c = new LiveCommentEntity();
        c.uid = uid;
        c.nickName = nickName;
        c.avatarUrl = avatarUrl;
        c.level = level;
        c.identity = identity;
        c.relativeIdentity = relativeIdentity;
        // The list is assigned by reference and not copied, so the comment and the message share
        // it.
        c.inUseMpItems = inUseMpItems;
        // For example, uid 7 with hostUid 7 marks the comment as the host's; any other uid does
        // not.
        c.isHost = uid == hostUid;
        c.content = content;
        c.fromSys = fromSys;
        return c;
    }
}
