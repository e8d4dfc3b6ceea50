/*
 * Binds the TaskListActivity task RecyclerView and its CycleBroadcastView after the base toolbar
 * binding. unbind calls the base unbind first and then nulls both fields. Both views are required,
 * so a layout missing either id fails at bind time.
 */
package com.quavovan.app.ui.activity.task;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.quavovan.app.ui.view.custom.CycleBroadcastView;
import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class TaskListActivity$$ViewBinder<T extends TaskListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TaskListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.rvTaskList = finder.findRequiredViewAsType(source, R.id.rv_task_list, "field 'rvTaskList'", RecyclerView.class);
      target.cbvNotify = finder.findRequiredViewAsType(source, R.id.cbv_notify, "field 'cbvNotify'", CycleBroadcastView.class);
    }

    @Override
    public void unbind() {
      // Kept in a local across super.unbind, so both fields can be nulled afterwards.
      T target = this.target;

      super.unbind();

      target.rvTaskList = null;
      target.cbvNotify = null;
    }
  }
}
