/*
 * Attaches the media list, the empty-state text and the toolbar action to PickupMediaActivity,
 * after the base toolbar bindings. The toolbar action calls onClickSystemPicker through a
 * debouncing listener. That view is kept privately so unbind can remove its listener after
 * clearing the activity's fields.
 */
package com.quavovan.app.ui.activity.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PickupMediaActivity$$ViewBinder<T extends PickupMediaActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The InnerUnbinder constructor does all the binding.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PickupMediaActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Private reference to the clickable view; unbind still needs it after
         * target.tvToolbarAction is nulled.
         */
        private View viewTvToolbarAction;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickSystemPicker'");
            target.tvToolbarAction = finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
            viewTvToolbarAction = view;
            // Debouncing drops repeat taps that arrive before the first has been handled, so
            // onClickSystemPicker is not called twice for one double tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSystemPicker();
                }
            });
            target.rvMediaList = finder.findRequiredViewAsType(source, R.id.rv_media_list, "field 'rvMediaList'", RecyclerView.class);
            target.tvEmpty = finder.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        }

        @Override
        public void unbind() {
            // Captured before super.unbind() so the fields below are cleared on the same activity.
            T target = this.target;
            super.unbind();
            target.tvToolbarAction = null;
            target.rvMediaList = null;
            target.tvEmpty = null;
            // Removing the listener ends the view's reference to the activity through the
            // anonymous class.
            viewTvToolbarAction.setOnClickListener(null);
            viewTvToolbarAction = null;
        }
    }
}
