package com.quavovan.app.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavovan.app.data.entity.channel.PostEntity;

import java.util.Iterator;

/**
 * Post rows of one layout; subclasses bind the rows. Like and delete events are applied to the
 * rows already loaded.
 */
public abstract class PostListAdapter extends BaseQuickAdapter<PostEntity, BaseViewHolder> {

    public PostListAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Like 1 likes and 0 unlikes a row whose state differs, moving its count by one (not below 0),
     * as PostPageListAdapter does.
     */
    public void handlePostLike(long postId, int like) {
        boolean changed = false;
        for (PostEntity post : getData()) {
            if (post.postId == postId && (like == 0 || like == 1) && post.hasLiked != (like == 1)) {
                post.hasLiked = like == 1;
                post.likedCount = Math.max(0, post.likedCount + (like == 1 ? 1 : -1));
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }

    public void handlePostDelete(long postId) {
        boolean changed = false;
        for (Iterator<PostEntity> it = getData().iterator(); it.hasNext(); ) {
            if (it.next().postId == postId) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            notifyDataSetChanged();
        }
    }
}
