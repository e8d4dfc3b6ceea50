/*
 * Hooks up the two tap targets of a TaskFuliDialog's popup content. The share view calls
 * onClickShare and the close view calls hide, each through a debouncing listener. Binding runs
 * against the inflated content view passed in as source, and unbind removes both listeners and can
 * be called only once.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class TaskFuliDialog$$ViewBinder<T extends TaskFuliDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TaskFuliDialog> implements Unbinder {
    protected T target;

    /**
     * Both view fields exist only so that unbind can reach these views and detach their listeners.
     */
    private View view2131821479;

    private View view2131821154;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.iv_share, "method 'onClickShare'");
      view2131821479 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShare();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_close, "method 'hide'");
      view2131821154 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target means unbind already ran, and the exception stops a second pass from
      // dereferencing the nulled view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131821479.setOnClickListener(null);
      view2131821479 = null;
      view2131821154.setOnClickListener(null);
      view2131821154 = null;

      this.target = null;
    }
  }
}
