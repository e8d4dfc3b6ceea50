/*
 * Connects the withdraw screen's balance, amount and real-name views and its two click handlers,
 * on top of the bindings the base activity binder makes. The constructor calls super first, so the
 * base bindings exist before these are made. unbind runs the base unbind, then nulls the three
 * fields and detaches both listeners it kept.
 */
package com.quavovan.app.ui.activity.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class WalletWithdrawActivity$$ViewBinder<T extends WalletWithdrawActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WalletWithdrawActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept only so unbind can remove the click listeners set in the constructor.
         */
        private View viewTvWithdrawAll;
        private View viewBtnWithdraw;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            target.tvBalance = finder.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
            target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
            target.tvRealName = finder.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
            view = finder.findRequiredView(source, R.id.tv_withdraw_all, "method 'onClickAll'");
            viewTvWithdrawAll = view;
            // Butterknife's DebouncingOnClickListener drops a click that follows another before
            // the main thread has run again, so a quick double tap calls the handler once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickAll();
                }
            });
            view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'onClickWithdraw'");
            viewBtnWithdraw = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickWithdraw();
                }
            });
        }

        @Override
        public void unbind() {
            // target is copied into a local before super.unbind(), so the fields below can still
            // be cleared through it afterwards.
            T target = this.target;
            super.unbind();
            target.tvBalance = null;
            target.etMoney = null;
            target.tvRealName = null;
            viewTvWithdrawAll.setOnClickListener(null);
            viewTvWithdrawAll = null;
            viewBtnWithdraw.setOnClickListener(null);
            viewBtnWithdraw = null;
        }
    }
}
