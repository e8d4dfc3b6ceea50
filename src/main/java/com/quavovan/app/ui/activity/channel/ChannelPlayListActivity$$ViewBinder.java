/*
 * Binds the channel play-list activity's views and click handlers from the layout, and releases
 * them again. bind only creates an InnerUnbinder. Its constructor lets the superclass bind first,
 * then looks up four typed views and two clickable containers. unbind lets the superclass unbind
 * first, then nulls those fields and detaches both listeners.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class ChannelPlayListActivity$$ViewBinder<T extends ChannelPlayListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the two clickable containers in fields so unbind can remove their listeners after the
   * bind has finished.
   */
  protected static class InnerUnbinder<T extends ChannelPlayListActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View viewCtrlPhone;

    private View viewBack;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      // These are required lookups, so an id missing from the layout fails right here at bind
      // time. The quoted field name identifies which binding failed.
      target.ivCtrlPhone = finder.findRequiredViewAsType(source, R.id.iv_ctrl_phone, "field 'ivCtrlPhone'", ImageView.class);
      target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.rvpItemList = finder.findRequiredViewAsType(source, R.id.rvp_item_list, "field 'rvpItemList'", RecyclerViewPager.class);

      // DebouncingOnClickListener drops a repeat click that arrives right after one it has just
      // handled. This keeps a double tap from calling the target method twice.
      viewCtrlPhone = finder.findRequiredView(source, R.id.vg_ctrl_phone, "method 'onClickCtrlPhone'");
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
      // The target is copied into a local before super.unbind() runs, so the fields below are
      // cleared through this local whatever the superclass does with its own reference.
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
