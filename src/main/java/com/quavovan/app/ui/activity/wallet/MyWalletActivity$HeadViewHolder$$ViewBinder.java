/*
 * Binds the four text views of the wallet head holder to its fields and clears them again. bind
 * creates an InnerUnbinder whose constructor does every lookup at once, and unbind may then be
 * called only once per binder.
 */
package com.quavovan.app.ui.activity.wallet;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class MyWalletActivity$HeadViewHolder$$ViewBinder<T extends MyWalletActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyWalletActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws an exception naming the field when the id is absent, so the
      // head layout must contain all four ids.
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      target.tvCoinCount = finder.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinCount'", TextView.class);
      target.tvMoneyCount = finder.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tvMoneyCount'", TextView.class);
      target.tvExchangeRate = finder.findRequiredViewAsType(source, R.id.tv_exchange_rate, "field 'tvExchangeRate'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTips = null;
      target.tvCoinCount = null;
      target.tvMoneyCount = null;
      target.tvExchangeRate = null;

      this.target = null;
    }
  }
}
