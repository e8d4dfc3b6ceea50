/*
 * Binds PostAuditMenuDialog's item list and its background-click close handler to views under
 * source, and removes them again in unbind. The constructor resolves both views through the
 * Finder, which throws if either id is absent. unbind nulls rvItemList, detaches the debouncing
 * listener from vg_main and clears target; a second call throws.
 */
package com.quavovan.app.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PostAuditMenuDialog$$ViewBinder<T extends PostAuditMenuDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostAuditMenuDialog> implements Unbinder {
    protected T target;

    private View view2131820820;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      // vg_main has no field of its own; only its listener reference is kept, for unbind.
      view2131820820 = finder.findRequiredView(source, R.id.vg_main, "method 'onClickClose'");
      ((View) view2131820820).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickClose();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvItemList = null;

      view2131820820.setOnClickListener(null);
      view2131820820 = null;

      this.target = null;
    }
  }
}
