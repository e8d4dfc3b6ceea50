/*
 * Binds the password screen's views to fields of the activity and routes clicks on the main area,
 * cancel and enter views to its handlers through debouncing listeners. bind only creates an
 * InnerUnbinder, and its constructor does all the lookups. It keeps the clickable views so that
 * unbind can detach their listeners and clear the activity's fields. unbind may run only once; a
 * second call throws.
 */
package com.quavovan.app.ui.activity.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveVoiceInputPwdActivity$$ViewBinder<T extends LiveVoiceInputPwdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between binding and unbinding. target is set to null
   * at the end of unbind, and that null is how a repeated unbind is detected.
   */
  protected static class InnerUnbinder<T extends LiveVoiceInputPwdActivity> implements Unbinder {
    protected T target;

    private View viewMain;

    private View viewCancel;

    private View viewEnter;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // vg_main is both a field and a click target, so one lookup serves both. The description
      // string names the binding that needed the id if the layout lacks it.
      view = finder.findRequiredView(source, R.id.vg_main, "field 'vgMain' and method 'onClickMain'");
      target.vgMain = finder.castView(view, R.id.vg_main, "field 'vgMain'");
      viewMain = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMain();
        }
      });
      target.vgContainer = finder.findRequiredViewAsType(source, R.id.vg_container, "field 'vgContainer'", ViewGroup.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      // The cancel and enter views are bound only for clicks and are not stored on the activity,
      // so they are kept here for unbind to reach.
      view = finder.findRequiredView(source, R.id.vg_cancel, "method 'onClickCancel'");
      viewCancel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCancel();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_enter, "method 'onClickEnter'");
      viewEnter = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEnter();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After the first unbind target is null, so a second call fails here before touching
      // anything.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vgMain = null;
      target.vgContainer = null;
      target.tvTips = null;
      target.etPassword = null;

      // Removing the listeners stops the views from holding listeners that refer to the activity
      // after unbinding.
      viewMain.setOnClickListener(null);
      viewMain = null;
      viewCancel.setOnClickListener(null);
      viewCancel = null;
      viewEnter.setOnClickListener(null);
      viewEnter = null;

      this.target = null;
    }
  }
}
