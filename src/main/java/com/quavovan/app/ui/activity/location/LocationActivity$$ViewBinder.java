/*
 * Binds the LocationActivity views after the base toolbar binding: the located-place text, which
 * also gets a debounced click listener that calls onClickLocated, and the list RecyclerView.
 * unbind runs the base unbind first, then nulls both fields and removes the click listener.
 */
package com.quavovan.app.ui.activity.location;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class LocationActivity$$ViewBinder<T extends LocationActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends LocationActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View viewTvLocated;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            view = finder.findRequiredView(source, R.id.tv_located, "field 'tvLocated' and method 'onClickLocated'");
            target.tvLocated = finder.castView(view, R.id.tv_located, "field 'tvLocated'");
            // Kept in its own field because unbind has to reach this view to remove its listener
            // after target.tvLocated has already been nulled.
            viewTvLocated = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickLocated();
                }
            });
            target.rvLocationList = finder.findRequiredViewAsType(source, R.id.rv_location_list, "field 'rvLocationList'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();
            target.tvLocated = null;
            target.rvLocationList = null;
            // The anonymous listener captures target, so removing it stops the view from holding
            // on to the activity after unbind.
            viewTvLocated.setOnClickListener(null);
            viewTvLocated = null;
        }
    }
}
