/*
 * Connects an AudioVolumeDialog to its inflated layout. bind hands the target, finder and source
 * to an InnerUnbinder. Its constructor fills the seek bar field and attaches hide to two tap
 * areas, and its unbind undoes both.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveProcessController$AudioVolumeDialog$$ViewBinder<T extends LiveProcessController.AudioVolumeDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveProcessController.AudioVolumeDialog> implements Unbinder {
    protected T target;

    /**
     * Holds the two clicked views only so unbind can detach their listeners; the target itself
     * keeps no reference to them.
     */
    private View view2131821663;

    private View view2131821562;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.sbVolume = finder.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
      view2131821562 = finder.findRequiredView(source, R.id.ll_empty, "method 'hide'");
      view2131821562.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hide();
        }
      });
      view2131821663 = finder.findRequiredView(source, R.id.ll_empty_bottom, "method 'hide'");
      view2131821663.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hide();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so a second call throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.sbVolume = null;

      // Each anonymous listener captures target, so removing the listeners first means the views
      // no longer hold the dialog after unbind.
      view2131821562.setOnClickListener(null);
      view2131821562 = null;
      view2131821663.setOnClickListener(null);
      view2131821663 = null;

      this.target = null;
    }
  }
}
