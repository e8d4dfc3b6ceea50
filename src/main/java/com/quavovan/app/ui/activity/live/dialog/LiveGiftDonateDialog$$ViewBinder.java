/*
 * Connects the inflated dialog layout to LiveGiftDonateDialog. bind creates an InnerUnbinder, and
 * its constructor looks up each required view in source. Eight of those views are stored in the
 * dialog's package-visible fields. Seven views get debounced click listeners that forward to the
 * dialog's handler methods. The unbinder is the one object that undoes this: unbind clears the
 * fields and listeners, and a second call throws.
 */
package com.quavovan.app.ui.activity.live.dialog;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

/**
 * Generic over the dialog type, so a subclass of LiveGiftDonateDialog can be bound through the
 * same binder.
 */
public class LiveGiftDonateDialog$$ViewBinder<T extends LiveGiftDonateDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups and listener wiring happen eagerly in the InnerUnbinder constructor. A missing
    // view therefore fails here, during bind, not on the first click.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and every view that got a click listener, because unbind needs those views
   * again to detach the listeners. Views bound only as fields are reached through the target
   * instead.
   */
  protected static class InnerUnbinder<T extends LiveGiftDonateDialog> implements Unbinder {
    protected T target;

    private View emptyView;

    private View closeView;

    private View donateUserView;

    private View countClickView;

    private View countTipsView;

    private View rechargeView;

    private View donateBtnView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent or the view has a different type. The
      // quoted text only names the field in that error message.
      target.vpItems = finder.findRequiredViewAsType(source, R.id.vp_items, "field 'vpItems'", ViewPager.class);
      target.llNav = finder.findRequiredViewAsType(source, R.id.ll_nav, "field 'llNav'", LinearLayout.class);
      target.tvCoin = finder.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
      target.tvDonateTarget = finder.findRequiredViewAsType(source, R.id.tv_donate_target, "field 'tvDonateTarget'", TextView.class);
      target.ivTargetAvatar = finder.findRequiredViewAsType(source, R.id.iv_target_avatar, "field 'ivTargetAvatar'", CircularWebImageView.class);
      target.lvUserList = finder.findRequiredViewAsType(source, R.id.lv_user_list, "field 'lvUserList'", ListView.class);
      target.lvCountList = finder.findRequiredViewAsType(source, R.id.lv_count_list, "field 'lvCountList'", ListView.class);
      // tv_count is fetched once and used twice: it is cast into the tvCount field and also kept
      // as countClickView for its listener.
      View view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onClickCount'");
      target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
      countClickView = view;
      // DebouncingOnClickListener ignores further clicks on any bound view until a runnable posted
      // to the clicked view has run.
      countClickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCount();
        }
      });
      // ll_empty and iv_close both forward to onClickClose, so tapping the empty area closes the
      // dialog the same way the close icon does.
      view = finder.findRequiredView(source, R.id.ll_empty, "method 'onClickClose'");
      emptyView = view;
      emptyView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      closeView = view;
      closeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickClose();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_donate_user, "method 'onClickDonateUser'");
      donateUserView = view;
      donateUserView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickDonateUser();
        }
      });
      // tv_count_tips shares onClickCount with tv_count, so either view toggles the count list.
      view = finder.findRequiredView(source, R.id.tv_count_tips, "method 'onClickCount'");
      countTipsView = view;
      countTipsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCount();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_recharge, "method 'doRecharge'");
      rechargeView = view;
      rechargeView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doRecharge();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_donate, "method 'doDonate'");
      donateBtnView = view;
      donateBtnView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doDonate();
        }
      });
    }

    @Override
    public void unbind() {
      // target is copied to a local and checked first, so a second call fails at once. this.target
      // is nulled only after all clearing is done.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      

      // Nulling the dialog's view fields lets the view tree be released while the dialog object
      // lives on.
      target.vpItems = null;
      target.llNav = null;
      target.tvCoin = null;
      target.tvDonateTarget = null;
      target.ivTargetAvatar = null;
      target.lvUserList = null;
      target.lvCountList = null;
      target.tvCount = null;

      // Listeners are removed before the references are dropped, because each anonymous listener
      // holds the target.
      countClickView.setOnClickListener(null);
      countClickView = null;
      emptyView.setOnClickListener(null);
      emptyView = null;
      closeView.setOnClickListener(null);
      closeView = null;
      donateUserView.setOnClickListener(null);
      donateUserView = null;
      countTipsView.setOnClickListener(null);
      countTipsView = null;
      rechargeView.setOnClickListener(null);
      rechargeView = null;
      donateBtnView.setOnClickListener(null);
      donateBtnView = null;

      this.target = null;
    }
  }
}
