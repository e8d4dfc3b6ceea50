/*
 * Binds the activity's music list and its load-music row for MusicLocalActivity, on top of the
 * base toolbar binder. The InnerUnbinder constructor first binds the base views, then finds both
 * views in the source through the finder and sets a debounced click listener that calls
 * onClickLoadMusic. unbind runs the base unbind first, then clears the list field and detaches
 * that listener.
 */
package com.quavovan.app.ui.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class MusicLocalActivity$$ViewBinder<T extends MusicLocalActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends MusicLocalActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        /**
         * Kept so unbind can detach the listener from the same view it was set on.
         */
        private View rlLoadMusicView;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_music_list, "field 'recyclerView'", RecyclerView.class);
            // If rl_load_music is missing from the layout, findRequiredView fails and reports this
            // description.
            rlLoadMusicView = finder.findRequiredView(source, R.id.rl_load_music, "method 'onClickLoadMusic'");
            rlLoadMusicView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClickLoadMusic();
                }
            });
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind() runs, and the next lines clear
            // fields through that local.
            MusicLocalActivity target = this.target;
            super.unbind();
            target.recyclerView = null;
            rlLoadMusicView.setOnClickListener(null);
            rlLoadMusicView = null;
        }
    }
}
