/*
 * Binds the replace-bind screen: three text views are looked up as required fields, and the logout
 * view is both stored and given a debouncing listener that calls onLogoutClicked. Unbind clears
 * all four fields and detaches that one listener.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class ReplaceBindAccountActivity$$ViewBinder<T extends ReplaceBindAccountActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ReplaceBindAccountActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View view2131821007;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.tvBindPlatform = finder.findRequiredViewAsType(source, R.id.tv_bind_platform, "field 'tvBindPlatform'", TextView.class);
      View view;
      // The layout id and the field name differ here, so the error text names the field tvLogout
      // while the lookup uses the btn_logout id.
      view = finder.findRequiredView(source, R.id.btn_logout, "field 'tvLogout' and method 'onLogoutClicked'");
      target.tvLogout = finder.castView(view, R.id.btn_logout, "field 'tvLogout'");
      view2131821007 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLogoutClicked();
        }
      });
      target.tvThirdParagraph = finder.findRequiredViewAsType(source, R.id.tv_third_paragraph, "field 'tvThirdParagraph'", TextView.class);
      target.tvSecondParagraph = finder.findRequiredViewAsType(source, R.id.tv_second_paragraph, "field 'tvSecondParagraph'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();

      target.tvBindPlatform = null;
      target.tvLogout = null;
      target.tvThirdParagraph = null;
      target.tvSecondParagraph = null;

      // The single stored view is kept only so its listener can be removed here.
      view2131821007.setOnClickListener(null);
      view2131821007 = null;
    }
  }
}
