/*
 * Message sent when a viewer joins, carrying that viewer's profile and the new audience count.
 */
package com.quavovan.app.message.entity.live;

import com.quavovan.app.data.entity.UserSimpleInfoEntity;

/**
 * 有观众进入直播间（subType 5）；audienceCount 为进入后的观众数。
 */
public class LiveNewAudienceMsg extends LiveUserMsg {
    public long audienceCount;

    /**
     * Copies only uid, name and avatar; level, identity and items stay at their defaults.
     */
    public UserSimpleInfoEntity toUserSimpleInfoEntity() {
        UserSimpleInfoEntity user = new UserSimpleInfoEntity();
        user.uid = uid;
        user.nickName = nickName;
        user.avatarUrl = avatarUrl;
        return user;
    }
}
