/*
 * Connects the image-card popup's views to ImageCardDialog: it fills ivImage and makes taps on
 * vg_main or iv_close call hide, on tv_send call onClickSend and on tv_cancel call onClickCancel.
 * bind only creates an InnerUnbinder, whose constructor does all the lookups and listener wiring
 * against the given source. unbind reverses it a single time, clearing ivImage and the four
 * listeners, and throws if called again.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveCommentController$ImageCardDialog$$ViewBinder<T extends LiveCommentController.ImageCardDialog>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the four clicked views so unbind can detach their listeners, and keeps the target so a
     * repeated unbind can be detected.
     */
    protected static class InnerUnbinder<T extends LiveCommentController.ImageCardDialog> implements
            Unbinder {
        private View view2131820820;
        private View view2131821154;
        private View view2131821646;
        private View view2131821669;
        protected T target;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // findRequiredView and findRequiredViewAsType fail when the id is missing from source,
            // so the inflated layout must contain all five ids.
            target.ivImage = finder.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
            view = finder.findRequiredView(source, R.id.vg_main, "method 'hide'");
            view2131820820 = view;
            // Debounced listeners ignore a click that follows too soon after one already handled;
            // vg_main and iv_close both end in hide.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.hide();
                }
            });
            view = finder.findRequiredView(source, R.id.iv_close, "method 'hide'");
            view2131821154 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.hide();
                }
            });
            view = finder.findRequiredView(source, R.id.tv_send, "method 'onClickSend'");
            view2131821646 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSend();
                }
            });
            view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClickCancel'");
            view2131821669 = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickCancel();
                }
            });
        }

        @Override
        public void unbind() {
            // target is set to null at the end of unbind, so a second call reaches this check and
            // throws.
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.ivImage = null;

            // Each listener holds a reference to the target, so removing them and dropping the
            // views lets the dialog be released.
            view2131820820.setOnClickListener(null);
            view2131820820 = null;
            view2131821154.setOnClickListener(null);
            view2131821154 = null;
            view2131821646.setOnClickListener(null);
            view2131821646 = null;
            view2131821669.setOnClickListener(null);
            view2131821669 = null;

            this.target = null;
        }
    }
}
