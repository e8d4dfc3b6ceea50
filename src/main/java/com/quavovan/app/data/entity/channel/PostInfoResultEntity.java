/*
 * Pairs a PostEntity with a second PostEntity held as subPost.
 */
package com.quavovan.app.data.entity.channel;

public class PostInfoResultEntity {
    public PostEntity post;
    public PostEntity subPost;
}
