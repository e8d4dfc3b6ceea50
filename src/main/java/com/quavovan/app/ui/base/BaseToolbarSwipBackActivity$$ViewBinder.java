/*
 * Fills the activity's toolbar and title fields from the layout when bind is called, without
 * failing when an id is absent. bind returns an Unbinder that keeps the target; its unbind nulls
 * both fields and then the kept target.
 */
package com.quavovan.app.ui.base;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

/**
 * Binds the toolbar and its title view. Both are optional, so a layout without them still binds.
 */
public class BaseToolbarSwipBackActivity$$ViewBinder<T extends BaseToolbarSwipBackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BaseToolbarSwipBackActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted description only labels the field in the error raised when a found view has the
      // wrong type.
      target.mToolbar = finder.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
      target.mTitleView = finder.findOptionalViewAsType(source, R.id.tv_toolbar_title, "field 'mTitleView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one clears the kept target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mToolbar = null;
      target.mTitleView = null;

      this.target = null;
    }
  }
}
