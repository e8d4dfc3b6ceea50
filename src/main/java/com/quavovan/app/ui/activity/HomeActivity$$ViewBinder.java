package com.quavovan.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.MainTabsView;

/**
 * Wires HomeActivity's two bound fields and the iv_add click; ButterKnife.bind(this) in onCreate
 * reaches it.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    protected T target;

    private View addView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.viewMainTabs = finder.findRequiredViewAsType(source, R.id.view_main_tabs, "field 'viewMainTabs'", MainTabsView.class);
      target.vgNewerTipsContianer = finder.findRequiredViewAsType(source, R.id.vg_newer_tips_container, "field 'vgNewerTipsContianer'", ViewGroup.class);
      addView = finder.findRequiredView(source, R.id.iv_add, "method 'onClickPublish'");
      // Debounced, so a repeat click that arrives before the first is handled is ignored.
      addView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPublish();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared at the end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewMainTabs = null;
      target.vgNewerTipsContianer = null;

      addView.setOnClickListener(null);
      addView = null;

      this.target = null;
    }
  }
}
