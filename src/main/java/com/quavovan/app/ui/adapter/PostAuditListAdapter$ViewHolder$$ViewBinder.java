/*
 * Binds one post-audit row: it looks up each row view by id, stores it in the holder's public
 * fields, and wires seven clickable views to the holder's click methods. bind does no lookups
 * itself. It creates an InnerUnbinder, whose constructor performs every lookup and listener
 * assignment. The unbinder keeps the clickable views so that unbind can later detach their
 * listeners and clear the holder's fields. unbind may be called only once per bind.
 */
package com.quavovan.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.VoiceProgressBar;

public class PostAuditListAdapter$ViewHolder$$ViewBinder<T extends PostAuditListAdapter.ViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned unbinder is the only handle that can later undo these bindings, so a caller
        // that drops it cannot clear the holder's view references.
        return new InnerUnbinder<>(target, finder, source);
    }

    /** {@link Unbinder} specific to this {@link ViewBinder}. */
    protected static class InnerUnbinder<T extends PostAuditListAdapter.ViewHolder> implements Unbinder {
        /**
         * The holder being bound. unbind sets it to null, and that null value is what marks the
         * bindings as already cleared.
         */
        protected T target;

        /**
         * Each view that gets a listener is also kept here. unbind must detach listeners even from
         * views the holder has no field for, such as the avatar container, detail, pass and fail
         * views.
         */
        private View playView;
        private View channelView;
        private View avatarContainerView;
        private View avatarView;
        private View detailView;
        private View auditFailView;
        private View auditPassView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails with an error naming the field when the id is absent
            // from source or the view has another type. A layout missing any of these ids
            // therefore breaks at bind time rather than at first use.
            target.ivBgImg = finder.findRequiredViewAsType(source, R.id.iv_bg_img, "field 'ivBgImg'", ImageView.class);
            target.vgFuncContainer = finder.findRequiredViewAsType(source, R.id.vg_func_container, "field 'vgFuncContainer'", ViewGroup.class);
            // Clickable views are found once as a plain View and then cast into the holder field.
            // The same reference can then carry the listener and be kept for unbind.
            playView = finder.findRequiredView(source, R.id.iv_play,"field 'ivPlay' and method 'onClickPlay'");
            target.ivPlay = finder.castView(playView, R.id.iv_play, "field 'ivPlay'");
            // The debouncing listener drops clicks that arrive before it is re-enabled, so a quick
            // double tap on play reaches onClickPlay once.
            playView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickPlay();
                }
            });
            target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
            target.ivLike = finder.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
            target.tvLikeCount = finder.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
            target.tvCommentCount = finder.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
            target.tvShareCount = finder.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
            target.vgInfoContainer = finder.findRequiredViewAsType(source, R.id.vg_info_container, "field 'vgInfoContainer'", ViewGroup.class);
            target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
            target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
            channelView = finder.findRequiredView(source, R.id.vg_channel,"field 'vgChannel' and method 'onClickChannel'");
            target.vgChannel = finder.castView(channelView, R.id.vg_channel, "field 'vgChannel'");
            channelView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickChannel();
                }
            });
            target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
            target.tvChannelTips = finder.findRequiredViewAsType(source, R.id.tv_channel_tips, "field 'tvChannelTips'", TextView.class);
            // Both the avatar image and the avatar container below route to onClickAvatar, so a
            // tap on either one has the same effect.
            avatarView = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
            target.ivAvatar = finder.castView(avatarView, R.id.iv_avatar, "field 'ivAvatar'");
            avatarView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickAvatar();
                }
            });
            target.ivFollow = finder.findRequiredViewAsType(source, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
            target.ivMercyTree = finder.findRequiredViewAsType(source, R.id.iv_mercy_tree, "field 'ivMercyTree'", ImageView.class);
            target.tvMercy = finder.findRequiredViewAsType(source, R.id.tv_mercy, "field 'tvMercy'", TextView.class);
            target.pbPlay = finder.findRequiredViewAsType(source, R.id.pb_play, "field 'pbPlay'", VoiceProgressBar.class);
            target.vgSubpostContainer = finder.findRequiredViewAsType(source, R.id.vg_subpost_container, "field 'vgSubpostContainer'", ViewGroup.class);
            target.tvSubNickname = finder.findRequiredViewAsType(source, R.id.tv_sub_nickname, "field 'tvSubNickname'", TextView.class);
            target.ivSubAvatar = finder.findRequiredViewAsType(source, R.id.iv_sub_avatar, "field 'ivSubAvatar'", ImageView.class);
            target.ivSubPlay = finder.findRequiredViewAsType(source, R.id.iv_sub_play, "field 'ivSubPlay'", ImageView.class);
            target.ivSubLoading = finder.findRequiredViewAsType(source, R.id.iv_sub_loading, "field 'ivSubLoading'", ImageView.class);
            target.pbSubPlay = finder.findRequiredViewAsType(source, R.id.pb_sub_play, "field 'pbSubPlay'", VoiceProgressBar.class);

            // This view gets only a listener and no holder field, which is why its description
            // names just the method.
            avatarContainerView = finder.findRequiredView(source, R.id.vg_avatar, "method 'onClickAvatar'");
            avatarContainerView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickAvatar();
                }
            });

            detailView = finder.findRequiredView(source, R.id.iv_enter_detail, "method 'onClickDetail'");
            detailView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickDetail();
                }
            });

            // The pass and fail views only forward to the holder. The holder acts on them only
            // when an action listener has been set on the adapter.
            auditFailView = finder.findRequiredView(source, R.id.iv_audit_fail, "method 'onClickAuditFail'");
            auditFailView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickAuditFail();
                }
            });

            auditPassView = finder.findRequiredView(source, R.id.iv_audit_pass, "method 'onClickAuditPass'");
            auditPassView.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View view) {
                    target.onClickAuditPass();
                }
            });
        }

        /**
         * Clears the bindings in three stages: holder fields, then listeners, then the kept view
         * references. A second call finds target null and throws IllegalStateException.
         */
        @Override public void unbind() {
            T Target = this.target;
            if (Target == null) throw new IllegalStateException("Bindings already cleared.");

            Target.ivBgImg = null;
            Target.vgFuncContainer = null;
            Target.ivPlay = null;
            Target.pbLoading = null;
            Target.ivLike = null;
            Target.tvLikeCount = null;
            Target.tvCommentCount = null;
            Target.tvShareCount = null;
            Target.vgInfoContainer = null;
            Target.tvNickname = null;
            Target.tvTitle = null;
            Target.vgChannel = null;
            Target.tvChannel = null;
            Target.tvChannelTips = null;
            Target.ivAvatar = null;
            Target.ivFollow = null;
            Target.ivMercyTree = null;
            Target.tvMercy = null;
            Target.pbPlay = null;
            Target.vgSubpostContainer = null;
            Target.tvSubNickname = null;
            Target.ivSubAvatar = null;
            Target.ivSubPlay = null;
            Target.ivSubLoading = null;
            Target.pbSubPlay = null;

            // Listeners are detached before the references are nulled, because once the fields are
            // nulled nothing is left to reach the views and the listeners would still hold the
            // holder.
            playView.setOnClickListener(null);
            channelView.setOnClickListener(null);
            avatarView.setOnClickListener(null);
            avatarContainerView.setOnClickListener(null);
            detailView.setOnClickListener(null);
            auditFailView.setOnClickListener(null);
            auditPassView.setOnClickListener(null);

            playView = null;
            channelView = null;
            avatarView = null;
            avatarContainerView = null;
            detailView = null;
            auditFailView = null;
            auditPassView = null;

            // Clearing target last marks this unbinder as used, so a repeated unbind is rejected
            // by the check at the top.
            this.target = null;
        }
    }
}
