/*
 * Binds the channel detail screen's list, refresh layout, add area, toolbar and top spacer to the
 * activity's fields, and wires the publish button to its click handler, on top of the swipe-back
 * toolbar base binder. The constructor calls the base constructor before any lookup here. unbind
 * calls the base unbind first, then clears these fields and detaches the click listener.
 */
package com.quavovan.app.ui.activity.channel;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class ChannelDetailActivity$$ViewBinder<T extends ChannelDetailActivity>
        extends BaseToolbarSwipBackActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Each bind creates a new unbinder that holds the bindings for this target until its
        // unbind is called.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ChannelDetailActivity>
            extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept only so unbind can remove the click listener; the activity has no field for this
         * view.
         */
        private View ivPostAddView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // findById methods
            target.rvItemList = finder.findRequiredViewAsType(
                    source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
            target.swipeRefresh = finder.findRequiredViewAsType(
                    source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
            target.vgAdd = finder.findRequiredViewAsType(
                    source, R.id.vg_add, "field 'vgAdd'", ViewGroup.class);
            target.mToolbar = finder.findRequiredViewAsType(
                    source, R.id.activity_movies_toolbar, "field 'mToolbar'", Toolbar.class);
            target.viewTop = finder.findRequiredView(
                    source, R.id.view_top, "field 'viewTop'");
            // The description string names the handler, so a missing view's error points at the
            // click method rather than at a field.
            this.ivPostAddView = finder.findRequiredView(
                    source, R.id.iv_post_add, "method 'onClickPublish'");
            // DebouncingOnClickListener drops a second click that comes before the first has been
            // handled, so one tap opens publishing once.
            this.ivPostAddView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickPublish();
                }
            });
        }

        @Override
        public void unbind() {
            // Copied to a local first, so the clears below never read this.target after
            // super.unbind() has run.
            T target = this.target;

            super.unbind();
            target.rvItemList = null;
            target.swipeRefresh = null;
            target.vgAdd = null;
            target.mToolbar = null;
            target.viewTop = null;
            // The listener is removed before the reference is dropped, so the view no longer holds
            // the anonymous class and, through it, the activity.
            ivPostAddView.setOnClickListener(null);
            ivPostAddView = null;
        }
    }
}
