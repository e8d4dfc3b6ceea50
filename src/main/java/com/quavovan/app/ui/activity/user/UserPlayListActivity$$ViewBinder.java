/*
 * Binds UserPlayListActivity's views and click handlers through Butterknife's Finder and undoes
 * that binding on unbind. bind creates an InnerUnbinder whose constructor first lets the base
 * binder handle the inherited toolbar views. It then assigns this screen's four view fields and
 * wires two click areas. unbind reverses the same steps, clearing the fields and detaching the
 * listeners.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class UserPlayListActivity$$ViewBinder<T extends UserPlayListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder holds the view references that unbind later clears.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserPlayListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View viewCtrlPhone;
    private View viewBack;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      // The base constructor runs first so the inherited views are bound before this screen's;
      // each findRequired call fails with an exception quoting its description string if the id is
      // absent from the layout.
      super(target, finder, source);target.ivCtrlPhone = finder.findRequiredViewAsType(source, R.id.iv_ctrl_phone, "field 'ivCtrlPhone'", ImageView.class);
      target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.rvpItemList = finder.findRequiredViewAsType(source, R.id.rvp_item_list, "field 'rvpItemList'", RecyclerViewPager.class);
      viewCtrlPhone = finder.findRequiredView(source, R.id.vg_ctrl_phone, "method 'onClickCtrlPhone'");
      // DebouncingOnClickListener drops rapid repeat taps, so onClickCtrlPhone does not run
      // several times for one burst of taps.
      viewCtrlPhone.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickCtrlPhone();
        }
      });
      viewBack = finder.findRequiredView(source, R.id.vg_back, "method 'onClickBack'");
      viewBack.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickBack();
        }
      });
    }

    @Override
    public void unbind() {
      // The target is held in a local before super.unbind() runs, and all four view fields and
      // both listeners are then cleared so the views no longer reach the activity.
      T target = this.target;

      super.unbind();
      target.ivCtrlPhone = null;
      target.tvChannel = null;
      target.tvTitle = null;
      target.rvpItemList = null;

      viewCtrlPhone.setOnClickListener(null);
      viewCtrlPhone = null;
      viewBack.setOnClickListener(null);
      viewBack = null;
    }
  }
}
