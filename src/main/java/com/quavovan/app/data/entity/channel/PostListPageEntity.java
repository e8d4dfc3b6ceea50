package com.quavovan.app.data.entity.channel;

import java.util.ArrayList;
import java.util.List;

public class PostListPageEntity {
    public List<PostEntity> list;
    public String context;
    public boolean hasMore;

    /**
     * Back to the first page: empty list, no context, more to load.
     */
    public void reset() {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }
        context = null;
        hasMore = true;
    }
}
