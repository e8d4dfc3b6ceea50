/*
 * Binds the about screen's views to AboutActivity. The constructor runs the base binder first,
 * then looks up each required view in the source and stores two TextViews and the debug view in
 * the activity's fields. It also attaches a debouncing click listener to seven views, each
 * forwarding to its matching activity method. Each clicked view is kept in a private field so that
 * unbind, which must follow the constructor, can detach its listener and drop the reference.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class AboutActivity$$ViewBinder<T extends AboutActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  /**
   * All lookups and listener setup happen in the unbinder's constructor, so a required view that
   * is absent from the source makes binding fail here.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AboutActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the view whose listener calls debug() so unbind can detach it; each view field below
     * plays the same role for one listener.
     */
    private View view2131820780;

    private View view2131820781;

    private View view2131820782;

    private View view2131820783;

    private View view2131820784;

    private View view2131820777;

    private View view2131820778;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The base binder runs first, so inherited views are bound before this activity's own.
      super(target, finder, source);

      target.tvPkgName = finder.findRequiredViewAsType(source, R.id.tv_pkg_name, "field 'tvPkgName'", TextView.class);
      target.mViewBuildVersion = finder.findRequiredViewAsType(source, R.id.build_version, "field 'mViewBuildVersion'", TextView.class);
      // Reused for every lookup; each description string names the field and method that need the
      // view, for the error raised when the view is missing.
      View view;
      view = finder.findRequiredView(source, R.id.debug, "field 'mDebugView' and method 'debug'");
      target.mDebugView = view;
      view2131820780 = view;
      // The debouncing listener drops rapid repeat taps, so a double tap runs debug() once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.debug();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_official_site, "method 'onClickOfficialSite'");
      view2131820781 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickOfficialSite();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_wechat_public, "method 'onClickWechatPublic'");
      view2131820782 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickWechatPublic();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_wechat_script, "method 'onClickWechatScript'");
      view2131820783 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickWechatScript();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_agreement, "method 'onClickAgreement'");
      view2131820784 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickAgreement();
        }
      });
      // This handler and the icon's pass the clicked view on, because the activity keeps its tap
      // counts in that view's tag.
      view = finder.findRequiredView(source, R.id.main_content, "method 'onDebug'");
      view2131820777 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onDebug(v);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_icon, "method 'onClickIcon'");
      view2131820778 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onClickIcon(v);
        }
      });
    }

    @Override public void unbind() {
      AboutActivity target = (AboutActivity) this.target;

      // Inherited bindings are released before this activity's own fields and listeners.
      super.unbind();

      target.tvPkgName = null;
      target.mViewBuildVersion = null;
      target.mDebugView = null;

      // The anonymous listeners capture the activity, so each is removed before its view reference
      // is cleared, leaving no bound view pointing back at it.
      view2131820780.setOnClickListener(null);
      view2131820780 = null;
      view2131820781.setOnClickListener(null);
      view2131820781 = null;
      view2131820782.setOnClickListener(null);
      view2131820782 = null;
      view2131820783.setOnClickListener(null);
      view2131820783 = null;
      view2131820784.setOnClickListener(null);
      view2131820784 = null;
      view2131820777.setOnClickListener(null);
      view2131820777 = null;
      view2131820778.setOnClickListener(null);
      view2131820778 = null;
    }
  }
}
