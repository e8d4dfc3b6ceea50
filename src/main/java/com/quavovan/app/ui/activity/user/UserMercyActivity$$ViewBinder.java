/*
 * Binds the views of UserMercyActivity's layout to its fields and attaches click handlers for the
 * tree tip and the community link. The parent binder runs first, so the base activity's views are
 * bound before these. bind() does no lookups itself: it builds an InnerUnbinder, and that
 * constructor sets every field. A later unbind() clears the fields and detaches the two listeners.
 */
package com.quavovan.app.ui.activity.user;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;

public class UserMercyActivity$$ViewBinder<T extends com.quavovan.app.ui.activity.user.UserMercyActivity>
        extends com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder must be kept and its unbind() called to drop the view references
        // this constructor stores on the target.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends com.quavovan.app.ui.activity.user.UserMercyActivity> extends com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {


        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // The parent constructor runs first, so the base class's views are bound before this
            // class's own lookups.
            super(target, finder, source);

            target.ivTree = finder.findRequiredViewAsType(source, R.id.iv_tree, "field 'ivTree'", ImageView.class);
            target.tvMercy = finder.findRequiredViewAsType(source, R.id.tv_mercy, "field 'tvMercy'", TextView.class);
            // The untyped lookup is used because the same view also gets a click listener.
            // castView then checks its type, and the description names both the field and the
            // method for the error message.
            View view = finder.findRequiredView(source, R.id.tv_tree_tip, "field 'tvTreeTip' and method 'onClickTreeTip'");
            target.tvTreeTip = (TextView) finder.castView(view, R.id.tv_tree_tip, "field 'tvTreeTip'");
            // This reference is kept only so unbind() can remove the listener from this view.
            view2131821033 = view;
            // The anonymous listener captures target, so the activity stays reachable from this
            // view until the listener is cleared in unbind().
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickTreeTip();
                }
            });
            target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
            target.ivImg1 = finder.findRequiredViewAsType(source, R.id.iv_img_1, "field 'ivImg1'", ImageView.class);
            target.ivImg2 = finder.findRequiredViewAsType(source, R.id.iv_img_2, "field 'ivImg2'", ImageView.class);
            View communityView = finder.findRequiredView(source, R.id.tv_community, "field 'tvCommunity' and method 'onClickCommunity'");
            target.tvCommunity = (TextView) finder.castView(communityView, R.id.tv_community, "field 'tvCommunity'");
            view2131821036 = communityView;
            communityView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickCommunity();
                }
            });
            target.svContainer = finder.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", NestedScrollView.class);
            target.viewTop = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind(), and every field clear below
            // goes through that local.
            T target = this.target;
            super.unbind();

            target.ivTree = null;
            target.tvMercy = null;
            target.tvTreeTip = null;
            target.rvItemList = null;
            target.ivImg1 = null;
            target.ivImg2 = null;
            target.tvCommunity = null;
            target.svContainer = null;
            target.viewTop = null;

            // Clearing the listeners breaks each view's link to the activity through the captured
            // target. The held references are then dropped.
            view2131821033.setOnClickListener(null);
            view2131821033 = null;
            view2131821036.setOnClickListener(null);
            view2131821036 = null;
        }

        private View view2131821033;
        private View view2131821036;
    }
}
