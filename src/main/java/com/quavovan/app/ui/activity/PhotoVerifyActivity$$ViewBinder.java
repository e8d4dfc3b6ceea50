/*
 * Connects PhotoVerifyActivity to its layout and click handlers. The binder's constructor calls
 * the base binder first, fills the imageViewMine and viewGroupMine fields, and attaches debounced
 * click listeners that call takePhoto and submit. It keeps the two clickable views so that unbind
 * can detach their listeners and clear every reference it set, after the base class has unbound
 * its own views.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.WebImageView;

public class PhotoVerifyActivity$$ViewBinder<T extends PhotoVerifyActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All binding happens in the InnerUnbinder constructor; the returned object is what later
        // undoes it.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PhotoVerifyActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept only so unbind can remove the listener from this view.
         */
        private View view2131820953;
        private View view2131820957;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // Base-class views are bound before this activity's own fields.
            super(target, finder, source);
            // findRequiredViewAsType fails with the quoted description if the view is missing from
            // the layout.
            target.imageViewMine = (WebImageView) finder.findRequiredViewAsType(source, R.id.iv_mine, "field 'imageViewMine'", WebImageView.class);
            target.viewGroupMine = (ViewGroup) finder.findRequiredViewAsType(source, R.id.rl_mine, "field 'viewGroupMine'", ViewGroup.class);
            View view = finder.findRequiredView(source, R.id.rl_take_photo, "method 'takePhoto'");
            this.view2131820953 = view;
            // DebouncingOnClickListener drops rapid repeat taps, so one tap calls takePhoto once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.takePhoto();
                }
            });
            View view2 = finder.findRequiredView(source, R.id.rl_submit_photo, "method 'submit'");
            this.view2131820957 = view2;
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.submit();
                }
            });
        }

        @Override
        public void unbind() {
            T target = (T) ((PhotoVerifyActivity) this.target);
            super.unbind();
            target.imageViewMine = null;
            target.viewGroupMine = null;
            // The listener is removed before the reference is dropped, so the view stops calling
            // into the activity.
            this.view2131820953.setOnClickListener(null);
            this.view2131820953 = null;
            this.view2131820957.setOnClickListener(null);
            this.view2131820957 = null;
        }
    }
}
