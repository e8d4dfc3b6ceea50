/*
 * Binds VoiceDetailActivity's views and click handlers to its layout through ButterKnife's Finder,
 * on top of the bindings that BaseToolbarSwipBackActivity$$ViewBinder makes. bind creates an
 * InnerUnbinder. Its constructor first lets the parent binder run, then looks up each required
 * view by id and stores it in the activity's field. For clickable views it also attaches a
 * DebouncingOnClickListener that forwards to an activity method. The InnerUnbinder keeps its own
 * reference to every clicked view, so unbind can null the activity fields, call the parent's
 * unbind and then detach those listeners.
 */
package com.quavovan.app.ui.activity.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.VoicePlayBar;

public class VoiceDetailActivity$$ViewBinder<T extends VoiceDetailActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens inside the InnerUnbinder constructor. The returned object is the only
    // handle for undoing it, so the caller must keep it until the activity's views are torn down.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Extends the parent's unbinder, so one unbind call clears the base activity's bindings and the
   * ones made here.
   */
  protected static class InnerUnbinder<T extends VoiceDetailActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each view* field holds a clicked view as a plain View so unbind can remove its listener.
     * These are kept even for views the activity also stores, because unbind nulls the activity's
     * fields before it touches the listeners.
     */
    private View viewTopCtrlPhone;

    private View viewAvatar;

    private View viewFollow;

    private View viewTopPlay;

    private View viewTopLike;

    private View viewCtrlAvatar;

    private View viewCtrlPlay;

    private View viewCtrlNext;

    private View viewCtrlPhone;

    private View viewAvatarGroup;

    private View viewBack;

    private View viewPrivateChat;

    private View viewAdd;

    private View viewTopComment;

    private View viewTopShare;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The parent's bindings run first. If any of them throws, none of the views below are bound.
      super(target, finder, source);

      // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id
      // is missing from source or the view is not a TextView. So a layout without tv_title fails
      // the whole bind here.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // Views that are both a field and a click target are fetched as View first and then cast
      // with castView. One lookup then serves the field, the unbinder's reference and the
      // listener. The local view is reused for every such binding below.
      View view = finder.findRequiredView(source, R.id.iv_top_ctrl_phone, "field 'ivTopCtrlPhone' and method 'onClickCtrlPhone'");
      target.ivTopCtrlPhone = (ImageView) finder.castView(view, R.id.iv_top_ctrl_phone, "field 'ivTopCtrlPhone'");
      viewTopCtrlPhone = view;
      // DebouncingOnClickListener ignores clicks on any debounced view until the main thread runs
      // the re-enable it posts, so a fast double tap calls onClickCtrlPhone once. The anonymous
      // class captures the final target.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCtrlPhone();
        }
      });
      target.vgMain = finder.findRequiredViewAsType(source, R.id.vg_main, "field 'vgMain'", ViewGroup.class);
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      target.ivBgImg = finder.findRequiredViewAsType(source, R.id.iv_bg_img, "field 'ivBgImg'", ImageView.class);
      // Both iv_avatar and vg_avatar further down call onClickAvatar, so a tap on either one
      // reaches the same handler.
      view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
      target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
      viewAvatar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAvatar();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onClickFollow'");
      target.ivFollow = (ImageView) finder.castView(view, R.id.iv_follow, "field 'ivFollow'");
      viewFollow = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickFollow();
        }
      });
      target.ivTopMercyTree = finder.findRequiredViewAsType(source, R.id.iv_top_mercy_tree, "field 'ivTopMercyTree'", ImageView.class);
      target.tvTopMercy = finder.findRequiredViewAsType(source, R.id.tv_top_mercy, "field 'tvTopMercy'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_top_play, "field 'ivTopPlay' and method 'onClickPlay'");
      target.ivTopPlay = (ImageView) finder.castView(view, R.id.iv_top_play, "field 'ivTopPlay'");
      viewTopPlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlay();
        }
      });
      target.pbTopLoading = finder.findRequiredViewAsType(source, R.id.pb_top_loading, "field 'pbTopLoading'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.iv_top_like, "field 'ivTopLike' and method 'onClickTopLike'");
      target.ivTopLike = (ImageView) finder.castView(view, R.id.iv_top_like, "field 'ivTopLike'");
      viewTopLike = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickTopLike();
        }
      });
      target.tvTopLikeCount = finder.findRequiredViewAsType(source, R.id.tv_top_like_count, "field 'tvTopLikeCount'", TextView.class);
      target.tvTopCommentCount = finder.findRequiredViewAsType(source, R.id.tv_top_comment_count, "field 'tvTopCommentCount'", TextView.class);
      target.tvTopShareCount = finder.findRequiredViewAsType(source, R.id.tv_top_share_count, "field 'tvTopShareCount'", TextView.class);
      target.topVoicePlayBar = finder.findRequiredViewAsType(source, R.id.top_voice_play_bar, "field 'topVoicePlayBar'", VoicePlayBar.class);
      target.vgPlayController = finder.findRequiredViewAsType(source, R.id.vg_play_controller, "field 'vgPlayController'", ViewGroup.class);
      view = finder.findRequiredView(source, R.id.iv_ctrl_avatar, "field 'ivCtrlAvatar' and method 'onClickCtrlAvatar'");
      target.ivCtrlAvatar = (ImageView) finder.castView(view, R.id.iv_ctrl_avatar, "field 'ivCtrlAvatar'");
      viewCtrlAvatar = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCtrlAvatar();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_ctrl_play, "field 'ivCtrlPlay' and method 'onClickCtrlPlay'");
      target.ivCtrlPlay = (ImageView) finder.castView(view, R.id.iv_ctrl_play, "field 'ivCtrlPlay'");
      viewCtrlPlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCtrlPlay();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_ctrl_next, "field 'ivCtrlNext' and method 'onClickCtrlNext'");
      target.ivCtrlNext = (ImageView) finder.castView(view, R.id.iv_ctrl_next, "field 'ivCtrlNext'");
      viewCtrlNext = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCtrlNext();
        }
      });
      // Same handler as iv_top_ctrl_phone, so the phone icons in the top bar and in the play
      // controller both end in onClickCtrlPhone.
      view = finder.findRequiredView(source, R.id.iv_ctrl_phone, "field 'ivCtrlPhone' and method 'onClickCtrlPhone'");
      target.ivCtrlPhone = (ImageView) finder.castView(view, R.id.iv_ctrl_phone, "field 'ivCtrlPhone'");
      viewCtrlPhone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickCtrlPhone();
        }
      });
      // vg_avatar is cast to FrameLayout. If the layout declares another ViewGroup type for this
      // id, castView throws.
      view = finder.findRequiredView(source, R.id.vg_avatar, "field 'vgAvatar' and method 'onClickAvatar'");
      target.vgAvatar = (FrameLayout) finder.castView(view, R.id.vg_avatar, "field 'vgAvatar'");
      viewAvatarGroup = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAvatar();
        }
      });
      target.ivAvatarBox = finder.findRequiredViewAsType(source, R.id.iv_avatar_box, "field 'ivAvatarBox'", ImageView.class);
      // Method-only binding: the activity gets no field for iv_back, so viewBack is the only
      // reference kept for removing its listener.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
      viewBack = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_top_chat, "method 'onClickPrivateChat'");
      viewPrivateChat = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPrivateChat();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_ctrl_post_add, "method 'onClickPostAdd'");
      viewAdd = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPostAdd();
        }
      });
      // The top add icon shares onClickPostAdd with the control-bar add button.
      view = finder.findRequiredView(source, R.id.iv_top_post_add, "method 'onClickPostAdd'");
      // viewTopComment holds iv_top_post_add, not a comment view. It is the reference unbind uses
      // to clear this listener.
      viewTopComment = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPostAdd();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_top_share, "method 'onClickTopShare'");
      viewTopShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickTopShare();
        }
      });
    }

    @Override
    public void unbind() {
      // target is read into a local before super.unbind() runs, so the clearing below does not
      // depend on what the parent's unbind leaves in this.target.
      T target = this.target;
      super.unbind();
      // The activity fields are nulled so the activity stops referencing views from a torn-down
      // layout.
      target.tvTitle = null;
      target.ivTopCtrlPhone = null;
      target.vgMain = null;
      target.rvItemList = null;
      target.ivBgImg = null;
      target.ivAvatar = null;
      target.ivFollow = null;
      target.ivTopMercyTree = null;
      target.tvTopMercy = null;
      target.ivTopPlay = null;
      target.pbTopLoading = null;
      target.ivTopLike = null;
      target.tvTopLikeCount = null;
      target.tvTopCommentCount = null;
      target.tvTopShareCount = null;
      target.topVoicePlayBar = null;
      target.vgPlayController = null;
      target.ivCtrlAvatar = null;
      target.ivCtrlPlay = null;
      target.ivCtrlNext = null;
      target.ivCtrlPhone = null;
      target.vgAvatar = null;
      target.ivAvatarBox = null;

      // Removing each listener drops the anonymous class, and the target it captured, from the
      // view. There is no null guard here, so unbind may run only once: a second call finds
      // viewTopCtrlPhone null and throws NullPointerException.
      viewTopCtrlPhone.setOnClickListener(null);
      viewTopCtrlPhone = null;
      viewAvatar.setOnClickListener(null);
      viewAvatar = null;
      viewFollow.setOnClickListener(null);
      viewFollow = null;
      viewTopPlay.setOnClickListener(null);
      viewTopPlay = null;
      viewTopLike.setOnClickListener(null);
      viewTopLike = null;
      viewCtrlAvatar.setOnClickListener(null);
      viewCtrlAvatar = null;
      viewCtrlPlay.setOnClickListener(null);
      viewCtrlPlay = null;
      viewCtrlNext.setOnClickListener(null);
      viewCtrlNext = null;
      viewCtrlPhone.setOnClickListener(null);
      viewCtrlPhone = null;
      viewAvatarGroup.setOnClickListener(null);
      viewAvatarGroup = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
      viewPrivateChat.setOnClickListener(null);
      viewPrivateChat = null;
      viewAdd.setOnClickListener(null);
      viewAdd = null;
      viewTopComment.setOnClickListener(null);
      viewTopComment = null;
      viewTopShare.setOnClickListener(null);
      viewTopShare = null;
    }
  }
}
