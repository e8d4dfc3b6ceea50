/*
 * Binds HelloDialog's list field and its hello click handler to views found in a source, and can
 * undo that binding. bind hands the work to InnerUnbinder. Its constructor looks up the views
 * through the Finder, and its unbind clears them. unbind may run only once.
 */
package com.quavovan.app.ui.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class HelloDialog$$ViewBinder<T extends HelloDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HelloDialog> implements Unbinder {
    protected T target;

    private View view2131821130;

    /**
     * Required lookups throw if an id is missing from source, so the layout must contain both list
     * and hello.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
      view2131821130 = finder.findRequiredView(source, R.id.hello, "method 'onHelloClick'");
      ((View) view2131821130).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onHelloClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;

      view2131821130.setOnClickListener(null);
      view2131821130 = null;

      this.target = null;
    }
  }
}
