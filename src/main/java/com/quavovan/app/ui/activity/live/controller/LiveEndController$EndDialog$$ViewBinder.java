/*
 * Binds the end dialog's avatar, nickname, audience-count and duration views, plus two click
 * targets, from a view source, and later clears them. bind hands the work to InnerUnbinder, whose
 * constructor does every lookup and listener setup at once. unbind reverses all of it and may run
 * only once per binder.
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

public class LiveEndController$EndDialog$$ViewBinder<T extends LiveEndController.EndDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveEndController.EndDialog> implements Unbinder {
    protected T target;

    private View closeButtonView;

    private View mainView;

    /**
     * Each required lookup fails at bind time if the id is missing or has the wrong type, so a
     * layout mismatch shows up at once rather than on first use.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircularWebImageView.class);
      target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
      target.tvAudienceCount = finder.findRequiredViewAsType(source, R.id.tv_audience_count, "field 'tvAudienceCount'", TextView.class);
      target.tvTimeLength = finder.findRequiredViewAsType(source, R.id.tv_time_length, "field 'tvTimeLength'", TextView.class);
      view = finder.findRequiredView(source, R.id.btn_close, "method 'onClickClose'");
      closeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickClose();
        }
      });
      // The main group routes to the same close handler as the button, so a tap on either one
      // dismisses the dialog.
      view = finder.findRequiredView(source, R.id.vg_main, "method 'onClickClose'");
      mainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onClickClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran; a second call throws instead of touching views
      // that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.tvNickName = null;
      target.tvAudienceCount = null;
      target.tvTimeLength = null;

      // Removing the listeners drops the views' references to the anonymous listeners, which hold
      // the target.
      closeButtonView.setOnClickListener(null);
      closeButtonView = null;
      mainView.setOnClickListener(null);
      mainView = null;

      this.target = null;
    }
  }
}
