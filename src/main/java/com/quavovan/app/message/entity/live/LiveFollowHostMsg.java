/*
 * Turns a follow into a system comment posted under the follower's name; it has no fields of its
 * own.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.entity.live.LiveCommentEntity;

/**
 * 有用户关注了主播（subType 6），在评论区以系统消息显示。
 */
public class LiveFollowHostMsg extends LiveUserMsg {

    public LiveCommentEntity genComment(long hostUid) {
        return newComment(hostUid, "关注了主播", true);
    }
}
