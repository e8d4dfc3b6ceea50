/*
 * Binds ViewSinglePhotoActivity's photo and loading bar into its fields and makes a tap on the
 * photo call onClickPhoto. There is no base binder, so this class keeps the target itself. unbind
 * clears the fields, removes the listener and nulls the target, and it throws if already cleared.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class ViewSinglePhotoActivity$$ViewBinder<T extends ViewSinglePhotoActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ViewSinglePhotoActivity> implements Unbinder {
        protected T target;

        /**
         * Kept so that unbind can remove the click listener, which holds the activity.
         */
        private View viewIvPhoto;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;
            View view;
            // One view serves as both the ivPhoto field and the click source, so it is looked up
            // once and then cast.
            view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onClickPhoto'");
            target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
            viewIvPhoto = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickPhoto();
                }
            });
            target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind fails here with a clear message rather than on a view reference that
            // is already null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ivPhoto = null;
            target.pbLoading = null;
            viewIvPhoto.setOnClickListener(null);
            viewIvPhoto = null;
            this.target = null;
        }
    }
}
