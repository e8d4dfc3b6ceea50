/*
 * Carries the single postId returned for an added post.
 */
package com.quavovan.app.data.entity.channel;

public class PostAddResultEntity {
    public long postId;
}
