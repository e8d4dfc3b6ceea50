/*
 * Adds PayHistoryActivity's payment list to the bindings of its base toolbar binder. The
 * constructor looks up rv_pay_list and stores it in rvPayList. unbind clears that field once the
 * base class has released its own views.
 */
package com.quavovan.app.ui.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PayHistoryActivity$$ViewBinder<T extends PayHistoryActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PayHistoryActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.rvPayList = finder.findRequiredViewAsType(source, R.id.rv_pay_list, "field 'rvPayList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // The target is kept in a local before super.unbind(), which may clear the inherited
      // reference.
      T target = this.target;

      super.unbind();

      target.rvPayList = null;
    }
  }
}
