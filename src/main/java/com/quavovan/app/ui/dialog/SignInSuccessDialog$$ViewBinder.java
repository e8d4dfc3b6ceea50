/*
 * Wires a SignInSuccessDialog to its layout. The constructor looks up three TextViews and a
 * ListView by id and stores them in the dialog's fields, then gives the close view a click
 * listener that calls onClickClose. unbind undoes all of this by clearing the fields and the
 * listener, and it may run only once per binding.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class SignInSuccessDialog$$ViewBinder<T extends SignInSuccessDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SignInSuccessDialog> implements Unbinder {
    protected T target;

    /**
     * Keeps the close view so that unbind can still remove its listener after the dialog's own
     * fields are cleared.
     */
    private View view2131821147;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.textViewLevel = finder.findRequiredViewAsType(source, R.id.tv_level, "field 'textViewLevel'", TextView.class);
      target.textViewLevelUp = finder.findRequiredViewAsType(source, R.id.tv_level_up, "field 'textViewLevelUp'", TextView.class);
      target.textViewExpUp = finder.findRequiredViewAsType(source, R.id.tv_experience_up, "field 'textViewExpUp'", TextView.class);
      target.listViewLevelIncrDetail = finder.findRequiredViewAsType(source, R.id.lv_level_incr_detail, "field 'listViewLevelIncrDetail'", ListView.class);
      view = finder.findRequiredView(source, R.id.close_sign_in, "method 'onClickClose'");
      view2131821147 = view;
      // The debouncing listener drops repeat taps that arrive in quick succession, so a double tap
      // calls onClickClose only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call lands here and throws instead
      // of touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textViewLevel = null;
      target.textViewLevelUp = null;
      target.textViewExpUp = null;
      target.listViewLevelIncrDetail = null;

      view2131821147.setOnClickListener(null);
      view2131821147 = null;

      this.target = null;
    }
  }
}
