/*
 * Attaches the invite-code screen's views and its confirm handler to ApprenticeInputCodeActivity,
 * on top of the bindings made by the base toolbar binder. unbind reverses the binding: it clears
 * the fields and detaches the listener.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class ApprenticeInputCodeActivity$$ViewBinder<T extends ApprenticeInputCodeActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // bind only builds the unbinder; all lookups happen in the InnerUnbinder constructor.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ApprenticeInputCodeActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View viewBtnConfirm;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // The base binder runs first, so the toolbar views are set before this screen's own
            // fields.
            super(target, finder, source);
            View view;
            target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
            target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
            // The button is looked up once and used both as the btnConfirm field and as the click
            // source. The description string names the field and method in the error thrown if the
            // view is missing.
            view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClickConfirm'");
            target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
            viewBtnConfirm = view;
            // DebouncingOnClickListener drops repeat clicks that arrive before the first one has
            // been handled.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickConfirm();
                }
            });
        }

        @Override
        public void unbind() {
            // Kept in a local before super.unbind(), so the fields below are cleared on the same
            // activity.
            T target = this.target;
            super.unbind();
            target.etCode = null;
            target.tvTips = null;
            target.btnConfirm = null;
            // Detaching the listener breaks the reference from the view back to the activity held
            // by the anonymous class.
            viewBtnConfirm.setOnClickListener(null);
            viewBtnConfirm = null;
        }
    }
}
