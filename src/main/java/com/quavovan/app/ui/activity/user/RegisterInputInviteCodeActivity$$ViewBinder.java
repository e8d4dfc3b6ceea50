/*
 * Binds the invite-code screen's views to the activity after the parent binder has run. The
 * toolbar action view and the finish view both get debounced listeners that call onClickComplete.
 * etCode and ivConfirm are only looked up and stored. unbind() clears the three fields and then
 * detaches both listeners, so it must run once, after the constructor.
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

public class RegisterInputInviteCodeActivity$$ViewBinder<T extends RegisterInputInviteCodeActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new com.quavovan.app.ui.activity.user.RegisterInputInviteCodeActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterInputInviteCodeActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * These references exist only so unbind() can remove the two click listeners.
     */
    private View view2131821749;

    private View view2131821000;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickComplete'");
      target.tvToolbarAction = (TextView) finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
      view2131821749 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickComplete();
        }
      });
      target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
      // ivConfirm gets no listener here, because the activity attaches its click handling itself
      // through RxUtil.
      target.ivConfirm = finder.findRequiredViewAsType(source, R.id.iv_confirm, "field 'ivConfirm'", ImageView.class);
      // The finish view binds only the method, so both it and the toolbar action lead to the same
      // onClickComplete.
      view = finder.findRequiredView(source, R.id.tv_finish, "method 'onClickComplete'");
      view2131821000 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickComplete();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is captured before the parent unbind runs, so the fields below are cleared on
      // that same instance.
      T target = (T)this.target;

      super.unbind();

      target.tvToolbarAction = null;
      target.etCode = null;
      target.ivConfirm = null;

      view2131821749.setOnClickListener(null);
      view2131821749 = null;
      view2131821000.setOnClickListener(null);
      view2131821000 = null;
    }
  }
}
