/*
 * Attaches InviteNotifyDialog's click handlers. The InnerUnbinder constructor finds four required
 * views in source and gives each a debounced listener: vg_main, btn_refuse and btn_close call
 * doHide, and btn_confirm calls onClickConfirm. No fields are assigned on the target, so unbind
 * only detaches those four listeners and drops the stored views and target. Calling unbind again
 * throws because target is already null.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveDeputyController$InviteNotifyDialog$$ViewBinder<T extends com.quavovan.app.ui.activity.live.controller.LiveDeputyController.InviteNotifyDialog>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.activity.live.controller.LiveDeputyController.InviteNotifyDialog> implements Unbinder {
    protected T target;

    private View view2131820820;

    private View view2131821670;

    private View view2131820913;

    private View view2131821671;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Three views reach the same doHide, matching the three ids in the dialog's click
      // annotation; each still needs its own lookup and listener.
      view = finder.findRequiredView(source, R.id.vg_main, "method 'doHide'");
      view2131820820 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doHide();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_refuse, "method 'doHide'");
      view2131821670 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doHide();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_close, "method 'doHide'");
      view2131820913 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doHide();
        }
      });
      // Debouncing means a rapid double tap on confirm runs onClickConfirm, and so the apply
      // request, only once.
      view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClickConfirm'");
      view2131821671 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickConfirm();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");




      // Listeners are removed before the references are dropped; nothing else on the target needs
      // clearing, since this binder sets no fields.
      view2131820820.setOnClickListener(null);
      view2131820820 = null;
      view2131821670.setOnClickListener(null);
      view2131821670 = null;
      view2131820913.setOnClickListener(null);
      view2131820913 = null;
      view2131821671.setOnClickListener(null);
      view2131821671 = null;


      this.target = null;
    }
  }
}
