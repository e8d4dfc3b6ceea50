/*
 * Binds the mall header's coin count text onto a HeadViewHolder as a required view, and unbind
 * clears it again.
 */
package com.quavovan.app.ui.activity.user;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class MaHuaMallActivity$HeadViewHolder$$ViewBinder<T extends MaHuaMallActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MaHuaMallActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvMaHuaCoinCount = finder.findRequiredViewAsType(source, R.id.tv_ma_hua_coin_count, "field 'tvMaHuaCoinCount'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of the first unbind, so this check rejects any repeated call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMaHuaCoinCount = null;

      this.target = null;
    }
  }
}
