/*
 * Returns an int like status code together with a PostEntity.
 */
package com.quavovan.app.data.entity;

import com.quavovan.app.data.entity.channel.PostEntity;

public class PostLikeResultEntity {
    /**
     * 1 liked, 0 not liked.
     */
    public int status;
    public PostEntity post;
}
