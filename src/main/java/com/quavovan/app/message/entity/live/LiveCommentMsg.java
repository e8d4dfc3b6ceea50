/*
 * A comment sent in a room, carrying the sender's profile plus the text, type and resource;
 * genComment builds the comment-list entry from it.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.entity.live.LiveCommentEntity;
import com.quavovan.app.data.entity.live.LiveCommentResourceEntity;

/**
 * 直播间评论（subType 3）。
 */
public class LiveCommentMsg extends LiveUserMsg {
    public String msgId;
    public String content;
    public int cmtType;
    public LiveCommentResourceEntity resourceInfo;

    public LiveCommentEntity genComment(long hostUid) {
        // Built with fromSys false, so it is shown as the user's own words and not as a system
        // line.
        LiveCommentEntity c = newComment(hostUid, content, false);
        c.msgId = msgId;
        c.cmtType = cmtType;
        c.resourceInfo = resourceInfo;
        return c;
    }
}
