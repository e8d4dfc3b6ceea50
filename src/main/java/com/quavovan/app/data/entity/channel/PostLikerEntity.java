/*
 * One liker of a post: uid, nickname and avatar url.
 */
package com.quavovan.app.data.entity.channel;

public class PostLikerEntity {
    public long uid;
    public String nickName;
    public String avatarUrl;
}
