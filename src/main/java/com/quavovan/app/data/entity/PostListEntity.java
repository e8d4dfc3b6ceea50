/*
 * Holds one page of PostEntity items, a context string and a hasMore flag behind plain getters and
 * setters; nothing is copied, so getList hands back the stored list itself.
 */
package com.quavovan.app.data.entity;

import com.quavovan.app.data.entity.channel.PostEntity;

import java.util.List;

public class PostListEntity {
    private List<PostEntity> list;
    private String context;
    private boolean hasMore;

    public List<PostEntity> getList() {
        return list;
    }

    public void setList(List<PostEntity> list) {
        this.list = list;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    /**
     * A new instance reports false, since the field starts at its default.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
