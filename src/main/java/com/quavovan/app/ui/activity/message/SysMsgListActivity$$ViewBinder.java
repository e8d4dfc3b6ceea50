/*
 * Binds the SysMsgListActivity item RecyclerView and its SwipeRefreshLayout after the base toolbar
 * binding. unbind calls the base unbind first and then nulls both fields. A layout lacking
 * rv_item_list or swipe_refresh fails when binding.
 */
package com.quavovan.app.ui.activity.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class SysMsgListActivity$$ViewBinder<T extends SysMsgListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SysMsgListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
      // The target is taken before super.unbind runs, and is then used to null this class's own
      // fields.
      T target = this.target;

      super.unbind();

      target.rvItemList = null;
      target.swipeRefresh = null;
    }
  }
}
