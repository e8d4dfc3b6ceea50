/*
 * Connects ApprenticeListActivity's layout to its fields and click handlers, on top of what the
 * BaseToolbarSwipBackActivity binder already binds. bind creates an InnerUnbinder. Its constructor
 * first runs the parent binding, then puts five views into activity fields and attaches debouncing
 * click listeners to four views. It keeps those four views so that unbind can detach the listeners
 * later. unbind clears the parent bindings first, then nulls this class's fields and listeners.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.CycleBroadcastView;

public class ApprenticeListActivity$$ViewBinder<T extends ApprenticeListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new unbinder, so each bind needs its own unbind. The returned Unbinder is
    // the only handle for undoing this binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ApprenticeListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Holds the box container view so unbind can remove its listener. view2131820813,
     * view2131820814 and view2131820819 do the same for the two share groups and the more-menu
     * icon.
     */
    private View view2131820816;

    private View view2131820813;

    private View view2131820814;

    private View view2131820819;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The parent binder's lookups run before this class's. If one of them throws, the
      // constructor stops before any field below is assigned.
      super(target, finder, source);

      View view;
      // findRequiredViewAsType throws if the id is absent or the view is not of the given class.
      // The quoted description only feeds that error message.
      target.cbvNotify = finder.findRequiredViewAsType(source, R.id.cbv_notify, "field 'cbvNotify'", CycleBroadcastView.class);
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
      // The box container is both a field and a click target, so it is looked up once with
      // findRequiredView and then cast, not found twice.
      view = finder.findRequiredView(source, R.id.vg_box_container, "field 'vgBoxContainer' and method 'onClickBox'");
      target.vgBoxContainer = finder.castView(view, R.id.vg_box_container, "field 'vgBoxContainer'");
      view2131820816 = view;
      // DebouncingOnClickListener drops a click that arrives before its re-enable runnable, posted
      // by the first click, has run. A very fast double tap therefore calls onClickBox once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBox();
        }
      });
      target.ivBox = finder.findRequiredViewAsType(source, R.id.iv_box, "field 'ivBox'", ImageView.class);
      target.tvBoxTime = finder.findRequiredViewAsType(source, R.id.tv_box_time, "field 'tvBoxTime'", TextView.class);
      // These share and menu views are only click targets, so no activity field receives them. The
      // stored view fields are the only references kept to them.
      view = finder.findRequiredView(source, R.id.vg_share_wechat, "method 'onClickShareWechat'");
      view2131820813 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShareWechat();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_share_wechat_circle, "method 'onClickShareWechatCirCle'");
      view2131820814 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickShareWechatCirCle();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_menu_more, "method 'onClickMenuMore'");
      view2131820819 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMenuMore();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is copied first because the reference held by the parent unbinder may be
      // cleared by super.unbind().
      T target = this.target;
      super.unbind();
      // Nulling the fields drops the activity's references to the views. Code that touches them
      // after unbinding hits a NullPointerException.
      target.cbvNotify = null;
      target.rvItemList = null;
      target.vgBoxContainer = null;
      target.ivBox = null;
      target.tvBoxTime = null;

      // Listeners are removed before the references are dropped. The anonymous listeners capture
      // target, and while attached they keep the activity reachable from the views.
      view2131820816.setOnClickListener(null);
      view2131820816 = null;
      view2131820813.setOnClickListener(null);
      view2131820813 = null;
      view2131820814.setOnClickListener(null);
      view2131820814 = null;
      view2131820819.setOnClickListener(null);
      view2131820819 = null;
    }
  }
}
