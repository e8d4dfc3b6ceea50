/*
 * Finds the list, empty view, header, description text and two clickable views of a
 * UserPageStoryView in source and stores them in the target's fields. It also wires the "more" and
 * "add" views to the target's onClickMore and onClickAdd. The InnerUnbinder keeps both clickable
 * views so that unbind can clear all six fields and detach the two listeners.
 */
package com.quavovan.app.ui.view.custom;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class UserPageStoryView$$ViewBinder<T extends UserPageStoryView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserPageStoryView> implements Unbinder {
    protected T target;

    private View view2131821757;

    private View view2131820669;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mListView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mListView'", RecyclerView.class);
      target.mEmptyView = finder.findRequiredView(source, R.id.empty, "field 'mEmptyView'");
      View view;
      // The view is looked up once for both the field and the click method; castView then casts it
      // to TextView for mMoreView, while the plain View is kept for the listener.
      view = finder.findRequiredView(source, R.id.more_story, "field 'mMoreView' and method 'onClickMore'");
      target.mMoreView = finder.castView(view, R.id.more_story, "field 'mMoreView'");
      view2131821757 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMore();
        }
      });
      target.mAddDescView = finder.findRequiredViewAsType(source, R.id.add_desc, "field 'mAddDescView'", TextView.class);
      view = finder.findRequiredView(source, R.id.add, "field 'mAddView' and method 'onClickAdd'");
      // mAddView is declared as a plain View, so no cast is needed here.
      target.mAddView = view;
      view2131820669 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickAdd();
        }
      });
      target.mPostHeaderView = finder.findRequiredViewAsType(source, R.id.post_header, "field 'mPostHeaderView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mListView = null;
      target.mEmptyView = null;
      target.mMoreView = null;
      target.mAddDescView = null;
      target.mAddView = null;
      target.mPostHeaderView = null;

      // Listeners are detached through the kept views, because the target's fields were cleared
      // just above.
      view2131821757.setOnClickListener(null);
      view2131821757 = null;
      view2131820669.setOnClickListener(null);
      view2131820669 = null;

      this.target = null;
    }
  }
}
