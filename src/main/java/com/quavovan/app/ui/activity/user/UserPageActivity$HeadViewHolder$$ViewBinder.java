/*
 * Binds the profile header's views into a UserPageActivity.HeadViewHolder. bind returns an
 * InnerUnbinder whose constructor looks up fifteen required views from source and assigns them to
 * the holder's fields. It also attaches debounced click listeners to five views, which call
 * onClickAvatar, onClickEdit, onClickMyMercy, onClickLikedCount and onClickLikeCount on the
 * holder. unbind nulls the fields, detaches the five listeners and clears target. A second unbind
 * call therefore throws IllegalStateException.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CustomTabLayout;

/**
 * Implements ViewBinder directly rather than extending a parent binder, so InnerUnbinder has to
 * track the target itself.
 */
public class UserPageActivity$HeadViewHolder$$ViewBinder<T extends UserPageActivity.HeadViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends UserPageActivity.HeadViewHolder> implements Unbinder {
        /**
         * Holds the bound holder until unbind; a null value marks the bindings as already cleared.
         */
        protected T target;
        /**
         * These five references exist only so unbind can detach the listeners that were set on
         * them.
         */
        private View viewAvatar;
        private View viewEdit;
        private View viewMyMercy;
        private View viewLikedCount;
        private View viewLikeCount;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The avatar is both a field and a click target, so it is found once and cast for the
            // field. The same pattern is used for the edit and mercy icons below.
            view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
            target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
            viewAvatar = view;
            // The debouncing listener drops repeat clicks that arrive before it re-enables itself,
            // and only then forwards the click to the holder.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickAvatar();
                }
            });
            // findRequiredViewAsType throws if the id is not in source or the view is not of the
            // given class, so the header layout and the field types must agree.
            target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
            target.ivOfficial = finder.findRequiredViewAsType(source, R.id.iv_official, "field 'ivOfficial'", ImageView.class);
            target.tvLikedCount = finder.findRequiredViewAsType(source, R.id.tv_liked_count, "field 'tvLikedCount'", TextView.class);
            target.tvLikeCount = finder.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
            target.vgReceiveLikeCount = finder.findRequiredViewAsType(source, R.id.vg_receive_like_count, "field 'vgReceiveLikeCount'", ViewGroup.class);
            target.tvReceiveLikecount = finder.findRequiredViewAsType(source, R.id.tv_receive_like_count, "field 'tvReceiveLikecount'", TextView.class);
            target.ivSex = finder.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
            target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
            target.tvSign = finder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClickEdit'");
            target.ivEdit = finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
            viewEdit = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickEdit();
                }
            });
            target.tlTabs = finder.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tlTabs'", CustomTabLayout.class);
            target.ivTree = finder.findRequiredViewAsType(source, R.id.iv_tree, "field 'ivTree'", ImageView.class);
            target.tvMercy = finder.findRequiredViewAsType(source, R.id.tv_mercy, "field 'tvMercy'", TextView.class);
            view = finder.findRequiredView(source, R.id.iv_my_mercy, "field 'ivMyMercy' and method 'onClickMyMercy'");
            target.ivMyMercy = finder.castView(view, R.id.iv_my_mercy, "field 'ivMyMercy'");
            viewMyMercy = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickMyMercy();
                }
            });
            // The liked-count and like-count groups have no field on the holder; they are bound
            // only for clicks, so the description names just the method.
            view = finder.findRequiredView(source, R.id.vg_liked_count, "method 'onClickLikedCount'");
            viewLikedCount = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickLikedCount();
                }
            });
            view = finder.findRequiredView(source, R.id.vg_like_count, "method 'onClickLikeCount'");
            viewLikeCount = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickLikeCount();
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            // Guards against a second unbind, which would otherwise call setOnClickListener on
            // references already set to null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Fields are nulled so the holder stops referring to views of a layout it no longer
            // uses.
            target.ivAvatar = null;
            target.tvName = null;
            target.ivOfficial = null;
            target.tvLikedCount = null;
            target.tvLikeCount = null;
            target.vgReceiveLikeCount = null;
            target.tvReceiveLikecount = null;
            target.ivSex = null;
            target.tvLocation = null;
            target.tvSign = null;
            target.ivEdit = null;
            target.tlTabs = null;
            target.ivTree = null;
            target.tvMercy = null;
            target.ivMyMercy = null;

            // Each listener captures the target, so it is removed from its view before the
            // reference is dropped.
            viewAvatar.setOnClickListener(null);
            viewAvatar = null;
            viewEdit.setOnClickListener(null);
            viewEdit = null;
            viewMyMercy.setOnClickListener(null);
            viewMyMercy = null;
            viewLikedCount.setOnClickListener(null);
            viewLikedCount = null;
            viewLikeCount.setOnClickListener(null);
            viewLikeCount = null;

            // Clearing target last arms the guard at the top for any later call.
            this.target = null;
        }
    }
}
