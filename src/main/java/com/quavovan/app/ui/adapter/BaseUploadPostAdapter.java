package com.quavovan.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Grid adapter over a user's posts (UserPageStoryView); subclasses create and bind the cells.
 */
public abstract class BaseUploadPostAdapter<T> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {

    public BaseUploadPostAdapter(Context context, List<T> posts) {
        super(context, posts);
    }
}
