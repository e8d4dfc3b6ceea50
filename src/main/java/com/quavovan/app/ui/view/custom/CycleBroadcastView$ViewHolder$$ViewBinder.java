/*
 * A ButterKnife binder for CycleBroadcastView.ViewHolder: bind finds the required TextView with id
 * tv_content in source and stores it in tvContent, and the returned unbinder clears that field.
 */
package com.quavovan.app.ui.view.custom;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class CycleBroadcastView$ViewHolder$$ViewBinder<T extends CycleBroadcastView.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CycleBroadcastView.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted text names the field in the error raised when the view is missing.
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one nulled target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvContent = null;

      this.target = null;
    }
  }
}
