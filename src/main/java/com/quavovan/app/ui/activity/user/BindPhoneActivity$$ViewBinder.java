/*
 * Connects BindPhoneActivity's views and click handlers to its layout and later undoes that link.
 * bind returns an InnerUnbinder whose constructor first lets the parent binder do its work. It
 * then finds each required view, stores it in the activity's field and attaches a debounced click
 * listener that calls back into the activity. The three clickable views are kept in fields so
 * unbind can remove their listeners after the parent's unbind and the clearing of the activity's
 * fields.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor, so the returned object is already bound
    // when bind returns.
    return new BindPhoneActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BindPhoneActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the resend button so unbind can remove its listener; the next two fields do the same
     * for the bind button and the clear icon.
     */
    private View view2131820829;

    private View view2131820830;

    private View view2131820826;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // The description names both the field and the click method, and Butterknife uses it in its
      // error message if the view is absent from the layout.
      view = finder.findRequiredView(source, R.id.tv_resend_phone_verify_code_button, "field 'resendPhoneVerifyCodeButton' and method 'sendVerifyCode'");
      target.resendPhoneVerifyCodeButton = finder.castView(view, R.id.tv_resend_phone_verify_code_button, "field 'resendPhoneVerifyCodeButton'");
      view2131820829 = view;
      // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
      // resend calls sendVerifyCode once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sendVerifyCode();
        }
      });
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_write_phone, "field 'etPhone'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_write_password, "field 'etPassword'", EditText.class);
      target.etVerifyCode = finder.findRequiredViewAsType(source, R.id.input_write_phone_code, "field 'etVerifyCode'", EditText.class);
      view = finder.findRequiredView(source, R.id.tv_bind_button, "field 'tvBindButton' and method 'onClickBindPhone'");
      target.tvBindButton = finder.castView(view, R.id.tv_bind_button, "field 'tvBindButton'");
      view2131820830 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBindPhone();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_et_clear, "method 'clearPhoneNumber'");
      view2131820826 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Only this handler passes on the clicked view, to match the signature
          // clearPhoneNumber(View).
          target.clearPhoneNumber(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // target is copied to a local first, so the clears below do not rely on the parent's field
      // after super.unbind().
      T target = this.target;

      super.unbind();
      target.resendPhoneVerifyCodeButton = null;
      target.etPhone = null;
      target.etPassword = null;
      target.etVerifyCode = null;
      target.tvBindButton = null;

      // Removing each listener releases the anonymous class that holds target, so the views stop
      // referring to the activity through it.
      view2131820829.setOnClickListener(null);
      view2131820829 = null;
      view2131820830.setOnClickListener(null);
      view2131820830 = null;
      view2131820826.setOnClickListener(null);
      view2131820826 = null;
    }
  }
}
