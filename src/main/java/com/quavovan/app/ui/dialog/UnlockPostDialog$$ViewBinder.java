/*
 * Binds an UnlockPostDialog to its layout. The content and price TextViews go into the dialog's
 * fields, and the unlock and vip views get debouncing click listeners that call onUnlockPost and
 * onBeVip. unbind clears both fields and both listeners, and it throws if run twice.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class UnlockPostDialog$$ViewBinder<T extends UnlockPostDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UnlockPostDialog> implements Unbinder {
    protected T target;

    /**
     * The unlock and vip views are kept here only so that unbind can detach their listeners.
     */
    private View view2131821151;

    private View view2131821153;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
      // TextView, so a layout change shows up at bind time rather than as a later null.
      target.mContentView = finder.findRequiredViewAsType(source, R.id.content, "field 'mContentView'", TextView.class);
      target.mPostPriceView = finder.findRequiredViewAsType(source, R.id.post_price, "field 'mPostPriceView'", TextView.class);
      view = finder.findRequiredView(source, R.id.unlock, "method 'onUnlockPost'");
      view2131821151 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUnlockPost();
        }
      });
      view = finder.findRequiredView(source, R.id.vip, "method 'onBeVip'");
      view2131821153 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBeVip();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mContentView = null;
      target.mPostPriceView = null;

      view2131821151.setOnClickListener(null);
      view2131821151 = null;
      view2131821153.setOnClickListener(null);
      view2131821153 = null;

      this.target = null;
    }
  }
}
