/*
 * Splits sub posts into top and hot lists plus a PostListPageEntity page.
 */
package com.quavovan.app.data.entity.channel;

import java.util.List;

public class PostSubListResultEntity {
    public List<PostEntity> topSubPosts;
    public List<PostEntity> hotSubPosts;
    public PostListPageEntity newestSubPostsNode;
}
