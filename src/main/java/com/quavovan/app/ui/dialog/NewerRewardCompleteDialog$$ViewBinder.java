/*
 * Connects NewerRewardCompleteDialog's button and background fields, and its action and close
 * handlers, to views inside the source. The constructor resolves each view through the Finder and
 * attaches debouncing listeners that forward clicks to the dialog. unbind detaches those listeners
 * and nulls the fields and target.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class NewerRewardCompleteDialog$$ViewBinder<T extends NewerRewardCompleteDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewerRewardCompleteDialog> implements Unbinder {
    protected T target;

    private View view2131821024;

    private View view2131821154;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // btn_action is looked up once and reused for both the field and the click handler; castView
      // checks that the view really is a Button.
      view2131821024 = finder.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClickAction'");
      target.btnAction = (Button) finder.castView(view2131821024, R.id.btn_action, "field 'btnAction'");
      ((View) view2131821024).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickAction();
        }
      });
      // The background group has no click handler, so no view reference is kept for it.
      target.vgNewerRewardDialogBg = finder.findRequiredViewAsType(source, R.id.vg_newer_reward_dialog_bg, "field 'vgNewerRewardDialogBg'", LinearLayout.class);
      view2131821154 = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      ((View) view2131821154).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onClickClose();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.btnAction = null;
      target.vgNewerRewardDialogBg = null;

      view2131821024.setOnClickListener(null);
      view2131821024 = null;
      view2131821154.setOnClickListener(null);
      view2131821154 = null;

      this.target = null;
    }
  }
}
