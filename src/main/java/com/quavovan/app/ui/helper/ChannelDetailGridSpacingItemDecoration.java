package com.quavovan.app.ui.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gaps of the channel page's post grid, with the edges included; the column count is read from
 * the grid's layout manager.
 */
public class ChannelDetailGridSpacingItemDecoration extends GridSpacingItemDecoration {

    public ChannelDetailGridSpacingItemDecoration(int spacing, boolean hasHeader) {
        super(1, spacing, true, hasHeader);
    }

    @Override
    protected int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }
}
