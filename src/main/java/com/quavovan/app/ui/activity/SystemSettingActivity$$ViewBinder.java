/*
 * Binds SystemSettingActivity's two switch buttons to its fields and its two clickable rows to the
 * clear handlers, and removes these bindings in unbind. The constructor runs the base binding
 * first and then looks up each required view through the Finder. The two rows are kept in private
 * fields only so that unbind, after clearing the switch fields, can remove their debounced
 * listeners.
 */
package com.quavovan.app.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.kyleduo.switchbutton.SwitchButton;
import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class SystemSettingActivity$$ViewBinder<T extends SystemSettingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends SystemSettingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View view2131821027;
        private View view2131821028;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);

            target.sbtnApi = finder.findRequiredViewAsType(source, R.id.sbtn_api, "field 'sbtnApi'", SwitchButton.class);
            // The switches get no listener here; the activity attaches its checked-change
            // listeners itself in onResume.
            target.sbtnTimeLimit = finder.findRequiredViewAsType(source, R.id.sbtn_time_limit, "field 'sbtnTimeLimit'", SwitchButton.class);
            View view;
            // If this row is missing, the Finder fails, and the description string names the
            // handler in that error.
            view = finder.findRequiredView(source, R.id.ll_clear_signin, "method 'onClickClearSignIn'");
            view2131821027 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickClearSignIn();
                }
            });
            view = finder.findRequiredView(source, R.id.ll_clear_channel, "method 'onClickClearChannel'");
            view2131821028 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickClearChannel();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read before super.unbind, which may clear the stored target.
            T target = this.target;
            super.unbind();

            target.sbtnApi = null;
            target.sbtnTimeLimit = null;

            // Each anonymous listener captured the activity, so removing it drops that reference
            // from the row view.
            view2131821027.setOnClickListener(null);
            view2131821027 = null;
            view2131821028.setOnClickListener(null);
            view2131821028 = null;
        }
    }
}
