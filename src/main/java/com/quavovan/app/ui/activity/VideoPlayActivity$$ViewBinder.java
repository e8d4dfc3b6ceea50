/*
 * Binds VideoPlayActivity's views on its own, without a base binder. It stores the video view, the
 * loading bar and the report button in the activity's fields, and routes clicks on the report
 * button and the close icon to onClickReport and onClickClose. The close icon has no field, so
 * only its view is kept here. unbind clears fields, listeners and finally the target, and a second
 * call throws.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends VideoPlayActivity> implements Unbinder {
        /**
         * Set in the constructor and cleared at the end of unbind; null means the bindings are
         * already gone.
         */
        protected T target;

        /**
         * Both clickable views are held here so unbind can remove their listeners, which capture
         * the activity.
         */
        private View viewTvReport;
        private View viewIvClose;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
            target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
            view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClickReport'");
            target.tvReport = finder.castView(view, R.id.tv_report, "field 'tvReport'");
            viewTvReport = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickReport();
                }
            });
            // The message names only the method because no field is bound to iv_close.
            view = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
            viewIvClose = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickClose();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails here with a clear message rather than on a view reference that
            // is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.videoView = null;
            target.pbLoading = null;
            target.tvReport = null;
            viewTvReport.setOnClickListener(null);
            viewTvReport = null;
            viewIvClose.setOnClickListener(null);
            viewIvClose = null;
            // Cleared last so the check above catches any repeat call.
            this.target = null;
        }
    }
}
