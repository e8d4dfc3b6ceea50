/*
 * Connects the purchase popup's views to a BuyMPItemDialog. The constructor looks up sixteen views
 * in the given source and stores them in the dialog's fields. It wires the close icon to
 * closeWindow and the exchange button to onExchangeClick. unbind clears every field, detaches both
 * click listeners and drops the target, so it can succeed only once. The dialog reaches this class
 * when it calls ButterKnife.bind with its inflated content view.
 */
package com.quavovan.app.ui.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class MaHuaMallActivity$BuyMPItemDialog$$ViewBinder<T extends MaHuaMallActivity.BuyMPItemDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MaHuaMallActivity.BuyMPItemDialog> implements Unbinder {
    protected T target;

    /**
     * The two clickable views are also held here, so unbind can still remove their listeners after
     * the target's fields have been nulled.
     */
    private View view2131821154;

    private View view2131821461;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required: a missing id fails with an error that names the field from the
      // description string.
      target.ivItemImg = finder.findRequiredViewAsType(source, R.id.iv_item_img, "field 'ivItemImg'", ImageView.class);
      target.tvItemName = finder.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tvItemName'", TextView.class);
      target.tvItemPrice = finder.findRequiredViewAsType(source, R.id.tv_item_price, "field 'tvItemPrice'", TextView.class);
      target.tvItemValidity = finder.findRequiredViewAsType(source, R.id.tv_item_validity, "field 'tvItemValidity'", TextView.class);
      View view;
      // The view is found once as a plain View, then cast for the field and reused both for the
      // listener and for view2131821154.
      view = finder.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'closeWindow'");
      target.ivClose = finder.castView(view, R.id.iv_close, "field 'ivClose'");
      view2131821154 = view;
      // The debouncing listener filters rapid repeat clicks before calling the target captured
      // when binding ran.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.closeWindow();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onExchangeClick'");
      target.tvExchange = finder.castView(view, R.id.tv_exchange, "field 'tvExchange'");
      view2131821461 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onExchangeClick();
        }
      });
      target.vgMain = finder.findRequiredViewAsType(source, R.id.vg_main, "field 'vgMain'", FrameLayout.class);
      target.tvItemDesc = finder.findRequiredViewAsType(source, R.id.tv_item_desc, "field 'tvItemDesc'", TextView.class);
      target.centerDivider = finder.findRequiredView(source, R.id.center_divider, "field 'centerDivider'");
      target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
      target.vgTextTypeLayout = finder.findRequiredViewAsType(source, R.id.vg_text_type_layout, "field 'vgTextTypeLayout'", LinearLayout.class);
      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircularWebImageView.class);
      target.tvMercy = finder.findRequiredViewAsType(source, R.id.tv_mercy, "field 'tvMercy'", TextView.class);
      target.ivAvatarBox = finder.findRequiredViewAsType(source, R.id.iv_avatar_box, "field 'ivAvatarBox'", ImageView.class);
      target.vgAvatarBoxTypeLayout = finder.findRequiredViewAsType(source, R.id.vg_avatar_box_type_layout, "field 'vgAvatarBoxTypeLayout'", LinearLayout.class);
      target.ivMercyTree = finder.findRequiredViewAsType(source, R.id.iv_mercy_tree, "field 'ivMercyTree'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivItemImg = null;
      target.tvItemName = null;
      target.tvItemPrice = null;
      target.tvItemValidity = null;
      target.ivClose = null;
      target.tvExchange = null;
      target.vgMain = null;
      target.tvItemDesc = null;
      target.centerDivider = null;
      target.tvUserName = null;
      target.vgTextTypeLayout = null;
      target.ivAvatar = null;
      target.tvMercy = null;
      target.ivAvatarBox = null;
      target.vgAvatarBoxTypeLayout = null;
      target.ivMercyTree = null;

      // Removing the listeners stops the views from keeping the dialog reachable through the
      // anonymous callbacks.
      view2131821154.setOnClickListener(null);
      view2131821154 = null;
      view2131821461.setOnClickListener(null);
      view2131821461 = null;

      this.target = null;
    }
  }
}
