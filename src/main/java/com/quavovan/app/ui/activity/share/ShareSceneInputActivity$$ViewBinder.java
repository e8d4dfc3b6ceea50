/*
 * Binds the two ShareSceneInputActivity EditText fields after the base toolbar binding, and puts a
 * debounced click listener on btn_preview that calls onClickPreview. The button has no field on
 * the activity, so only this unbinder holds it. unbind uses that reference to clear the listener
 * after the base unbind has run and the fields have been nulled.
 */
package com.quavovan.app.ui.activity.share;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class ShareSceneInputActivity$$ViewBinder<T extends ShareSceneInputActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ShareSceneInputActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
        private View viewBtnPreview;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            target.etScene = finder.findRequiredViewAsType(source, R.id.et_scene, "field 'etScene'", EditText.class);
            target.etTemplateId = finder.findRequiredViewAsType(source, R.id.et_template_id, "field 'etTemplateId'", EditText.class);
            // The description names only the method, because no field is bound to btn_preview.
            view = finder.findRequiredView(source, R.id.btn_preview, "method 'onClickPreview'");
            viewBtnPreview = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClickPreview();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();
            target.etScene = null;
            target.etTemplateId = null;
            // Without this, the listener, which captures target, would stay attached to the view
            // after unbind.
            viewBtnPreview.setOnClickListener(null);
            viewBtnPreview = null;
        }
    }
}
