/*
 * One page of posts, with a paging context string and hasMore flag.
 */
package com.quavovan.app.data.entity;

import com.quavovan.app.data.entity.channel.PostEntity;

import java.util.List;

public class FeedListEntity {
    public List<PostEntity> list;
    public String context;
    public boolean hasMore;
}
