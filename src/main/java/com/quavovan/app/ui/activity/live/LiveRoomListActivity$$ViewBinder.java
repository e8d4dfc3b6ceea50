/*
 * Binds the live room list screen's views into the activity's fields and wires its click handling,
 * then undoes it on unbind. bind hands off to InnerUnbinder, whose constructor first lets the
 * parent binder bind its own views. It then looks up four views by id and attaches debounced click
 * listeners to the inform bar and the ignore button. unbind releases the parent binding, nulls the
 * fields and detaches both listeners.
 */
package com.quavovan.app.ui.activity.live;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class LiveRoomListActivity$$ViewBinder<T extends LiveRoomListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveRoomListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so unbind can detach the inform bar's click listener; it is the same view that is
     * assigned to vgLiveInformBar.
     */
    private View view2131821009;

    /**
     * Holds the ignore button, which gets a click listener but has no field in the activity, so
     * this is the only reference unbind has to it.
     */
    private View view2131821010;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.tvToolbarAction = finder.findRequiredViewAsType(source, R.id.tv_toolbar_action, "field 'tvToolbarAction'", TextView.class);
      target.rvRoomList = finder.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRoomList'", RecyclerView.class);
      target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
      View view;
      // The description string names both the field and the handler, so a missing view reports
      // both uses of it.
      view = finder.findRequiredView(source, R.id.vg_live_inform_bar, "field 'vgLiveInformBar' and method 'onClickLiveInformBar'");
      target.vgLiveInformBar = finder.castView(view, R.id.vg_live_inform_bar, "field 'vgLiveInformBar'");
      view2131821009 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLiveInformBar();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_ignore_inform, "method 'onIgnoreClicked'");
      view2131821010 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onIgnoreClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // Copied to a local before super.unbind() so the resets below still reach the activity.
      T target = this.target;

      super.unbind();

      target.tvToolbarAction = null;
      target.rvRoomList = null;
      target.swipeRefresh = null;
      target.vgLiveInformBar = null;

      // Listeners are removed before the references are dropped, so the views no longer hold
      // callbacks into the activity.
      view2131821009.setOnClickListener(null);
      view2131821009 = null;
      view2131821010.setOnClickListener(null);
      view2131821010 = null;
    }
  }
}
