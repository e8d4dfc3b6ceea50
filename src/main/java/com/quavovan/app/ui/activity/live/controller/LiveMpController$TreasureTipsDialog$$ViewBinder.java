/*
 * Connects the treasure-tips popup through ButterKnife. bind creates an InnerUnbinder that stores
 * the tips text view on the dialog. It gives both the main container and the close icon a
 * debounced click listener that calls the dialog's hide. unbind clears the field and both
 * listeners, and it can run only once.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveMpController$TreasureTipsDialog$$ViewBinder<T extends LiveMpController.TreasureTipsDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveMpController.TreasureTipsDialog> implements Unbinder {
    protected T target;

    /**
     * Both views are kept only so that unbind can remove the listeners set on them.
     */
    private View vgMainView;

    private View ivCloseView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.vg_main, "method 'hide'");
      vgMainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.hide();
        }
      });
      // The close icon goes to the same hide as the backdrop, so a tap on either one dismisses the
      // popup.
      view = finder.findRequiredView(source, R.id.iv_close, "method 'hide'");
      ivCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a repeated unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTips = null;

      vgMainView.setOnClickListener(null);
      vgMainView = null;

      ivCloseView.setOnClickListener(null);
      ivCloseView = null;

      this.target = null;
    }
  }
}
