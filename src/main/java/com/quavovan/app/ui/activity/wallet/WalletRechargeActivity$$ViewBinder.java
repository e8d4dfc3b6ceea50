/*
 * Attaches WalletRechargeActivity's views and click handlers after layout inflation. The base
 * class's constructor runs first, so its bindings are in place before this class's own. bind
 * creates an InnerUnbinder whose constructor looks up each required view by id, fills the four
 * view fields on the target, and attaches click listeners that call onClickAgreement,
 * onClickFeedBack and onWeChatPayClicked. The three clickable views are kept in fields so unbind
 * can detach their listeners. unbind dereferences those fields before nulling them, so it must run
 * only once per bind.
 */
package com.quavovan.app.ui.activity.wallet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.NoScrollGridView;

public class WalletRechargeActivity$$ViewBinder<T extends WalletRechargeActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  /**
   * The unbinder is returned, not stored; whoever calls bind must keep it and call unbind when the
   * target's views are released.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WalletRechargeActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Kept so unbind can clear the agreement view's click listener; view2131821093 and
     * view2131821091 do the same for the feedback view and the WeChat pay view.
     */
    private View view2131821092;
    private View view2131821093;
    private View view2131821091;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);

      View view;
      // findRequiredView fails with this description if the id is absent, so a layout missing the
      // view breaks at bind time rather than on first use.
      view = finder.findRequiredView(source, R.id.tv_recharge_agreement, "field 'tvRechargeAgreement' and method 'onClickAgreement'");
      target.tvRechargeAgreement = finder.castView(view, R.id.tv_recharge_agreement, "field 'tvRechargeAgreement'");
      view2131821092 = view;
      // The debouncing listener ignores further clicks until the current one has been dispatched,
      // so a quick double tap calls onClickAgreement once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickAgreement();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_recharge_feedback, "field 'tvRechargeFeedback' and method 'onClickFeedBack'");
      target.tvRechargeFeedback = finder.castView(view, R.id.tv_recharge_feedback, "field 'tvRechargeFeedback'");
      view2131821093 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickFeedBack();
        }
      });
      target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
      target.gridView = finder.findRequiredViewAsType(source, R.id.gridview, "field 'gridView'", NoScrollGridView.class);
      // The pay view is only a click target, so no field on the activity receives it.
      view = finder.findRequiredView(source, R.id.tv_wechat_pay, "method 'onWeChatPayClicked'");
      view2131821091 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onWeChatPayClicked();
        }
      });
    }

    @Override public void unbind() {
      // The target is captured into a local before super.unbind runs, so clearing the fields below
      // does not depend on what the base unbind does with this.target.
      T target = this.target;

      super.unbind();

      target.tvRechargeAgreement = null;
      target.tvRechargeFeedback = null;
      target.tvMoney = null;
      target.gridView = null;

      // Removing the listeners drops their references to the activity held by the views.
      view2131821092.setOnClickListener(null);
      view2131821092 = null;
      view2131821093.setOnClickListener(null);
      view2131821093 = null;
      view2131821091.setOnClickListener(null);
      view2131821091 = null;
    }
  }
}
