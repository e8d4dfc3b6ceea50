/*
 * Binds the password-reset screen's views to an activity instance and routes their clicks back
 * into it. The constructor first lets the parent binder do its work. It then looks up each
 * required view in the source and stores the typed view in the matching field of the target.
 * Clickable views also get a debounced listener that calls the activity's handler. unbind() undoes
 * this in reverse: it clears the target's fields, then detaches every listener and drops the held
 * view references. It must follow the constructor and run once only, because afterwards the held
 * view fields are null.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

/**
 * Extends the parent binder's type so the toolbar-level bindings from the base activity are
 * applied together with this screen's bindings.
 */
public class ForgetPasswordActivity$$ViewBinder<T extends ForgetPasswordActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All the binding happens in the InnerUnbinder constructor, so the object returned here is
    // both the result of binding and the handle used later to undo it.
    return new com.quavovan.app.ui.activity.user.ForgetPasswordActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgetPasswordActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each clickable view is kept in its own field so unbind() can remove exactly the listener set
     * on it, even after the target's fields have been nulled.
     */
    private View view2131820826;

    private View view2131820936;

    private View view2131820937;

    private View view2131821195;

    private View view2131821196;

    private View view2131820780;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // findRequiredView fails if the id is absent from the source, and the description string
      // names the field and method in that failure message.
      view = finder.findRequiredView(source, R.id.iv_et_clear, "field 'ivEtClear' and method 'onClickEtClear'");
      target.ivEtClear = (ImageView) finder.castView(view, R.id.iv_et_clear, "field 'ivEtClear'");
      view2131820826 = view;
      // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
      // onClickEtClear once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickEtClear();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_password_clear, "field 'ivPasswordClear' and method 'onClickPasswordClear'");
      target.ivPasswordClear = (ImageView) finder.castView(view, R.id.iv_password_clear, "field 'ivPasswordClear'");
      view2131820936 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPasswordClear();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_password_display_and_hide, "field 'ivPasswordDisplayAndHide' and method 'onClickPassWordDisplayAndHide'");
      target.ivPasswordDisplayAndHide = (ImageView) finder.castView(view, R.id.iv_password_display_and_hide, "field 'ivPasswordDisplayAndHide'");
      view2131820937 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPassWordDisplayAndHide();
        }
      });
      // These three fields have no click handler, so a single find-and-cast call is enough and no
      // view reference is kept for unbind().
      target.mTextViewPhone = finder.findRequiredViewAsType(source, R.id.et_write_phone, "field 'mTextViewPhone'", EditText.class);
      target.mEditTextPassword = finder.findRequiredViewAsType(source, R.id.et_write_password, "field 'mEditTextPassword'", EditText.class);
      target.mEditTextVerifyCode = finder.findRequiredViewAsType(source, R.id.input_write_phone_code, "field 'mEditTextVerifyCode'", EditText.class);
      view = finder.findRequiredView(source, R.id.resend_phone_verify_code_button, "field 'mSendVerifyCode' and method 'sendVerifyCode'");
      target.mSendVerifyCode = (TextView) finder.castView(view, R.id.resend_phone_verify_code_button, "field 'mSendVerifyCode'");
      view2131821195 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.sendVerifyCode();
        }
      });
      view = finder.findRequiredView(source, R.id.email_sign_in_button, "field 'mRegisterButton' and method 'onClickUpdatePassword'");
      target.mRegisterButton = (TextView) finder.castView(view, R.id.email_sign_in_button, "field 'mRegisterButton'");
      view2131821196 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickUpdatePassword();
        }
      });
      // This view binds only a method and no field. Its listener passes the clicked view on, so
      // the activity can keep a tap count in that view's tag.
      view = finder.findRequiredView(source, R.id.debug, "method 'doClickSystemSetting'");
      view2131820780 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doClickSystemSetting(v);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() runs, so the field clearing below
      // works on the instance captured here.
      T target = (T)this.target;

      super.unbind();

      // Nulling the fields stops the activity from holding views after unbinding; any later use of
      // these fields in the activity will see null.
      target.ivEtClear = null;
      target.ivPasswordClear = null;
      target.ivPasswordDisplayAndHide = null;
      target.mTextViewPhone = null;
      target.mEditTextPassword = null;
      target.mEditTextVerifyCode = null;
      target.mSendVerifyCode = null;
      target.mRegisterButton = null;

      // Detaching listeners breaks the link from each view to its anonymous listener, which in
      // turn references the target activity.
      view2131820826.setOnClickListener(null);
      view2131820826 = null;
      view2131820936.setOnClickListener(null);
      view2131820936 = null;
      view2131820937.setOnClickListener(null);
      view2131820937 = null;
      view2131821195.setOnClickListener(null);
      view2131821195 = null;
      view2131821196.setOnClickListener(null);
      view2131821196 = null;
      view2131820780.setOnClickListener(null);
      view2131820780 = null;
    }
  }
}
