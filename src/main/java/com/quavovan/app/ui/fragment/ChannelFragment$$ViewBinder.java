/*
 * Binds the views of a ChannelFragment's inflated layout to its fields and clears them again. bind
 * creates an InnerUnbinder whose constructor looks up each view by id and assigns it to the
 * target. The returned Unbinder undoes exactly those assignments, once.
 */
package com.quavovan.app.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class ChannelFragment$$ViewBinder<T extends ChannelFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between binding and unbinding; a null target means the bindings are already
   * cleared.
   */
  protected static class InnerUnbinder<T extends ChannelFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: the quoted text names the field in the error raised when source
      // lacks the id, and the typed variants also check the view's class.
      target.viewTop = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
      target.tvHomeTitle = finder.findRequiredViewAsType(source, R.id.toobar_home_title, "field 'tvHomeTitle'", TextView.class);
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
      target.llToolbar = finder.findRequiredViewAsType(source, R.id.activity_movies_toolbar, "field 'llToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewTop = null;
      target.tvHomeTitle = null;
      target.rvItemList = null;
      target.swipeRefresh = null;
      target.llToolbar = null;

      this.target = null;
    }
  }
}
