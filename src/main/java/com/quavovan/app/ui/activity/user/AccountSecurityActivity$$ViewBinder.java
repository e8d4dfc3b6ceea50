/*
 * Binds the account security screen's views and click handlers for ButterKnife. The constructor
 * first runs the base binder, then looks up three status TextViews and three LinearLayout rows and
 * stores them on the target activity. It attaches a debouncing click listener to four rows, each
 * forwarding to one of the activity's handler methods. unbind() later clears every field it set
 * and detaches each listener, so the binder keeps its own reference to each clicked view.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

/**
 * Creates the unbinder, and with it all bindings for this activity, on top of those of the toolbar
 * swipe-back base binder.
 */
public class AccountSecurityActivity$$ViewBinder<T extends AccountSecurityActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the clicked views so unbind() can remove their listeners, including the phone row, which
   * has no field on the target.
   */
  protected static class InnerUnbinder<T extends AccountSecurityActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View viewBindQQ;

    private View viewBindWeChat;

    private View viewPassword;

    private View viewBindPhone;

    /**
     * Runs the super constructor first so the base class's bindings exist before this screen's own
     * are added.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // findRequiredViewAsType fails with the quoted description if the id is missing or has the
      // wrong type, so a layout change breaks binding at once, not at first use.
      target.tvBindPhoneStatus = finder.findRequiredViewAsType(source, R.id.tv_bind_phone_status, "field 'tvBindPhoneStatus'", TextView.class);
      target.tvBindWeChatStatus = finder.findRequiredViewAsType(source, R.id.tv_bind_wechat_status, "field 'tvBindWeChatStatus'", TextView.class);
      target.tvBindQQStatus = finder.findRequiredViewAsType(source, R.id.tv_bind_QQ_status, "field 'tvBindQQStatus'", TextView.class);
      View view;
      // Looks up each clickable row once and uses that view both as the target field (after
      // castView) and as the listener host.
      view = finder.findRequiredView(source, R.id.ll_bind_wechat, "field 'llBindWeChat' and method 'bindOrUnbindWeChat'");
      target.llBindWeChat = (LinearLayout) finder.castView(view, R.id.ll_bind_wechat, "field 'llBindWeChat'");
      viewBindWeChat = view;
      // ButterKnife's DebouncingOnClickListener drops rapid repeated clicks and calls doClick only
      // for the first, which here starts the WeChat bind or unbind flow.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.bindOrUnbindWeChat();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_bind_QQ, "field 'llBindQQ' and method 'bindOrunbindQQ'");
      target.llBindQQ = (LinearLayout) finder.castView(view, R.id.ll_bind_QQ, "field 'llBindQQ'");
      viewBindQQ = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.bindOrunbindQQ();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'updatePassword'");
      target.llPassword = (LinearLayout) finder.castView(view, R.id.ll_password, "field 'llPassword'");
      viewPassword = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.updatePassword();
        }
      });
      // The phone row is bound only for its click; the activity has no field for it, so only
      // viewBindPhone keeps the reference.
      view = finder.findRequiredView(source, R.id.ll_bind_phone, "method 'bindPhone'");
      viewBindPhone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.bindPhone();
        }
      });
    }

    @Override
    public void unbind() {
      // Copies the target into a local before super.unbind(), so the nulling below works however
      // the base class treats its own target field.
      T target = this.target;
      super.unbind();
      target.tvBindPhoneStatus = null;
      target.tvBindWeChatStatus = null;
      target.tvBindQQStatus = null;
      target.llBindWeChat = null;
      target.llBindQQ = null;
      target.llPassword = null;

      // Removes each listener and drops the view reference, so the views stop calling into the
      // activity and the binder no longer holds them.
      viewBindWeChat.setOnClickListener(null);
      viewBindWeChat = null;
      viewBindQQ.setOnClickListener(null);
      viewBindQQ = null;
      viewPassword.setOnClickListener(null);
      viewPassword = null;
      viewBindPhone.setOnClickListener(null);
      viewBindPhone = null;
    }
  }
}
