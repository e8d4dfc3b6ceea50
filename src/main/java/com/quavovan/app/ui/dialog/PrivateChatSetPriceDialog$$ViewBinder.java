/*
 * Connects the price dialog's fields and its cancel handler to the inflated layout, and clears
 * them again later. The constructor assigns five typed views straight into the target's fields and
 * gives the cancel button a click listener that calls doCancel. unbind nulls those fields and
 * removes the listener. It may run only once.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PrivateChatSetPriceDialog$$ViewBinder<T extends PrivateChatSetPriceDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivateChatSetPriceDialog> implements Unbinder {
    protected T target;

    private View btnCancel;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType also checks the found view against the given class, so a layout
      // with a different widget under this id fails at bind time rather than at first use.
      target.ivImg = finder.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
      target.spPrice = finder.findRequiredViewAsType(source, R.id.sp_price, "field 'spPrice'", Spinner.class);
      target.rlProgress = finder.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
      target.tvProgress = finder.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
      target.btnSend = finder.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", TextView.class);
      // Only the cancel button's view is kept here. btnSend is stored on the target, and the
      // dialog wires its clicks itself.
      view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doCancel'");
      btnCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doCancel();
        }
      });
    }

    @Override
    public void unbind() {
      // The local copy lets the target's fields be cleared before this.target is nulled at the
      // end.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // After this, any use of these views by the dialog throws a NullPointerException.
      target.ivImg = null;
      target.spPrice = null;
      target.rlProgress = null;
      target.tvProgress = null;
      target.btnSend = null;

      btnCancel.setOnClickListener(null);
      btnCancel = null;

      this.target = null;
    }
  }
}
