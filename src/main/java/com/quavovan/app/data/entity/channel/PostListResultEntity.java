/*
 * Wraps a list of PostEntity items under the name posts.
 */
package com.quavovan.app.data.entity.channel;

import java.util.List;

public class PostListResultEntity {
    public List<PostEntity> posts;
}
