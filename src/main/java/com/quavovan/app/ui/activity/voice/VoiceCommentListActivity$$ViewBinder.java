/*
 * Connects VoiceCommentListActivity's layout views to its fields and sends their clicks to its
 * handler methods through ButterKnife's Finder. bind returns an InnerUnbinder, and that
 * constructor does all the work. It first lets the base toolbar binder bind its own views. It then
 * looks up each required view by id, casts it where a field needs it, and stores it on the
 * activity. For each clickable view it keeps a private reference and attaches a
 * DebouncingOnClickListener. unbind undoes all of this: it runs the base unbind, nulls every field
 * it set on the activity, and detaches every listener it added.
 */
package com.quavovan.app.ui.activity.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.VoicePlayBar;

public class VoiceCommentListActivity$$ViewBinder<T extends VoiceCommentListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, and the returned object keeps the view
    // references that unbind later needs to remove listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoiceCommentListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each of these fields keeps one view that received a click listener, so unbind can detach it.
     * This includes views such as the back button that have no field on the activity.
     */
    private View view2131820822;
    private View view2131821070;
    private View view2131821039;
    private View view2131821057;
    private View view2131821052;
    private View view2131821069;
    private View view2131821063;
    private View view2131821053;
    private View view2131821060;
    private View view2131821066;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The superclass binds the views its base activity declares before this constructor binds
      // the ones VoiceCommentListActivity declares, so both sets come from the same source.
      super(target, finder, source);

      View view;
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.vgMain = finder.findRequiredViewAsType(source, R.id.vg_main, "field 'vgMain'", ViewGroup.class);
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      target.ivBgImg = finder.findRequiredViewAsType(source, R.id.iv_bg_img, "field 'ivBgImg'", ImageView.class);
      // findRequiredView throws if the id is missing from the layout. The description names both
      // the field and the handler, so the error points at the activity member that needed the
      // view.
      view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'");
      target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
      view2131820822 = view;
      // The debouncing listener drops a further click that arrives before the first one has been
      // handled on the main thread, so one tap calls onClickAvatar once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAvatar();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'onClickFollow'");
      target.ivFollow = (ImageView) finder.castView(view, R.id.iv_follow, "field 'ivFollow'");
      view2131821039 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFollow();
        }
      });
      target.ivTopMercyTree = finder.findRequiredViewAsType(source, R.id.iv_top_mercy_tree, "field 'ivTopMercyTree'", ImageView.class);
      target.tvTopMercy = finder.findRequiredViewAsType(source, R.id.tv_top_mercy, "field 'tvTopMercy'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_top_play, "field 'ivTopPlay' and method 'onClickPlay'");
      target.ivTopPlay = (ImageView) finder.castView(view, R.id.iv_top_play, "field 'ivTopPlay'");
      view2131821057 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPlay();
        }
      });
      target.pbTopLoading = finder.findRequiredViewAsType(source, R.id.pb_top_loading, "field 'pbTopLoading'", ProgressBar.class);
      view = finder.findRequiredView(source, R.id.iv_top_like, "field 'ivTopLike' and method 'onClickTopLike'");
      target.ivTopLike = (ImageView) finder.castView(view, R.id.iv_top_like, "field 'ivTopLike'");
      view2131821060 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTopLike();
        }
      });
      target.tvTopLikeCount = finder.findRequiredViewAsType(source, R.id.tv_top_like_count, "field 'tvTopLikeCount'", TextView.class);
      target.tvTopCommentCount = finder.findRequiredViewAsType(source, R.id.tv_top_comment_count, "field 'tvTopCommentCount'", TextView.class);
      target.tvTopShareCount = finder.findRequiredViewAsType(source, R.id.tv_top_share_count, "field 'tvTopShareCount'", TextView.class);
      target.topVoicePlayBar = finder.findRequiredViewAsType(source, R.id.top_voice_play_bar, "field 'topVoicePlayBar'", VoicePlayBar.class);
      target.ivAvatarBox = finder.findRequiredViewAsType(source, R.id.iv_avatar_box, "field 'ivAvatarBox'", ImageView.class);
      // The back, private-chat, add, comment, avatar-container and share views have no activity
      // field. They only get a listener, and the view is kept here just so unbind can detach it.
      view = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
      view2131821052 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickBack();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_private_chat, "method 'onClickPrivateChat'");
      view2131821069 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPrivateChat();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add, "method 'onClickPostAdd'");
      view2131821070 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPostAdd();
        }
      });
      // btn_add and iv_top_comment both call onClickPostAdd, matching the two ids listed in that
      // method's OnClick annotation.
      view = finder.findRequiredView(source, R.id.iv_top_comment, "method 'onClickPostAdd'");
      view2131821063 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickPostAdd();
        }
      });
      // vg_avatar and iv_avatar both route to onClickAvatar. Only iv_avatar is also stored as a
      // field.
      view = finder.findRequiredView(source, R.id.vg_avatar, "method 'onClickAvatar'");
      view2131821053 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAvatar();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_top_share, "method 'onClickTopShare'");
      view2131821066 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTopShare();
        }
      });
    }

    @Override public void unbind() {
      // The target is captured before super.unbind runs, so the fields below can still be cleared
      // even if the base unbind drops its own reference.
      VoiceCommentListActivity target = (VoiceCommentListActivity) this.target;

      super.unbind();

      // Nulling each bound field stops the activity from holding its view tree after unbind.
      target.tvTitle = null;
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
      target.ivAvatarBox = null;

      // Removing each listener drops the anonymous class that captured target, so the views no
      // longer keep the activity reachable.
      view2131820822.setOnClickListener(null);
      view2131820822 = null;
      view2131821039.setOnClickListener(null);
      view2131821039 = null;
      view2131821057.setOnClickListener(null);
      view2131821057 = null;
      view2131821060.setOnClickListener(null);
      view2131821060 = null;
      view2131821052.setOnClickListener(null);
      view2131821052 = null;
      view2131821069.setOnClickListener(null);
      view2131821069 = null;
      view2131821070.setOnClickListener(null);
      view2131821070 = null;
      view2131821063.setOnClickListener(null);
      view2131821063 = null;
      view2131821053.setOnClickListener(null);
      view2131821053 = null;
      view2131821066.setOnClickListener(null);
      view2131821066 = null;
    }
  }
}
