/*
 * Connects the three audit rows of PostAuditBackdoorActivity to its three click handlers, binding
 * no fields beyond what the base binder binds. All lookups happen in the constructor, and each
 * fails if its id is missing. unbind removes the listeners and drops the saved views.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PostAuditBackdoorActivity$$ViewBinder<T extends PostAuditBackdoorActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostAuditBackdoorActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each saved view exists only so unbind can detach its listener.
     */
    private View view2131820961;

    private View view2131820962;

    private View view2131820963;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The message names only a method because the row is a click target, not a field.
      view = finder.findRequiredView(source, R.id.ll_audit_1, "method 'onClickAudit1'");
      view2131820961 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAudit1();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_audit_2, "method 'onClickAudit2'");
      view2131820962 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAudit2();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_audit_3, "method 'onClickAudit3'");
      view2131820963 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAudit3();
        }
      });
    }

    @Override
    public void unbind() {
      super.unbind();

      // Clearing the listeners releases the target captured by each anonymous listener.
      view2131820961.setOnClickListener(null);
      view2131820961 = null;
      view2131820962.setOnClickListener(null);
      view2131820962 = null;
      view2131820963.setOnClickListener(null);
      view2131820963 = null;
    }
  }
}
