/*
 * Binds the password popup's views to its fields and wires its two click targets, clearing both
 * again on unbind. The dialog's ButterKnife.bind call creates the InnerUnbinder, whose constructor
 * looks up the avatar, nickname, title and password views in the source and assigns them to the
 * target. It also attaches listeners to the cancel and enter views that call the target's
 * handlers. unbind undoes this once: it nulls the fields, detaches the listeners and drops the
 * target.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class LivePrepareController$InputPasswordDialog$$ViewBinder<T extends LivePrepareController.InputPasswordDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen in the unbinder's constructor, so binding is done as
    // soon as this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LivePrepareController.InputPasswordDialog> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the listener; the dialog has no field for this view.
     */
    private View vgCancel;

    private View vgEnter;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails with an exception naming the field if the id is missing from the
      // layout, so a layout change that drops one of these ids breaks the dialog when it is
      // constructed.
      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircularWebImageView.class);
      target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.vg_cancel, "method 'onClickCancel'");
      vgCancel = view;
      // DebouncingOnClickListener drops extra clicks that arrive before the first has been
      // handled, so a double tap cannot finish the activity twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickCancel();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_enter, "method 'onClickEnter'");
      vgEnter = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onClickEnter();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws rather than doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.tvNickName = null;
      target.tvTitle = null;
      target.etPassword = null;

      // Detaching the listeners matters because their anonymous classes capture the target and
      // would otherwise keep the dialog reachable from the views.
      vgCancel.setOnClickListener(null);
      vgCancel = null;
      vgEnter.setOnClickListener(null);
      vgEnter = null;

      this.target = null;
    }
  }
}
