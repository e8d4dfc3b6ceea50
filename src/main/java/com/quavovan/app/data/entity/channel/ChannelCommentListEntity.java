/*
 * Holds one page of CommentResultEntity items, a context string and a hasMore flag.
 */
package com.quavovan.app.data.entity.channel;

import java.util.List;

public class ChannelCommentListEntity {
    public List<CommentResultEntity> list;
    public String context;
    public boolean hasMore;
}
