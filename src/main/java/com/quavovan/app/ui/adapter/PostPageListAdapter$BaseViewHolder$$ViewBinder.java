/*
 * Binds the views of a post-list row holder into its public fields and routes taps on the previous
 * and next buttons to the holder's onClickPlayLast and onClickPlayNext. bind returns an
 * InnerUnbinder, and its constructor does every lookup. The live and post row binders extend both
 * classes and run this constructor first. The unbinder keeps the target and the two clickable
 * views so that unbind can later detach the listeners and clear every field.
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
import com.quavovan.app.ui.view.custom.VoicePlayBar;

public class PostPageListAdapter$BaseViewHolder$$ViewBinder<T extends PostPageListAdapter.BaseViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostPageListAdapter.BaseViewHolder> implements Unbinder {
    /**
     * Protected so subclass unbinders can read it before calling super.unbind(), which sets it to
     * null.
     */
    protected T target;

    private View viewPlayLast;

    private View viewPlayNext;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup throws when the id is missing from the row layout. The optional lookups
      // for vgFuncContainer and the like, comment and share views leave the field null instead,
      // which matches the @Nullable marks on the holder.
      target.ivBgImg = finder.findRequiredViewAsType(source, R.id.iv_bg_img, "field 'ivBgImg'", ImageView.class);
      target.vgFuncContainer = finder.findOptionalViewAsType(source, R.id.vg_func_container, "field 'vgFuncContainer'", ViewGroup.class);
      target.ivPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
      target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
      target.ivLike = finder.findOptionalViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
      target.tvLikeCount = finder.findOptionalViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
      target.tvCommentCount = finder.findOptionalViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
      target.tvShareCount = finder.findOptionalViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
      target.voicePlayBar = finder.findRequiredViewAsType(source, R.id.voice_play_bar, "field 'voicePlayBar'", VoicePlayBar.class);
      viewPlayLast = finder.findRequiredView(source, R.id.iv_play_last, "method 'onClickPlayLast'");
      // The debouncing listener drops taps that arrive in quick succession, so a burst of clicks
      // gives one skip request.
      viewPlayLast.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlayLast();
        }
      });
      viewPlayNext = finder.findRequiredView(source, R.id.iv_play_next, "method 'onClickPlayNext'");
      viewPlayNext.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlayNext();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder can be used only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBgImg = null;
      target.vgFuncContainer = null;
      target.ivPlay = null;
      target.pbLoading = null;
      target.ivLike = null;
      target.tvLikeCount = null;
      target.tvCommentCount = null;
      target.tvShareCount = null;
      target.tvLocation = null;
      target.voicePlayBar = null;

      // The listeners are removed as well as the references because each anonymous listener
      // captures target and would keep the holder reachable from the view.
      viewPlayLast.setOnClickListener(null);
      viewPlayLast = null;
      viewPlayNext.setOnClickListener(null);
      viewPlayNext = null;

      this.target = null;
    }
  }
}
