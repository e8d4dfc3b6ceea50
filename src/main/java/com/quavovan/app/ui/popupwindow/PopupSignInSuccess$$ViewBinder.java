/*
 * Binds the sign-in popup's three display views to its fields and connects its two clickable views
 * to its close and content handlers, then reverses all of this on unbind. bind hands the work to
 * InnerUnbinder. Its constructor looks up each required view in source and stores the clickable
 * ones so unbind can detach their listeners. unbind clears target as its last step, so it can run
 * once per binding.
 */
package com.quavovan.app.ui.popupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PopupSignInSuccess$$ViewBinder<T extends com.quavovan.app.ui.popupwindow.PopupSignInSuccess> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.popupwindow.PopupSignInSuccess> implements Unbinder {
    protected T target;

    /**
     * Stored only so unbind can remove the close listener from the same view it was set on.
     */
    private View view2131820880;

    private View view2131820560;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The quoted text names the field in the error a failed lookup reports, and the found view
      // is cast to the given class.
      target.ivRewardIcon = finder.findRequiredViewAsType(source, R.id.iv_reward_icon, "field 'ivRewardIcon'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvRewardCount = finder.findRequiredViewAsType(source, R.id.tv_reward_count, "field 'tvRewardCount'", TextView.class);
      view = finder.findRequiredView(source, R.id.main, "method 'onClickClose'");
      view2131820880 = view;
      // The debouncing listener keeps a rapid burst of taps from all reaching onClickClose.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickClose();
        }
      });
      view = finder.findRequiredView(source, R.id.content, "method 'onClickContent'");
      view2131820560 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickContent();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind reaches this check, because the first one ends by clearing target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivRewardIcon = null;
      target.tvTitle = null;
      target.tvRewardCount = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // callbacks into the popup.
      view2131820880.setOnClickListener(null);
      view2131820880 = null;
      view2131820560.setOnClickListener(null);
      view2131820560 = null;

      this.target = null;
    }
  }
}
