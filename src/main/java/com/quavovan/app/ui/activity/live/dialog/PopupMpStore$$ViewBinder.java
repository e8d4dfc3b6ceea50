/*
 * Connects the popup's inflated view to PopupMpStore. The InnerUnbinder constructor looks up the
 * two count labels and assigns them to the target's fields. It then finds five clickable views and
 * routes their clicks to the target's methods through debouncing listeners, with both the store
 * text and the store icon leading to onClickMpStore. unbind reverses each step, detaching the
 * listeners and dropping the held views and the target, so it can run only once after bind.
 */
package com.quavovan.app.ui.activity.live.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PopupMpStore$$ViewBinder<T extends PopupMpStore> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The binding is done in the unbinder's constructor, and the returned object is what later
    // releases it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PopupMpStore> implements Unbinder {
    protected T target;

    private View flPicPropView;

    private View flPopPropView;

    private View tvMpStoreView;

    private View ivMpStoreView;

    private View rlCancelView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is absent from source or the view is not a
      // TextView; the quoted string names the field in that failure.
      target.textViewPicPropCount = finder.findRequiredViewAsType(source, R.id.tv_pic_prop_count, "field 'textViewPicPropCount'", TextView.class);
      target.textViewPopPropCount = finder.findRequiredViewAsType(source, R.id.tv_pop_prop_count, "field 'textViewPopPropCount'", TextView.class);
      flPicPropView = finder.findRequiredView(source, R.id.fl_pic_prop, "method 'onClickPicProp'");
      // Each click is forwarded through doClick to the target method, and a quick second tap right
      // after the first is dropped by the debouncing listener.
      flPicPropView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPicProp();
        }
      });
      flPopPropView = finder.findRequiredView(source, R.id.fl_pop_prop, "method 'onClickPopProp'");
      flPopPropView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPopProp();
        }
      });
      tvMpStoreView = finder.findRequiredView(source, R.id.tv_mp_store, "method 'onClickMpStore'");
      tvMpStoreView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMpStore();
        }
      });
      ivMpStoreView = finder.findRequiredView(source, R.id.iv_mp_store, "method 'onClickMpStore'");
      ivMpStoreView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMpStore();
        }
      });
      rlCancelView = finder.findRequiredView(source, R.id.rl_cancel, "method 'doCancel'");
      rlCancelView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.doCancel();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind reaches this check because the target is cleared as the last step.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.textViewPicPropCount = null;
      target.textViewPopPropCount = null;

      // Each listener is removed before its view reference is dropped, so a later click on these
      // views no longer reaches the target.
      flPicPropView.setOnClickListener(null);
      flPicPropView = null;
      flPopPropView.setOnClickListener(null);
      flPopPropView = null;
      tvMpStoreView.setOnClickListener(null);
      tvMpStoreView = null;
      ivMpStoreView.setOnClickListener(null);
      ivMpStoreView = null;
      rlCancelView.setOnClickListener(null);
      rlCancelView = null;

      this.target = null;
    }
  }
}
