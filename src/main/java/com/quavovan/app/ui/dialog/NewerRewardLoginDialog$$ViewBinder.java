/*
 * Wires NewerRewardLoginDialog's action button field, and its action and close click handlers, to
 * views under the given source. The constructor performs the lookups and installs debouncing
 * listeners that call back into the dialog. unbind reverses both and may run only once; a second
 * call throws.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class NewerRewardLoginDialog$$ViewBinder<T extends NewerRewardLoginDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewerRewardLoginDialog> implements Unbinder {
    protected T target;

    private View view2131821024;

    private View view2131821154;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // One lookup serves both the btnAction field and onClickAction; castView fails if the view
      // is not a Button.
      view2131821024 = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClickAction'");
      target.btnAction = (Button) finder.castView(view2131821024, R.id.btn_action, "field 'btnAction'");
      ((View) view2131821024).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickAction();
        }
      });
      // The close icon has no field, so its reference is kept here only so that unbind can remove
      // the listener.
      view2131821154 = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      ((View) view2131821154).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickClose();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnAction = null;

      view2131821024.setOnClickListener(null);
      view2131821024 = null;
      view2131821154.setOnClickListener(null);
      view2131821154 = null;

      this.target = null;
    }
  }
}
