/*
 * Connects the treasure-open popup's views and close action through ButterKnife. bind creates an
 * InnerUnbinder, whose constructor finds the reward text, the background image and the main
 * container in the given source. It stores the first two on the dialog and sends a debounced click
 * on the container to the dialog's hide. unbind undoes all of this once.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveMpController$TreasureOpenDialog$$ViewBinder<T extends LiveMpController.TreasureOpenDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveMpController.TreasureOpenDialog> implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach the click listener it set on the container.
     */
    private View vgMainView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType fails if the id is missing or the view has another type, so a
      // layout without these views cannot bind.
      target.ivBoxBg = finder.findRequiredViewAsType(source, R.id.iv_box_bg, "field 'ivBoxBg'", ImageView.class);
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.vg_main, "method 'hide'");
      vgMainView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already run, so a second unbind throws instead of
      // silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivBoxBg = null;
      target.tvTips = null;

      vgMainView.setOnClickListener(null);
      vgMainView = null;

      this.target = null;
    }
  }
}
