/*
 * Binds the profile-entry registration activity to its layout. After the base toolbar binder runs,
 * the constructor uses the Finder to look up the nickname field and four clickable views and
 * stores them in the activity's fields. Each clickable view gets a debouncing listener that calls
 * the matching activity method, and is also kept privately so unbind can later detach that
 * listener and drop every reference.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class RegisterInputUserInfoActivity$$ViewBinder<T extends RegisterInputUserInfoActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegisterInputUserInfoActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View view2131821002;

    private View view2131820870;

    private View view2131821003;

    private View view2131820822;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // This is a required lookup, so Butter Knife throws if the id is missing, and the quoted
      // field name appears in that error.
      target.etNickName = finder.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
      View view;
      // One lookup serves both the field and the click handler, which is why the description names
      // both.
      view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'changeSex'");
      target.tvSex = finder.castView(view, R.id.tv_sex, "field 'tvSex'");
      view2131821002 = view;
      // The debouncing listener drops a second click that arrives before the first is handled, so
      // a double tap opens only one sex dialog.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeSex();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'changeCity'");
      target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
      view2131820870 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeCity();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'finishRegister'");
      target.btnRegister = finder.castView(view, R.id.btn_register, "field 'btnRegister'");
      view2131821003 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.finishRegister();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'showAvatarPickerDialog'");
      target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
      view2131820822 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showAvatarPickerDialog();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is read into a local before the base unbind runs, so the clearing below does
      // not depend on what the base does to its own reference.
      T target = this.target;

      super.unbind();

      target.etNickName = null;
      target.tvSex = null;
      target.tvLocation = null;
      target.btnRegister = null;
      target.ivAvatar = null;

      // Listeners are removed before the stored views are dropped; a view left holding its
      // anonymous listener would also keep the activity reachable.
      view2131821002.setOnClickListener(null);
      view2131821002 = null;
      view2131820870.setOnClickListener(null);
      view2131820870 = null;
      view2131821003.setOnClickListener(null);
      view2131821003 = null;
      view2131820822.setOnClickListener(null);
      view2131820822 = null;
    }
  }
}
