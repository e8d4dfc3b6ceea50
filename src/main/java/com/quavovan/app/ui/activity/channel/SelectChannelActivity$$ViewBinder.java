/*
 * Binds the channel-selection activity's publish container, publish label and channel list from
 * its layout, on top of what the parent binder already binds. bind hands the work to
 * InnerUnbinder, whose constructor looks up each view and hooks debounced clicks on the container
 * to onClickPublish. unbind runs the parent's unbind first, then clears the three fields and
 * detaches the click listener.
 */
package com.quavovan.app.ui.activity.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class SelectChannelActivity$$ViewBinder<T extends SelectChannelActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectChannelActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept only so unbind can remove the click listener it installs here.
     */
    private View view2131821752;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // findRequiredView fails with this description when the id is missing from the layout, so
      // every one of these views must exist.
      view = finder.findRequiredView(source, R.id.rl_publish, "field 'vgPublish' and method 'onClickPublish'");
      target.vgPublish = (ViewGroup) finder.castView(view, R.id.rl_publish, "field 'vgPublish'");
      view2131821752 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPublish();
        }
      });
      target.tvPublish = finder.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvItemList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // Read into a local before super.unbind(), so the fields can still be cleared if the parent
      // drops its own reference.
      SelectChannelActivity target = (SelectChannelActivity) this.target;

      super.unbind();

      target.vgPublish = null;
      target.tvPublish = null;
      target.rvItemList = null;

      view2131821752.setOnClickListener(null);
      view2131821752 = null;
    }
  }
}
