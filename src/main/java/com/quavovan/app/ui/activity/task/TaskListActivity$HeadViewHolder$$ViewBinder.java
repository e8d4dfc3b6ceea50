/*
 * Binds the task page header's views: the unbinder fills seven fields of the holder from the
 * header layout and hooks a debounced click on the sign-in container to onClickSignIn. The sign-in
 * container is looked up once. It serves both as the vgSignIn field, through castView, and as the
 * click source kept in signInView so that unbind can detach its listener.
 */
package com.quavovan.app.ui.activity.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class TaskListActivity$HeadViewHolder$$ViewBinder<T extends TaskListActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TaskListActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    private View signInView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      View view;
      target.rvDayList = finder.findRequiredViewAsType(source, R.id.rv_day_list, "field 'rvDayList'", RecyclerView.class);
      // The description names both the field and the method, so a missing view reports both of its
      // uses.
      view = finder.findRequiredView(source, R.id.rl_sign_in, "field 'vgSignIn' and method 'onClickSignIn'");
      // castView checks the found view against ViewGroup for this field; the same view object is
      // then kept as the click source.
      target.vgSignIn = (ViewGroup) finder.castView(view, R.id.rl_sign_in, "field 'vgSignIn'");
      signInView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickSignIn();
        }
      });
      target.tvSignIn = finder.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
      target.vgBox = finder.findRequiredViewAsType(source, R.id.vg_box, "field 'vgBox'", ViewGroup.class);
      target.ivBox = finder.findRequiredViewAsType(source, R.id.iv_box, "field 'ivBox'", ImageView.class);
      target.vgTimeLeft = finder.findRequiredViewAsType(source, R.id.vg_time_left, "field 'vgTimeLeft'", ViewGroup.class);
      target.tvBoxTime = finder.findRequiredViewAsType(source, R.id.tv_box_time, "field 'tvBoxTime'", TextView.class);
    }

    @Override
    public void unbind() {
      // A second unbind call finds target already null and throws, so the bindings can be released
      // only once.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target.rvDayList = null;
      this.target.vgSignIn = null;
      this.target.tvSignIn = null;
      this.target.vgBox = null;
      this.target.ivBox = null;
      this.target.vgTimeLeft = null;
      this.target.tvBoxTime = null;

      // Only the sign-in view carries a listener, so it is the only one detached before its
      // reference is dropped.
      signInView.setOnClickListener(null);
      this.signInView = null;
      this.target = null;
    }
  }
}
