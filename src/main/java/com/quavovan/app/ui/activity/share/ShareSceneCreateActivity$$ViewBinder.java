/*
 * Binds the ShareSceneCreateActivity template image, loading bar, tips text and share button after
 * the base toolbar binding, and routes debounced clicks on the share button to onClickShare. The
 * button view is looked up once, cast into btnShare and also kept in viewBtnShare. That lets
 * unbind clear its listener after the base unbind has run and the four fields have been nulled.
 */
package com.quavovan.app.ui.activity.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class ShareSceneCreateActivity$$ViewBinder<T extends ShareSceneCreateActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ShareSceneCreateActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View viewBtnShare;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            target.ivTemplate = finder.findRequiredViewAsType(source, R.id.iv_template, "field 'ivTemplate'", ImageView.class);
            target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
            target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
            // One lookup serves both the field and the click method, so the description names both
            // for the error raised when btn_share is missing.
            view = finder.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClickShare'");
            target.btnShare = finder.castView(view, R.id.btn_share, "field 'btnShare'");
            viewBtnShare = view;
            // The debouncing listener suppresses rapid repeat clicks, so a quick double tap starts
            // onClickShare once instead of sharing twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickShare();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();
            target.ivTemplate = null;
            target.pbLoading = null;
            target.tvTips = null;
            target.btnShare = null;
            viewBtnShare.setOnClickListener(null);
            viewBtnShare = null;
        }
    }
}
