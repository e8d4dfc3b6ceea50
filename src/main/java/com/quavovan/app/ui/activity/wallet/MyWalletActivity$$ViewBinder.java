/*
 * Wires MyWalletActivity's views and click handlers to a layout source through ButterKnife's
 * Finder, and undoes that wiring on unbind. bind builds an InnerUnbinder. Its constructor first
 * lets the base toolbar binder run, then looks up each required view, fills the typed fields on
 * the target and attaches debounced click listeners that forward to the activity's handlers. The
 * views that carry listeners are kept in fields so unbind can detach their listeners and drop the
 * references after the base unbind runs.
 */
package com.quavovan.app.ui.activity.wallet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Holds the clicked views between construction and unbind; unbind calls setOnClickListener on
     * each of the four fields, so the constructor must set every one of them.
     */
    protected static class InnerUnbinder<T extends MyWalletActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View view2131820945;
        private View view2131820946;
        private View view2131820947;
        private View view2131821749;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // The toolbar action view is both a field and a click target, so it is found once as a
            // plain View, then cast for the field and kept for unbind; findRequiredView fails with
            // this description when the id is absent.
            View view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickToolbarAction'");
            target.tvToolbarAction = (TextView) finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
            this.view2131821749 = view;
            // DebouncingOnClickListener drops a click that follows another too closely, so a quick
            // double tap calls onClickToolbarAction once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickToolbarAction();
                }
            });
            target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", RecyclerView.class);
            target.swipeRefresh = finder.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
            // The three button groups have no fields on the activity; only their listeners are
            // wired, and each view is stored so unbind can reach it.
            View view2 = finder.findRequiredView(source, R.id.vg_exchange, "method 'onClickExchange'");
            this.view2131820945 = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickExchange();
                }
            });
            View view3 = finder.findRequiredView(source, R.id.vg_withdraw, "method 'onClickWithdraw'");
            this.view2131820947 = view3;
            view3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickWithdraw();
                }
            });
            View view4 = finder.findRequiredView(source, R.id.vg_recharge, "method 'onClickRecharge'");
            this.view2131820946 = view4;
            view4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickRecharge();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before the base unbind runs, and that local is used
            // to null the activity's view fields so the activity holds no views afterwards.
            MyWalletActivity target = (MyWalletActivity) this.target;
            super.unbind();
            target.tvToolbarAction = null;
            target.rvItemList = null;
            target.swipeRefresh = null;
            // Each listener is cleared before its view reference is dropped, so the view no longer
            // holds the anonymous listener that captures the activity.
            this.view2131821749.setOnClickListener(null);
            this.view2131821749 = null;
            this.view2131820945.setOnClickListener(null);
            this.view2131820945 = null;
            this.view2131820947.setOnClickListener(null);
            this.view2131820947 = null;
            this.view2131820946.setOnClickListener(null);
            this.view2131820946 = null;
        }
    }
}
