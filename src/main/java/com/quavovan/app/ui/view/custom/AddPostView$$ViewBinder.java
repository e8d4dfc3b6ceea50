/*
 * Binds the add-post panel's container field and wires its photo and video buttons to the panel's
 * handlers, then reverses this on unbind. InnerUnbinder's constructor performs the lookups against
 * source and keeps both button views so unbind can detach their listeners. Once unbind has cleared
 * target, calling it again throws.
 */
package com.quavovan.app.ui.view.custom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class AddPostView$$ViewBinder<T extends com.quavovan.app.ui.view.custom.AddPostView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.view.custom.AddPostView> implements Unbinder {
    protected T target;

    private View view2131821771;

    private View view2131821772;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Assigned without a type cast, because the field is declared as plain View.
      target.mPostContainerView = finder.findRequiredView(source, R.id.post_container, "field 'mPostContainerView'");
      view = finder.findRequiredView(source, R.id.add_photo, "method 'onClickAddPhoto'");
      view2131821771 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickAddPhoto();
        }
      });
      view = finder.findRequiredView(source, R.id.add_video, "method 'onClickAddVideo'");
      view2131821772 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickAddVideo();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPostContainerView = null;

      // The listeners are removed so the buttons no longer call into the panel after unbind.
      view2131821771.setOnClickListener(null);
      view2131821771 = null;
      view2131821772.setOnClickListener(null);
      view2131821772 = null;

      this.target = null;
    }
  }
}
