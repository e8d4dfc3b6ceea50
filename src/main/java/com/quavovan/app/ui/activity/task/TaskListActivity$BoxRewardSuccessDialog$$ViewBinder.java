/*
 * Binds the box-reward popup's views and clicks: the unbinder looks up the money text view and the
 * share and close views, and sends debounced clicks on them to onClickShare and hide. Later,
 * unbind clears the bound field and both listeners.
 */
package com.quavovan.app.ui.activity.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class TaskListActivity$BoxRewardSuccessDialog$$ViewBinder<T extends TaskListActivity.BoxRewardSuccessDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TaskListActivity.BoxRewardSuccessDialog> implements Unbinder {
    protected T target;

    private View shareView;

    private View closeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      shareView = finder.findRequiredView(source, R.id.iv_share, "method 'onClickShare'");
      shareView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShare();
        }
      });
      closeView = finder.findRequiredView(source, R.id.iv_close, "method 'hide'");
      closeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      // A second unbind call finds target already null and throws, so each binding can be released
      // only once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.tvMoney = null;

      // Listeners are removed before the view references are dropped, so the views no longer reach
      // the target through the anonymous click handlers.
      shareView.setOnClickListener(null);
      this.shareView = null;
      closeView.setOnClickListener(null);
      this.closeView = null;
      this.target = null;
    }
  }
}
