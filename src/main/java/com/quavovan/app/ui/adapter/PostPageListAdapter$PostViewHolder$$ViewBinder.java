/*
 * Extends the base row binding for ordinary post rows. It binds the author, channel, decoration,
 * sub-post and action views and wires eleven click listeners to the holder's handlers. A view that
 * is both a field and a click target is looked up once, cast into the holder field, and kept in a
 * private field so unbind can remove its listener. unbind clears the base bindings first, then
 * every field and listener set here.
 */
package com.quavovan.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.VoicePlayBar;

public class PostPageListAdapter$PostViewHolder$$ViewBinder<T extends PostPageListAdapter.PostViewHolder> extends PostPageListAdapter$BaseViewHolder$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostPageListAdapter.PostViewHolder> extends PostPageListAdapter$BaseViewHolder$$ViewBinder.InnerUnbinder<T> {
    /**
     * There is one private field per view that received a listener here; each is kept only so
     * unbind can detach that listener.
     */
    private View viewEnterDetail;

    private View viewChannel;

    private View viewAvatarGroup;

    private View viewAvatar;

    private View viewFollow;

    private View viewSubPlayBar;

    private View viewPlayReply;

    private View viewComment;

    private View viewShare;

    private View viewPlay;

    private View viewLike;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.vgInfoContainer = finder.findRequiredViewAsType(source, R.id.vg_info_container, "field 'vgInfoContainer'", ViewGroup.class);
      target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // The description names both the field and the method, so an error for a missing view points
      // at both users of the id. castView then checks that the found view has the field's type.
      viewEnterDetail = finder.findRequiredView(source, R.id.iv_enter_detail, "field 'ivEnterDetail' and method 'onClickDetail'");
      target.ivEnterDetail = finder.castView(viewEnterDetail, R.id.iv_enter_detail, "field 'ivEnterDetail'");
      viewEnterDetail.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickDetail();
        }
      });
      viewChannel = finder.findRequiredView(source, R.id.vg_channel, "field 'vgChannel' and method 'onClickChannel'");
      target.vgChannel = finder.castView(viewChannel, R.id.vg_channel, "field 'vgChannel'");
      viewChannel.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickChannel();
        }
      });
      target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
      target.tvChannelTips = finder.findRequiredViewAsType(source, R.id.tv_channel_tips, "field 'tvChannelTips'", TextView.class);
      // vg_avatar and iv_avatar both call onClickAvatar, so a tap on the picture or on its
      // surrounding group opens the same user page.
      viewAvatarGroup = finder.findRequiredView(source, R.id.vg_avatar, "field 'vgAvatar' and method 'onClickAvatar'");
      target.vgAvatar = finder.castView(viewAvatarGroup, R.id.vg_avatar, "field 'vgAvatar'");
      viewAvatarGroup.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAvatar();
        }
      });
      viewAvatar = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
      target.ivAvatar = finder.castView(viewAvatar, R.id.iv_avatar, "field 'ivAvatar'");
      viewAvatar.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAvatar();
        }
      });
      viewFollow = finder.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onClickFollow'");
      target.ivFollow = finder.castView(viewFollow, R.id.iv_follow, "field 'ivFollow'");
      viewFollow.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickFollow();
        }
      });
      // Plain field lookups with no listener need no private copy, because unbind only has to null
      // the target fields for them.
      target.vgMercyWrap = finder.findRequiredViewAsType(source, R.id.vg_mercy_wrap, "field 'vgMercyWrap'", ViewGroup.class);
      target.ivMercyTree = finder.findRequiredViewAsType(source, R.id.iv_mercy_tree, "field 'ivMercyTree'", ImageView.class);
      target.tvMercy = finder.findRequiredViewAsType(source, R.id.tv_mercy, "field 'tvMercy'", TextView.class);
      target.ivAvatarBox = finder.findRequiredViewAsType(source, R.id.iv_avatar_box, "field 'ivAvatarBox'", ImageView.class);
      target.vgSubpostContainer = finder.findRequiredViewAsType(source, R.id.vg_subpost_container, "field 'vgSubpostContainer'", ViewGroup.class);
      target.tvSubNickname = finder.findRequiredViewAsType(source, R.id.tv_sub_nickname, "field 'tvSubNickname'", TextView.class);
      target.ivSubAvatar = finder.findRequiredViewAsType(source, R.id.iv_sub_avatar, "field 'ivSubAvatar'", ImageView.class);
      // The sub-post play bar view itself receives the listener that calls onClickSubPlay.
      viewSubPlayBar = finder.findRequiredView(source, R.id.voice_sub_play_bar, "field 'voiceSubPlayBar' and method 'onClickSubPlay'");
      target.voiceSubPlayBar = finder.castView(viewSubPlayBar, R.id.voice_sub_play_bar, "field 'voiceSubPlayBar'");
      viewSubPlayBar.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickSubPlay();
        }
      });
      viewPlayReply = finder.findRequiredView(source, R.id.iv_play_reply, "field 'ivPlayReply' and method 'onClickPlayReply'");
      target.ivPlayReply = finder.castView(viewPlayReply, R.id.iv_play_reply, "field 'ivPlayReply'");
      viewPlayReply.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlayReply();
        }
      });
      viewComment = finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment' and method 'onClickComment'");
      target.ivComment = finder.castView(viewComment, R.id.iv_comment, "field 'ivComment'");
      viewComment.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickComment();
        }
      });
      viewShare = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
      target.ivShare = finder.castView(viewShare, R.id.iv_share, "field 'ivShare'");
      viewShare.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickShare();
        }
      });
      target.ivFlagReccommend = finder.findRequiredViewAsType(source, R.id.iv_flag_recommend, "field 'ivFlagReccommend'", ImageView.class);
      // iv_play and iv_like are also fields set by the base binder, where ivLike is optional. Here
      // both are required because this row attaches click handlers to them, so a post layout
      // without iv_like fails at bind time.
      viewPlay = finder.findRequiredView(source, R.id.iv_play, "method 'onClickPlay'");
      viewPlay.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlay();
        }
      });
      viewLike = finder.findRequiredView(source, R.id.iv_like, "method 'onClickLike'");
      viewLike.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickLike();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is captured before super.unbind(), which nulls this.target and throws if the
      // bindings were already cleared. A second call therefore stops there.
      T target = this.target;

      super.unbind();

      target.vgInfoContainer = null;
      target.tvNickname = null;
      target.tvTitle = null;
      target.ivEnterDetail = null;
      target.vgChannel = null;
      target.tvChannel = null;
      target.tvChannelTips = null;
      target.vgAvatar = null;
      target.ivAvatar = null;
      target.ivFollow = null;
      target.vgMercyWrap = null;
      target.ivMercyTree = null;
      target.tvMercy = null;
      target.ivAvatarBox = null;
      target.vgSubpostContainer = null;
      target.tvSubNickname = null;
      target.ivSubAvatar = null;
      target.voiceSubPlayBar = null;
      target.ivPlayReply = null;
      target.ivComment = null;
      target.ivShare = null;
      target.ivFlagReccommend = null;

      // Removing each listener drops the anonymous listener's hold on target; the view reference
      // is then cleared.
      viewEnterDetail.setOnClickListener(null);
      viewEnterDetail = null;
      viewChannel.setOnClickListener(null);
      viewChannel = null;
      viewAvatarGroup.setOnClickListener(null);
      viewAvatarGroup = null;
      viewAvatar.setOnClickListener(null);
      viewAvatar = null;
      viewFollow.setOnClickListener(null);
      viewFollow = null;
      viewSubPlayBar.setOnClickListener(null);
      viewSubPlayBar = null;
      viewPlayReply.setOnClickListener(null);
      viewPlayReply = null;
      viewComment.setOnClickListener(null);
      viewComment = null;
      viewShare.setOnClickListener(null);
      viewShare = null;
      viewPlay.setOnClickListener(null);
      viewPlay = null;
      viewLike.setOnClickListener(null);
      viewLike = null;
    }
  }
}
