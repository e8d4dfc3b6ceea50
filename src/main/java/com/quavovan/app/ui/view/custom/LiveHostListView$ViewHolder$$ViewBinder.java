/*
 * Binds the host avatar image and nickname text fields of a LiveHostListView.ViewHolder to the
 * roundImageView_host_head and tv_host_nike_name views inside a source view, using ButterKnife's
 * required-view lookups. The returned InnerUnbinder holds the target so that unbind can null both
 * fields.
 */
package com.quavovan.app.ui.view.custom;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveHostListView$ViewHolder$$ViewBinder<T extends LiveHostListView.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveHostListView.ViewHolder> implements Unbinder {
    protected T target;
    
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivHostAvatar = finder.findRequiredViewAsType(source, R.id.roundImageView_host_head, "field 'ivHostAvatar'", ImageView.class);
      target.tvHostNikeName = finder.findRequiredViewAsType(source, R.id.tv_host_nike_name, "field 'tvHostNikeName'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Each unbinder works once: a second unbind finds target already null and throws instead of
      // touching the holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivHostAvatar = null;
      target.tvHostNikeName = null;

      this.target = null;
    }
  }
}
