/*
 * Attaches the comment screen's send button, text field and counter to PostCommentActivity, after
 * the base toolbar bindings. The toolbar action is wired to onClickSend through a debouncing
 * listener, and that view is kept privately so unbind can remove its listener after nulling the
 * fields.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PostCommentActivity$$ViewBinder<T extends PostCommentActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The constructor of InnerUnbinder does the binding.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PostCommentActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept so unbind can detach the listener after the activity's field is nulled.
         */
        private View viewTvToolbarAction;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickSend'");
            target.tvToolbarAction = finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
            viewTvToolbarAction = view;
            // Debouncing prevents a quick double tap from calling onClickSend twice, which could
            // set the result twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickSend();
                }
            });
            target.etComment = finder.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
            target.tvCount = finder.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        }

        @Override
        public void unbind() {
            // Captured before super.unbind() so the same activity's fields are cleared below.
            T target = this.target;
            super.unbind();
            target.tvToolbarAction = null;
            target.etComment = null;
            target.tvCount = null;
            viewTvToolbarAction.setOnClickListener(null);
            viewTvToolbarAction = null;
        }
    }
}
