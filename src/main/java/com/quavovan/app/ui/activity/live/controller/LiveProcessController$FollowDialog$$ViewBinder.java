/*
 * Connects a FollowDialog to its inflated layout. The InnerUnbinder constructor fills the avatar
 * and nickname fields and routes taps on btn_follow and main to onClickFollow and onClickMain.
 * unbind clears the fields and listeners in one pass.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class LiveProcessController$FollowDialog$$ViewBinder<T extends LiveProcessController.FollowDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveProcessController.FollowDialog> implements Unbinder {
    protected T target;

    private View view2131821429;

    private View view2131820880;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails with the quoted description when source lacks the id or holds
      // another view type, so a layout mismatch shows up at bind time.
      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircularWebImageView.class);
      target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
      view2131821429 = finder.findRequiredView(source, R.id.btn_follow, "method 'onClickFollow'");
      view2131821429.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFollow();
        }
      });
      // main gets a listener but no dialog field; its view is kept only so unbind can detach that
      // listener.
      view2131820880 = finder.findRequiredView(source, R.id.main, "method 'onClickMain'");
      view2131820880.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMain();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a repeated unbind: the first call nulls target and the second throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.tvNickName = null;

      // Listeners are detached before the references are dropped, since each one captures target.
      view2131821429.setOnClickListener(null);
      view2131821429 = null;
      view2131820880.setOnClickListener(null);
      view2131820880 = null;

      this.target = null;
    }
  }
}
