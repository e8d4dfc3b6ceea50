/*
 * Binds the refresh layout, the list and the empty-state text of VoiceReplyInviteListActivity by
 * id, after the parent binder has bound the base screen's views. unbind runs the parent unbind and
 * nulls those fields again. No clicks are bound here; taps on the invite button reach the activity
 * through its adapter.
 */
package com.quavovan.app.ui.activity.voice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class VoiceReplyInviteListActivity$$ViewBinder<T extends VoiceReplyInviteListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VoiceReplyInviteListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
            target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
            target.tvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        }

        @Override
        public void unbind() {
            // The target is captured before super.unbind() runs, so the three fields are cleared
            // on the same activity.
            T target = this.target;
            super.unbind();
            target.swipeRefresh = null;
            target.rvItemList = null;
            target.tvEmpty = null;
        }
    }
}
