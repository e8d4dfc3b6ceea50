/*
 * Connects a TransferHostDialog's member list field and four click handlers to views found under a
 * source root. bind returns an InnerUnbinder, whose constructor does all lookups at once through
 * the Finder: it assigns the ListView to the target and routes each clickable view's debounced
 * click to one handler method. The unbinder keeps the target and the four views so that unbind can
 * detach the listeners and drop the references. unbind works once; a second call throws.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveMemberController$TransferHostDialog$$ViewBinder<T extends LiveMemberController.TransferHostDialog>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every view is required, so a view missing from the source layout makes the Finder throw
    // here, during binding, and not later when it is clicked.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveMemberController.TransferHostDialog> implements Unbinder {
    protected T target;

    /**
     * The four clickable views are kept only so that unbind can remove their listeners.
     */
    private View view2131820820;

    private View view2131821154;

    private View view2131821652;

    private View view2131821679;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.lvMembers = finder.findRequiredViewAsType(source, R.id.lv_members, "field 'lvMembers'", ListView.class);
      view2131820820 = finder.findRequiredView(source, R.id.vg_main, "method 'onClickEmpty'");
      // DebouncingOnClickListener passes a click to doClick only while no other debounced click is
      // pending, which suppresses rapid repeated taps.
      view2131820820.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickEmpty();
        }
      });
      view2131821154 = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      view2131821154.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickClose();
        }
      });
      view2131821652 = finder.findRequiredView(source, R.id.tv_quit, "method 'onClickQuit'");
      view2131821652.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickQuit();
        }
      });
      view2131821679 = finder.findRequiredView(source, R.id.tv_transfer, "method 'onClickTransfer'");
      view2131821679.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickTransfer();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already been cleared. A second unbind therefore
      // throws before it touches the nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.lvMembers = null;

      view2131820820.setOnClickListener(null);
      view2131820820 = null;
      view2131821154.setOnClickListener(null);
      view2131821154 = null;
      view2131821652.setOnClickListener(null);
      view2131821652 = null;
      view2131821679.setOnClickListener(null);
      view2131821679 = null;

      this.target = null;
    }
  }
}
