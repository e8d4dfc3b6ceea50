/*
 * Wires ConnectListDialog's layout to its fields and click handlers. bind delegates to
 * InnerUnbinder, whose constructor finds each view in source through the Finder. It assigns
 * tvCount, rvItemList, btnApply and btnInvite on the target and attaches debounced listeners that
 * call onClickApply, onClickInvite, doHide and doClose. The unbinder keeps the target and every
 * clicked view so unbind can null the fields and detach the listeners. unbind works once; a second
 * call finds target null and throws.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveDeputyController$ConnectListDialog$$ViewBinder<T extends com.quavovan.app.ui.activity.live.controller.LiveDeputyController.ConnectListDialog>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups run inside the constructor, so every field and listener is set by the time bind
    // returns; a required id missing from source makes the lookup throw instead of leaving a null
    // field.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.activity.live.controller.LiveDeputyController.ConnectListDialog> implements Unbinder {
    protected T target;

    /**
     * Clicked views are kept only so unbind can remove their listeners later.
     */
    private View view2131821562;

    private View view2131821154;

    private View view2131821664;

    private View viewInvite;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.tvCount = (android.widget.TextView) finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", android.widget.TextView.class);
      target.rvItemList = (android.support.v7.widget.RecyclerView) finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", android.support.v7.widget.RecyclerView.class);
      view = finder.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onClickApply'");
      target.btnApply = (android.widget.Button) finder.castView(view, R.id.btn_apply, "field 'btnApply'");
      view2131821664 = view;
      // The debouncing listener ignores further clicks until the main thread has run its
      // re-enable, so a quick double tap calls onClickApply only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickApply();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'onClickInvite'");
      target.btnInvite = (android.widget.Button) finder.castView(view, R.id.btn_invite, "field 'btnInvite'");
      viewInvite = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickInvite();
        }
      });
      // ll_empty has no field on the target; only its click is bound, and it goes to the same
      // doHide the dialog uses for hiding.
      view = finder.findRequiredView(source, R.id.ll_empty, "method 'doHide'");
      view2131821562 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doHide();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_close, "method 'doClose'");
      view2131821154 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvCount = null;
      target.rvItemList = null;
      target.btnApply = null;
      target.btnInvite = null;

      view2131821664.setOnClickListener(null);
      view2131821664 = null;
      viewInvite.setOnClickListener(null);
      viewInvite = null;
      view2131821562.setOnClickListener(null);
      view2131821562 = null;
      view2131821154.setOnClickListener(null);
      view2131821154 = null;


      // Clearing target last is what makes a repeated unbind hit the exception at the top of this
      // method.
      this.target = null;
    }
  }
}
