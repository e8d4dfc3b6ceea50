/*
 * Binds the account-settings screen's views to its activity fields and click handlers, and later
 * removes that binding. bind creates an InnerUnbinder, and its constructor first lets the parent
 * binder handle the inherited views. It then looks up each required view in source through the
 * Finder, stores it on the target, and attaches a debounced listener that calls the matching
 * target method. unbind reverses the steps in the same order: parent first, then the target
 * fields, then the listeners.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

/**
 * The type bound keeps the target an AccountSettingActivity, so the constructor can write that
 * activity's package-visible view fields directly.
 */
public class AccountSettingActivity$$ViewBinder<T extends AccountSettingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  /**
   * Callers must keep the returned Unbinder and call unbind once when the views go away, or the
   * target keeps its view references.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps its own reference to each of the eight clickable views, so unbind can detach listeners
   * even from the three rows that have no field on the target.
   */
  protected static class InnerUnbinder<T extends AccountSettingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each of these view fields is set once in the constructor and holds one clickable view until
     * unbind clears it.
     */
    private View view2131820795;

    private View view2131820797;

    private View view2131820803;

    private View view2131820794;

    private View view2131820793;

    private View view2131820805;

    private View view2131820799;

    private View view2131820801;

    /**
     * Every lookup is required, so a missing view makes binding fail with the quoted field and
     * method description instead of leaving a null field.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.account_setting_nickname, "field 'mViewNickNameItem' and method 'changeNickName'");
      target.mViewNickNameItem = view;
      view2131820795 = view;
      // The debouncing listener drops rapid repeated clicks, so a double tap does not open the
      // same dialog twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.changeNickName();
        }
      });
      view = finder.findRequiredView(source, R.id.account_setting_sex, "field 'mViewSexItem' and method 'changeSex'");
      target.mViewSexItem = view;
      view2131820797 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.changeSex();
        }
      });
      view = finder.findRequiredView(source, R.id.account_setting_signature, "field 'mViewSignatureItem' and method 'changeSignature'");
      target.mViewSignatureItem = view;
      view2131820803 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.changeSignature();
        }
      });
      view = finder.findRequiredView(source, R.id.iconAvatar, "field 'mViewIconAvatar' and method 'setupAvatorIcon'");
      // The view is kept uncast for the click listener, while the target field gets it cast to
      // CircularWebImageView, which fails if the layout uses another type.
      target.mViewIconAvatar = (CircularWebImageView) finder.castView(view, R.id.iconAvatar, "field 'mViewIconAvatar'");
      view2131820794 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.setupAvatorIcon();
        }
      });
      // These labels only display values and have no click handler, so nothing is kept locally for
      // unbind to detach.
      target.mViewNickName = finder.findRequiredViewAsType(source, R.id.account_nickname, "field 'mViewNickName'", TextView.class);
      target.mViewSex = finder.findRequiredViewAsType(source, R.id.account_sex, "field 'mViewSex'", TextView.class);
      target.mLocationView = finder.findRequiredViewAsType(source, R.id.location, "field 'mLocationView'", TextView.class);
      target.mViewBirthday = finder.findRequiredViewAsType(source, R.id.account_birthday, "field 'mViewBirthday'", TextView.class);
      target.mViewSignature = finder.findRequiredViewAsType(source, R.id.account_signature, "field 'mViewSignature'", TextView.class);
      // This row and the icon above both call setupAvatorIcon, so either one opens the same avatar
      // picker.
      view = finder.findRequiredView(source, R.id.account_setting_avatar, "field 'mViewAvatar' and method 'setupAvatorIcon'");
      target.mViewAvatar = view;
      view2131820793 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.setupAvatorIcon();
        }
      });
      // The wechat, location and birthday rows are bound only to methods; the private fields are
      // the only references to them.
      view = finder.findRequiredView(source, R.id.account_setting_wechat, "method 'changeWechat'");
      view2131820805 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.changeWechat();
        }
      });
      view = finder.findRequiredView(source, R.id.account_location, "method 'changeLocation'");
      view2131820799 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.changeLocation();
        }
      });
      view = finder.findRequiredView(source, R.id.account_setting_birthday, "method 'changeBirthday'");
      view2131820801 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View clickedView) {
          target.changeBirthday();
        }
      });
    }

    @Override public void unbind() {
      // The local copy is taken before the parent unbind runs, so clearing the fields below does
      // not depend on what that call leaves in this.target.
      AccountSettingActivity target = (AccountSettingActivity) this.target;
      super.unbind();

      target.mViewNickNameItem = null;
      target.mViewSexItem = null;
      target.mViewSignatureItem = null;
      target.mViewIconAvatar = null;
      target.mViewNickName = null;
      target.mViewSex = null;
      target.mLocationView = null;
      target.mViewBirthday = null;
      target.mViewSignature = null;
      target.mViewAvatar = null;

      // unbind must run at most once per binding: after the first call these fields are null, and
      // a second call would throw NullPointerException here.
      view2131820795.setOnClickListener(null);
      view2131820795 = null;
      view2131820797.setOnClickListener(null);
      view2131820797 = null;
      view2131820803.setOnClickListener(null);
      view2131820803 = null;
      view2131820794.setOnClickListener(null);
      view2131820794 = null;
      view2131820793.setOnClickListener(null);
      view2131820793 = null;
      view2131820805.setOnClickListener(null);
      view2131820805 = null;
      view2131820799.setOnClickListener(null);
      view2131820799 = null;
      view2131820801.setOnClickListener(null);
      view2131820801 = null;
    }
  }
}
