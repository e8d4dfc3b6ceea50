/*
 * Binds the single text field of a PwdTipsDialog, tvLockPsw, from source and clears it again on
 * unbind; no listeners are involved, so InnerUnbinder keeps only target.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveProcessController$PwdTipsDialog$$ViewBinder<T extends LiveProcessController.PwdTipsDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveProcessController.PwdTipsDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Fails at bind time if tv_lock_psw is missing or is not a TextView.
      target.tvLockPsw = finder.findRequiredViewAsType(source, R.id.tv_lock_psw, "field 'tvLockPsw'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvLockPsw = null;

      this.target = null;
    }
  }
}
