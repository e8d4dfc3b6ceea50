/*
 * Attaches the views of the voice-post screen to PostAudioSaveActivity, after the base toolbar
 * bindings. Three views are clickable: the toolbar action calls onClickPublish, the channel row
 * calls onClickChannel, and the play button calls onClickPlay. Each clickable view is also kept in
 * a private field so that unbind can detach its listener. unbind nulls every bound field on the
 * activity and removes those three listeners.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class PostAudioSaveActivity$$ViewBinder<T extends PostAudioSaveActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // bind only creates the unbinder; the constructor does the binding.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PostAudioSaveActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Private copies of the clickable views. unbind needs them to remove the listeners even
         * after the activity's own fields have been nulled.
         */
        private View viewTvToolbarAction;
        private View viewVgChannel;
        private View viewIvPlay;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            // Base toolbar views are bound first.
            super(target, finder, source);
            View view;
            // A view that is both a field and a click target is found once with findRequiredView,
            // then cast for the field. The description string appears in the error if the id is
            // missing.
            view = finder.findRequiredView(source, R.id.tv_toolbar_action, "field 'tvToolbarAction' and method 'onClickPublish'");
            target.tvToolbarAction = finder.castView(view, R.id.tv_toolbar_action, "field 'tvToolbarAction'");
            viewTvToolbarAction = view;
            // DebouncingOnClickListener ignores extra clicks that arrive before the first one has
            // been handled. This stops a double tap on publish from calling onClickPublish twice
            // in a row.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickPublish();
                }
            });
            view = finder.findRequiredView(source, R.id.vg_channel, "field 'vgChannel' and method 'onClickChannel'");
            target.vgChannel = finder.castView(view, R.id.vg_channel, "field 'vgChannel'");
            viewVgChannel = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickChannel();
                }
            });
            // Views without a handler are looked up and cast in one call.
            target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
            target.etTitle = finder.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
            view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClickPlay'");
            target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
            viewIvPlay = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickPlay();
                }
            });
            target.tvDuration = finder.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
            target.cbAnonymous = finder.findRequiredViewAsType(source, R.id.cb_anonymous, "field 'cbAnonymous'", CheckBox.class);
            target.cbShowLocation = finder.findRequiredViewAsType(source, R.id.cb_show_location, "field 'cbShowLocation'", CheckBox.class);
            target.cbTop = finder.findRequiredViewAsType(source, R.id.cb_top, "field 'cbTop'", CheckBox.class);
        }

        @Override
        public void unbind() {
            // Captured before super.unbind() so the clearing below acts on the same activity.
            T target = this.target;
            super.unbind();
            target.tvToolbarAction = null;
            target.vgChannel = null;
            target.tvChannel = null;
            target.etTitle = null;
            target.ivPlay = null;
            target.tvDuration = null;
            target.cbAnonymous = null;
            target.cbShowLocation = null;
            target.cbTop = null;
            // Listeners are removed after the fields are nulled, using the private copies kept
            // above.
            viewTvToolbarAction.setOnClickListener(null);
            viewTvToolbarAction = null;
            viewVgChannel.setOnClickListener(null);
            viewVgChannel = null;
            viewIvPlay.setOnClickListener(null);
            viewIvPlay = null;
        }
    }
}
