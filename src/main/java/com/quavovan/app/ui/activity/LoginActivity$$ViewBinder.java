/*
 * Binds LoginActivity's views and click handlers to a layout through ButterKnife's Finder, and
 * later undoes that binding. bind creates an InnerUnbinder, whose constructor runs the base class
 * binding first and then looks up each required view id in source. It stores each view in its
 * matching field on the target and attaches a debouncing click listener that calls the target's
 * handler. Views that carry a listener are also kept in the unbinder's own fields, so unbind can
 * detach those listeners after it clears the target's view fields.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

/**
 * T is bounded by LoginActivity, so the unbinder can write LoginActivity's package-private view
 * fields and call its handlers directly.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen inside the InnerUnbinder constructor, so the target is fully bound by
        // the time this returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the views that received click listeners so unbind can remove them after the target's
     * own references are cleared.
     */
    protected static class InnerUnbinder<T extends LoginActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * The ten fields below match the ten views given listeners in the constructor; each is set
         * there and cleared in unbind.
         */
        private View loginButtonView;
        private View emailLoginFormView;
        private View toolbarActionView;
        private View passwordClearView;
        private View etClearView;
        private View forgetPasswordView;
        private View passwordDisplayAndHideView;
        private View wechatLoginView;
        private View qqLoginView;
        private View phoneLoginView;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // Base class views are bound first, so any failure there stops binding before this
            // class touches its own views.
            super(target, finder, source);
            // findRequiredViewAsType finds and casts in one step; the quoted description names the
            // field in the error raised when the id is missing from source.
            target.mPhoneView = finder.findRequiredViewAsType(source, R.id.et_write_phone, "field 'mPhoneView'", EditText.class);
            target.mPasswordView = finder.findRequiredViewAsType(source, R.id.password, "field 'mPasswordView'", EditText.class);
            View view;
            // The description names both the field and the method, so a missing login_button id
            // reports every binding that depends on it.
            view = finder.findRequiredView(source, R.id.login_button, "field 'mLoginViewButton' and method 'attemptLogin'");
            // castView reuses the view already found and casts it to the field's declared type, so
            // the view is looked up only once even though it serves both the field and the
            // listener.
            target.mLoginViewButton = finder.castView(view, R.id.login_button, "field 'mLoginViewButton'");
            // Kept so unbind can clear this view's listener even after target.mLoginViewButton has
            // been set to null.
            loginButtonView = view;
            // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after an
            // earlier one, so a fast double tap calls attemptLogin only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.attemptLogin();
                }
            });
            view = finder.findRequiredView(source, R.id.email_login_form, "field 'mEmailLoginFormView' and method 'clickEmailLoginForm'");
            target.mEmailLoginFormView = view;
            emailLoginFormView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.clickEmailLoginForm();
                }
            });
            view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickRegister'");
            target.tvToolbarAction = finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
            toolbarActionView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickRegister();
                }
            });
            view = finder.findRequiredView(source, R.id.iv_password_clear, "field 'ivPasswordClear' and method 'onClickPasswordClear'");
            target.ivPasswordClear = finder.castView(view, R.id.iv_password_clear, "field 'ivPasswordClear'");
            passwordClearView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPasswordClear();
                }
            });
            // Fields with no click handler skip the listener step and are not kept in the
            // unbinder.
            target.vgNormalLogin = finder.findRequiredViewAsType(source, R.id.vg_normal_login, "field 'vgNormalLogin'", LinearLayout.class);
            view = finder.findRequiredView(source, R.id.iv_et_clear, "field 'ivEtClear' and method 'onClickEtClear'");
            target.ivEtClear = finder.castView(view, R.id.iv_et_clear, "field 'ivEtClear'");
            etClearView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickEtClear();
                }
            });
            view = finder.findRequiredView(source, R.id.text_forget_password, "field 'textForgetPassword' and method 'forgetPassword'");
            target.textForgetPassword = finder.castView(view, R.id.text_forget_password, "field 'textForgetPassword'");
            forgetPasswordView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.forgetPassword();
                }
            });
            view = finder.findRequiredView(source, R.id.iv_password_display_and_hide, "field 'ivPasswordDisplayAndHide' and method 'onClickPassWordDisplayAndHide'");
            target.ivPasswordDisplayAndHide = finder.castView(view, R.id.iv_password_display_and_hide, "field 'ivPasswordDisplayAndHide'");
            passwordDisplayAndHideView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickPassWordDisplayAndHide();
                }
            });
            target.llLoginHome = finder.findRequiredViewAsType(source, R.id.ll_login_home, "field 'llLoginHome'", LinearLayout.class);
            // This view has no field on the target, so wechatLoginView is the only reference to it
            // that unbind can use; qqLoginView and phoneLoginView below work the same way.
            view = finder.findRequiredView(source, R.id.vg_wechat_login, "method 'onClickedWechatLogin'");
            wechatLoginView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickedWechatLogin();
                }
            });
            view = finder.findRequiredView(source, R.id.vg_QQ_login, "method 'onClickedQQPhoneLogin'");
            qqLoginView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickedQQPhoneLogin();
                }
            });
            view = finder.findRequiredView(source, R.id.vg_phone_login, "method 'onClickedPhoneLogin'");
            phoneLoginView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onClickedPhoneLogin();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind() runs, and the nulling below
            // uses that local.
            T target = this.target;
            super.unbind();
            // Every target view field set in the constructor is cleared here, so the activity no
            // longer holds those views once it is unbound.
            target.mPhoneView = null;
            target.mPasswordView = null;
            target.mLoginViewButton = null;
            target.mEmailLoginFormView = null;
            target.tvToolbarAction = null;
            target.ivPasswordClear = null;
            target.vgNormalLogin = null;
            target.ivEtClear = null;
            target.textForgetPassword = null;
            target.ivPasswordDisplayAndHide = null;
            target.llLoginHome = null;
            // Each listener is removed before the view reference is dropped; after this method the
            // stored fields are null, so unbind should run only once per binder.
            loginButtonView.setOnClickListener(null);
            loginButtonView = null;
            emailLoginFormView.setOnClickListener(null);
            emailLoginFormView = null;
            toolbarActionView.setOnClickListener(null);
            toolbarActionView = null;
            passwordClearView.setOnClickListener(null);
            passwordClearView = null;
            etClearView.setOnClickListener(null);
            etClearView = null;
            forgetPasswordView.setOnClickListener(null);
            forgetPasswordView = null;
            passwordDisplayAndHideView.setOnClickListener(null);
            passwordDisplayAndHideView = null;
            wechatLoginView.setOnClickListener(null);
            wechatLoginView = null;
            qqLoginView.setOnClickListener(null);
            qqLoginView = null;
            phoneLoginView.setOnClickListener(null);
            phoneLoginView = null;
        }
    }
}
