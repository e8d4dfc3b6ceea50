/*
 * Computes each cell's offsets from its column so that all columns end up the same width: the
 * spacing is split between a cell's left and right in proportion to its column index. getSpanCount
 * is the hook a subclass overrides to read the column count at layout time instead of using the
 * constructor value.
 */
package com.quavovan.app.ui.helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid. includeEdge also puts the gap around the outside;
 * hasHeader leaves the adapter's first item (a full-width header) without gaps.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final boolean hasHeader;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge, boolean hasHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.hasHeader = hasHeader;
    }

    protected int getSpanCount(RecyclerView parent) {
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives NO_POSITION (-1) for a view being removed. That case and
        // the shifted header both fail the check below and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (hasHeader) {
            position--;
        }
        if (position < 0) {
            return;
        }
        // Clamped to 1 so a zero or negative span count cannot divide by zero.
        int spans = Math.max(1, getSpanCount(parent));
        int column = position % spans;
        if (includeEdge) {
            // With 3 spans and spacing 30, the columns get left/right 30/10, 20/20 and 10/30, so
            // each cell gives up 40 and the outer edges keep a full 30.
            outRect.left = spacing - column * spacing / spans;
            outRect.right = (column + 1) * spacing / spans;
            // Only the first row gets a top gap while every row gets a bottom one, so rows sit
            // exactly spacing apart.
            if (position < spans) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same 3-by-30 case gives 0/20, 10/10 and 20/0. Both inner gaps sum
            // to 30 and the outer sides are flush.
            outRect.left = column * spacing / spans;
            outRect.right = spacing - (column + 1) * spacing / spans;
            // Here rows after the first get a top gap instead, leaving none above the first row or
            // below the last.
            if (position >= spans) {
                outRect.top = spacing;
            }
        }
    }
}
