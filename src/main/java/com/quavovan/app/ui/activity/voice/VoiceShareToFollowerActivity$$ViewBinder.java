/*
 * Connects VoiceShareToFollowerActivity's fields and its onClickCheck handler to views found in
 * the source, after the base binder has bound the inherited views; unbind undoes both, with the
 * base part first.
 */
package com.quavovan.app.ui.activity.voice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class VoiceShareToFollowerActivity$$ViewBinder<T extends VoiceShareToFollowerActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the vg_check view in a field so that unbind can detach its listener; a new instance is
   * created on every bind call.
   */
  protected static class InnerUnbinder<T extends VoiceShareToFollowerActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View view2131820840;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // Each required lookup checks the view's type, and the quoted text names the field or method
      // in the error raised when the view is missing.
      target.tvToolbarAction = finder.findRequiredViewAsType(source, R.id.tv_toolbar_action, "field 'tvToolbarAction'", TextView.class);
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      target.ivCheck = finder.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
      view2131820840 = finder.findRequiredView(source, R.id.vg_check, "method 'onClickCheck'");
      // The debouncing listener forwards taps to onClickCheck and drops rapid repeat taps.
      view2131820840.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCheck();
        }
      });
    }

    @Override
    public void unbind() {
      // Copies target first so the fields can still be cleared after super.unbind() runs.
      T target = this.target;
      super.unbind();

      target.tvToolbarAction = null;
      target.rvItemList = null;
      target.ivCheck = null;

      // Removing the listener drops its reference to the activity along with the view field.
      view2131820840.setOnClickListener(null);
      view2131820840 = null;
    }
  }
}
