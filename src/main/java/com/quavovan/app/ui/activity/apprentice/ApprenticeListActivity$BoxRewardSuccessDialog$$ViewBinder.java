/*
 * Binds the box reward popup. The coin amount text view goes into tvMoney, and the share and close
 * images get debouncing listeners that call onClickShare and hide. unbind clears tvMoney, detaches
 * both listeners and nulls target, so it may run only once.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class ApprenticeListActivity$BoxRewardSuccessDialog$$ViewBinder<T extends ApprenticeListActivity.BoxRewardSuccessDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ApprenticeListActivity.BoxRewardSuccessDialog> implements Unbinder {
    protected T target;

    private View view2131821479;

    private View view2131821154;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // tvMoney must be bound before showReward runs, because showReward writes the amount into it
      // directly.
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_share, "method 'onClickShare'");
      view2131821479 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShare();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_close, "method 'hide'");
      view2131821154 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      // Read once into a local so the null check and the field clearing use the same reference.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMoney = null;

      view2131821479.setOnClickListener(null);
      view2131821479 = null;
      view2131821154.setOnClickListener(null);
      view2131821154 = null;

      this.target = null;
    }
  }
}
