/*
 * Binds UserPageActivity's own views after the parent binder has bound its views. bind returns an
 * InnerUnbinder, and its constructor does all the work: it looks up six required views by id,
 * stores them in the activity's fields, and attaches debounced click listeners that call
 * onEditClicked, onClickFollow and onClickChat. unbind undoes this in reverse. It runs the
 * parent's unbind, nulls the six fields, and detaches the three listeners through the view
 * references the InnerUnbinder kept.
 */
package com.quavovan.app.ui.activity.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class UserPageActivity$$ViewBinder<T extends UserPageActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps only the three views that got click listeners, because only those need their listeners
     * removed later. The bound fields are cleared through the target instead.
     */
    protected static class InnerUnbinder<T extends UserPageActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View viewToolbarAction;
        private View viewFollow;
        private View viewChat;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // The parent constructor runs first, so its bindings exist before this class adds its
            // own.
            super(target, finder, source);

            target.rvItemList = finder.findRequiredViewAsType(source,
                    R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
            target.swipeRefresh = finder.findRequiredViewAsType(source,
                    R.id.swipe_refresh, "field 'swipeRefresh'", android.support.v4.widget.SwipeRefreshLayout.class);
            target.vgBottomMenu = finder.findRequiredViewAsType(source,
                    R.id.vg_bottom_menu, "field 'vgBottomMenu'", ViewGroup.class);
            target.ivFollow = finder.findRequiredViewAsType(source,
                    R.id.iv_follow, "field 'ivFollow'", ImageView.class);
            target.viewTop = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
            // This view is both a field and a click target, so it is looked up once and then cast
            // for the field. The description names both uses so that a missing view is reported
            // for both.
            View view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolBarAction' and method 'onEditClicked'");
            target.tvToolBarAction = finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolBarAction'");
            viewToolbarAction = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onEditClicked();
                }
            });
            // The follow and chat groups are click targets only, with no field on the activity.
            view = finder.findRequiredView(source, R.id.vg_follow, "method 'onClickFollow'");
            viewFollow = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickFollow();
                }
            });
            view = finder.findRequiredView(source, R.id.vg_chat, "method 'onClickChat'");
            viewChat = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickChat();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind(), so the nulling below does not
            // depend on this.target after the parent's unbind has run.
            T target = this.target;

            super.unbind();
            target.rvItemList = null;
            target.swipeRefresh = null;
            target.vgBottomMenu = null;
            target.ivFollow = null;
            target.viewTop = null;
            target.tvToolBarAction = null;

            // Each anonymous listener references the target, so it is removed before the view
            // reference is dropped.
            viewToolbarAction.setOnClickListener(null);
            viewToolbarAction = null;
            viewFollow.setOnClickListener(null);
            viewFollow = null;
            viewChat.setOnClickListener(null);
            viewChat = null;
        }
    }
}
