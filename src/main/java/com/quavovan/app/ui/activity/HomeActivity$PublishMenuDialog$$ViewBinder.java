package com.quavovan.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

/**
 * Wires PublishMenuDialog's three popup buttons to its click methods; no fields are bound. The
 * source is the inflated popup content passed to ButterKnife.bind.
 */
public class HomeActivity$PublishMenuDialog$$ViewBinder<T extends HomeActivity.PublishMenuDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeActivity.PublishMenuDialog> implements Unbinder {
    protected T target;

    private View publishView;

    private View startLiveView;

    private View closeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView throws when an id is absent from the popup layout, so all three ids must
      // exist in it.
      publishView = finder.findRequiredView(source, R.id.iv_publish, "method 'onClickPublish'");
      publishView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPublish();
        }
      });
      startLiveView = finder.findRequiredView(source, R.id.iv_start_live, "method 'onClickStartLive'");
      startLiveView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickStartLive();
        }
      });
      closeView = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      closeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because target is cleared last.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      publishView.setOnClickListener(null);
      publishView = null;

      startLiveView.setOnClickListener(null);
      startLiveView = null;

      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
