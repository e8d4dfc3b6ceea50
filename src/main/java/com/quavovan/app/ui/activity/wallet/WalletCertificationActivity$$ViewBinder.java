/*
 * Binds WalletCertificationActivity's toolbar action, its two input fields and four instruction
 * text views through ButterKnife's Finder, and clears them on unbind. bind hands construction to
 * an InnerUnbinder. It runs the base toolbar binding, wires the toolbar action to onClickAction
 * through a debounced listener, then fills each typed field from its required view. Only the
 * toolbar action carries a listener, so it alone is kept for unbind.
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

public class WalletCertificationActivity$$ViewBinder<T extends WalletCertificationActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends WalletCertificationActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View view2131821749;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // Found once as a View because it is both a field and a click target; a missing id
            // makes findRequiredView fail with this description.
            View view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickAction'");
            target.tvToolbarAction = (TextView) finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
            this.view2131821749 = view;
            // Clicks that come too close together are debounced, so a quick double tap opens one
            // confirmation dialog, not two.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickAction();
                }
            });
            // findRequiredViewAsType looks up and casts in one step; a missing view or one of the
            // wrong type fails with the field description.
            target.etRealName = finder.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
            target.etIdentityNum = finder.findRequiredViewAsType(source, R.id.et_identity_num, "field 'etIdentityNum'", EditText.class);
            target.tvInstructions1 = finder.findRequiredViewAsType(source, R.id.tv_instructions_1, "field 'tvInstructions1'", TextView.class);
            target.tvInstructions2 = finder.findRequiredViewAsType(source, R.id.tv_instructions_2, "field 'tvInstructions2'", TextView.class);
            target.tvTipLaw = finder.findRequiredViewAsType(source, R.id.tv_tip_law, "field 'tvTipLaw'", TextView.class);
            target.tvInstructions3 = finder.findRequiredViewAsType(source, R.id.tv_instructions_3, "field 'tvInstructions3'", TextView.class);
        }

        @Override
        public void unbind() {
            // The activity fields are nulled after the base unbind, and the toolbar listener is
            // detached before its reference is dropped so the view no longer holds the activity.
            WalletCertificationActivity target = (WalletCertificationActivity) this.target;
            super.unbind();
            target.tvToolbarAction = null;
            target.etRealName = null;
            target.etIdentityNum = null;
            target.tvInstructions1 = null;
            target.tvInstructions2 = null;
            target.tvTipLaw = null;
            target.tvInstructions3 = null;
            this.view2131821749.setOnClickListener(null);
            this.view2131821749 = null;
        }
    }
}
