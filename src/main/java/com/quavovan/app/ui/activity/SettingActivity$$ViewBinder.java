/*
 * Attaches SettingActivity's views and click handlers to an activity instance, and later removes
 * them. bind builds an InnerUnbinder. Its constructor lets the base binder bind first, then looks
 * up each required view in source through the Finder. It stores four of those views in the
 * activity's fields and attaches debounced click listeners that call the activity's handler
 * methods. Every clicked view is also kept in a private field, so unbind can clear the activity's
 * fields and detach each listener after the base unbind has run.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the caller's only way to undo this binding, by calling its
        // unbind.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * The views are held here instead of being read back from the activity because several rows,
     * such as clear-cache and about, have no activity field. Without these references, unbind
     * could not reach those rows to remove their listeners.
     */
    protected static class InnerUnbinder<T extends SettingActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View view2131821007;
        private View view2131821020;
        private View view2131821015;
        private View view2131821017;
        private View view2131821014;
        private View view2131821019;
        private View view2131821012;
        private View view2131821013;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // The base binding runs first, so the base activity's own views are bound before this
            // class looks up its views.
            super(target, finder, source);

            // The description string is used only in the Finder's error if the view is missing or
            // has the wrong type.
            target.tvAppCacheSize = finder.findRequiredViewAsType(source, R.id.tv_appCacheSize, "field 'tvAppCacheSize'", TextView.class);
            target.tvAboutDebug = finder.findRequiredViewAsType(source, R.id.tv_about_debug, "field 'tvAboutDebug'", TextView.class);
            View view;
            // The logout button is both a field and a click target. It is found once as a plain
            // View and cast for the field, and that same instance receives the listener.
            view = finder.findRequiredView(source, R.id.btn_logout, "field 'mLogoutView' and method 'onClickLogout'");
            target.mLogoutView = finder.castView(view, R.id.btn_logout, "field 'mLogoutView'");
            view2131821007 = view;
            // DebouncingOnClickListener ignores clicks that arrive right after another one, so a
            // quick double tap calls onClickLogout only once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickLogout();
                }
            });
            view = finder.findRequiredView(source, R.id.ll_test_share, "field 'llTextShare' and method 'onClickTestShare'");
            target.llTextShare = finder.castView(view, R.id.ll_test_share, "field 'llTextShare'");
            view2131821020 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickTestShare();
                }
            });
            // From this row on, the views are click targets only and no activity field receives
            // them.
            view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'cleanCache'");
            view2131821015 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.cleanCache();
                }
            });
            view = finder.findRequiredView(source, R.id.ll_about, "method 'gotoAbout'");
            view2131821017 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.gotoAbout();
                }
            });
            view = finder.findRequiredView(source, R.id.ll_profile, "method 'gotoProfile'");
            view2131821014 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.gotoProfile();
                }
            });
            view = finder.findRequiredView(source, R.id.vg_app_update, "method 'onClickAppUpdate'");
            view2131821019 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickAppUpdate();
                }
            });
            view = finder.findRequiredView(source, R.id.ll_my_black_list, "method 'gotoBlackList'");
            view2131821012 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.gotoBlackList();
                }
            });
            view = finder.findRequiredView(source, R.id.ll_account_security, "method 'gotoAccountSecurity'");
            view2131821013 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.gotoAccountSecurity();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read before super.unbind because the base unbind may clear
            // this.target.
            T target = this.target;
            super.unbind();

            // Nulling the fields drops the activity's references to views of the layout being
            // released.
            target.tvAppCacheSize = null;
            target.tvAboutDebug = null;
            target.mLogoutView = null;
            target.llTextShare = null;

            // Each anonymous listener captured the target, so clearing the listener breaks that
            // reference from the view back to the activity.
            view2131821007.setOnClickListener(null);
            view2131821007 = null;
            view2131821020.setOnClickListener(null);
            view2131821020 = null;
            view2131821015.setOnClickListener(null);
            view2131821015 = null;
            view2131821017.setOnClickListener(null);
            view2131821017 = null;
            view2131821014.setOnClickListener(null);
            view2131821014 = null;
            view2131821019.setOnClickListener(null);
            view2131821019 = null;
            view2131821012.setOnClickListener(null);
            view2131821012 = null;
            view2131821013.setOnClickListener(null);
            view2131821013 = null;
        }
    }
}
