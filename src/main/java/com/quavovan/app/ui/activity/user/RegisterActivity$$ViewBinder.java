/*
 * Connects a RegisterActivity to its inflated layout. The InnerUnbinder constructor looks up each
 * required view in the source through the Finder, stores it in the activity's matching field, and
 * installs click listeners that forward to the activity's handler methods. Every view that gets a
 * listener is also kept in one of this unbinder's own fields, so that unbind can detach the
 * listener later. Binding must happen before the activity reads any bound field, and unbind undoes
 * it: it first lets the superclass release its own bindings, then clears the activity fields and
 * listeners.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.view.ViewGroup;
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
 * Binds the registration screen's views on top of the toolbar and swipe-back views that the base
 * binder already handles, so RegisterActivity's handlers and fields are wired in one pass.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All the binding work happens inside the InnerUnbinder constructor. The returned object is
    // the handle the caller keeps so it can undo the binding later.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the binding state for one activity instance. It extends the base InnerUnbinder so the
   * base views are bound and released along with these.
   */
  protected static class InnerUnbinder<T extends RegisterActivity> extends
      BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Keeps the tv_register view so unbind can remove its click listener. Each view… field below
     * plays the same role for one clickable view, and each is paired with the listener set right
     * after it is assigned.
     */
    private View view2131820994;

    private View view2131820993;

    private View view2131821749;

    private View view2131820989;

    private View view2131820826;

    private View view2131820937;

    private View view2131820991;

    private View view2131820995;

    private View view2131820996;

    private View view2131820997;

    private View view2131820998;

    private View view2131821530;

    private View view2131821532;

    private View view2131821531;

    private View view2131821533;

    private View view2131821534;

    private View view2131821535;

    private View view2131821536;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The superclass constructor runs first, so the inherited toolbar views are bound before
      // this activity's own views.
      super(target, finder, source);

      // This local is reused for every view that needs both a field and a listener, so the
      // listener goes on the same instance that was stored.
      View view;
      // If a required view is missing, the Finder raises an error, and the quoted description only
      // appears in that error's message. This means the layout must contain every id listed here.
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      target.etVerifyCode = finder.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVerifyCode'", EditText.class);
      // Views that also get a listener are first fetched as a plain View and then cast for the
      // field. This keeps one reference usable for both the field and the listener.
      view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onClickRegister'");
      target.tvRegister = (TextView) finder.castView(view, R.id.tv_register, "field 'tvRegister'");
      view2131820994 = view;
      // DebouncingOnClickListener ignores further clicks until the first one has been handled. A
      // quick double tap on Register therefore calls onClickRegister only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_resend, "field 'tvResend' and method 'doSendVerifyCode'");
      target.tvResend = (TextView) finder.castView(view, R.id.tv_resend, "field 'tvResend'");
      view2131820993 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doSendVerifyCode();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickLogin'");
      target.tvToolbarAction = (TextView) finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
      view2131821749 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLogin();
        }
      });
      // The two step containers are bound without listeners. RegisterActivity only toggles their
      // visibility to move between the phone step and the password step.
      target.vgStepOne = finder.findRequiredViewAsType(source, R.id.vg_step_one, "field 'vgStepOne'", ViewGroup.class);
      target.vgStepTwo = finder.findRequiredViewAsType(source, R.id.vg_step_two, "field 'vgStepTwo'", ViewGroup.class);
      view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClickNext'");
      target.btnNext = (Button) finder.castView(view, R.id.btn_next, "field 'btnNext'");
      view2131820989 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNext();
        }
      });
      target.llRegisterHome = finder.findRequiredViewAsType(source, R.id.ll_register_home, "field 'llRegisterHome'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.iv_et_clear, "field 'ivEtClear' and method 'onClickEtClear'");
      target.ivEtClear = (ImageView) finder.castView(view, R.id.iv_et_clear, "field 'ivEtClear'");
      view2131820826 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEtClear();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_password_display_and_hide, "field 'ivPasswordDisplayOrHide' and method 'onClickPassWordDisplayAndHide'");
      target.ivPasswordDisplayOrHide = (ImageView) finder.castView(view, R.id.iv_password_display_and_hide, "field 'ivPasswordDisplayOrHide'");
      view2131820937 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPassWordDisplayAndHide();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_password_et_clear, "field 'ivPasswordEtClear' and method 'onClickPassWordClear'");
      target.ivPasswordEtClear = (ImageView) finder.castView(view, R.id.iv_password_et_clear, "field 'ivPasswordEtClear'");
      view2131820991 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPassWordClear();
        }
      });
      // The agreement and community-rule links have no activity field. They are looked up only to
      // attach a listener, and both ids in each pair route to the same handler.
      view = finder.findRequiredView(source, R.id.tv_agreement_1, "method 'onClickAgreement'");
      view2131820995 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAgreement();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_agreement_2, "method 'onClickAgreement'");
      view2131820996 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickAgreement();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_community_rule_1, "method 'onClickComunityRule'");
      view2131820997 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickComunityRule();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_community_rule_2, "method 'onClickComunityRule'");
      view2131820998 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickComunityRule();
        }
      });
      // The three sign-up choices on the home panel map to wechatRegister, QQRegister and
      // phoneRegister. Their fields are kept so unbind can detach the listeners.
      view = finder.findRequiredView(source, R.id.vg_wechat_register, "method 'wechatRegister'");
      view2131821530 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.wechatRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_QQ_register, "method 'QQRegister'");
      view2131821532 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.QQRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_phone_register, "method 'phoneRegister'");
      view2131821531 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.phoneRegister();
        }
      });
      // These handlers receive the clicked view p0 because gotoAgreement and gotoCommunityRule
      // take a View parameter, unlike onClickAgreement and onClickComunityRule.
      view = finder.findRequiredView(source, R.id.tv_register_home_agreement_1, "method 'gotoAgreement'");
      view2131821533 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoAgreement(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_register_home_agreement_2, "method 'gotoAgreement'");
      view2131821534 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoAgreement(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_register_home_community_rule_1, "method 'gotoCommunityRule'");
      view2131821535 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoCommunityRule(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_register_home_community_rule_2, "method 'gotoCommunityRule'");
      view2131821536 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.gotoCommunityRule(p0);
        }
      });
    }

    @Override
    public void unbind() {
      // The target is captured in a local before super.unbind runs. The field nulling below then
      // uses this reference no matter what the base unbind does with this.target.
      final T target = this.target;
      super.unbind();

      // Clearing these fields releases the activity's references to views that belong to the
      // layout being torn down.
      target.etPhone = null;
      target.etPassword = null;
      target.etVerifyCode = null;
      target.tvRegister = null;
      target.tvResend = null;
      target.tvToolbarAction = null;
      target.vgStepOne = null;
      target.vgStepTwo = null;
      target.btnNext = null;
      target.llRegisterHome = null;
      target.ivEtClear = null;
      target.ivPasswordDisplayOrHide = null;
      target.ivPasswordEtClear = null;

      // Each listener is removed before its view reference is dropped. unbind can run only once,
      // because after it these fields are null and a second call would fail on setOnClickListener.
      view2131820994.setOnClickListener(null);
      view2131820994 = null;
      view2131820993.setOnClickListener(null);
      view2131820993 = null;
      view2131821749.setOnClickListener(null);
      view2131821749 = null;
      view2131820989.setOnClickListener(null);
      view2131820989 = null;
      view2131820826.setOnClickListener(null);
      view2131820826 = null;
      view2131820937.setOnClickListener(null);
      view2131820937 = null;
      view2131820991.setOnClickListener(null);
      view2131820991 = null;
      view2131820995.setOnClickListener(null);
      view2131820995 = null;
      view2131820996.setOnClickListener(null);
      view2131820996 = null;
      view2131820997.setOnClickListener(null);
      view2131820997 = null;
      view2131820998.setOnClickListener(null);
      view2131820998 = null;
      view2131821530.setOnClickListener(null);
      view2131821530 = null;
      view2131821532.setOnClickListener(null);
      view2131821532 = null;
      view2131821531.setOnClickListener(null);
      view2131821531 = null;
      view2131821533.setOnClickListener(null);
      view2131821533 = null;
      view2131821534.setOnClickListener(null);
      view2131821534 = null;
      view2131821535.setOnClickListener(null);
      view2131821535 = null;
      view2131821536.setOnClickListener(null);
      view2131821536 = null;
    }
  }
}
