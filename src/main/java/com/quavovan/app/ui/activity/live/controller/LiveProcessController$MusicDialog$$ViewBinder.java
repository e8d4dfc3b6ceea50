/*
 * Connects a MusicDialog to its inflated layout. The InnerUnbinder constructor fills five view
 * fields and attaches six debounced listeners, each calling the dialog method named in its
 * description string. iv_play and tv_mode serve both as fields and as click sources. unbind clears
 * the five fields, detaches the six listeners and nulls target, after which a further call throws.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveProcessController$MusicDialog$$ViewBinder<T extends LiveProcessController.MusicDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveProcessController.MusicDialog> implements Unbinder {
    protected T target;

    /**
     * One field per clicked view, kept only so unbind can remove its listener.
     */
    private View view2131820865;

    private View view2131821673;

    private View view2131821562;

    private View view2131821674;

    private View view2131821620;

    private View view2131821675;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.sbVolume = finder.findRequiredViewAsType(source, R.id.sb_volume, "field 'sbVolume'", SeekBar.class);
      // A single lookup serves both uses: the view is found once, castView assigns it to ivPlay
      // with the field's type, and the same reference receives the listener.
      view2131820865 = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClickPlay'");
      target.ivPlay = finder.castView(view2131820865, R.id.iv_play, "field 'ivPlay'");
      view2131820865.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickPlay();
        }
      });
      // Follows the same pattern as iv_play: tvMode is filled and onClickMode is attached from one
      // lookup.
      view2131821673 = finder.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onClickMode'");
      target.tvMode = finder.castView(view2131821673, R.id.tv_mode, "field 'tvMode'");
      view2131821673.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMode();
        }
      });
      target.ivMusicListTips = finder.findRequiredViewAsType(source, R.id.iv_music_list_tips, "field 'ivMusicListTips'", ImageView.class);
      // ll_empty, iv_last, iv_next and tv_choose have no dialog field; the dialog reacts to them
      // only through these listeners.
      view2131821562 = finder.findRequiredView(source, R.id.ll_empty, "method 'onClickEmpty'");
      view2131821562.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEmpty();
        }
      });
      view2131821674 = finder.findRequiredView(source, R.id.iv_last, "method 'onClickLast'");
      view2131821674.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickLast();
        }
      });
      view2131821620 = finder.findRequiredView(source, R.id.iv_next, "method 'onClickNext'");
      view2131821620.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNext();
        }
      });
      view2131821675 = finder.findRequiredView(source, R.id.tv_choose, "method 'onClickChoose'");
      view2131821675.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickChoose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind may run once; the null check turns a second call into an IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Field references are cleared first, then each listener is detached and its view reference
      // dropped. The anonymous listeners capture target, so one left attached would keep the
      // dialog reachable from its view.
      target.tvName = null;
      target.sbVolume = null;
      target.ivPlay = null;
      target.tvMode = null;
      target.ivMusicListTips = null;

      view2131820865.setOnClickListener(null);
      view2131820865 = null;
      view2131821673.setOnClickListener(null);
      view2131821673 = null;
      view2131821562.setOnClickListener(null);
      view2131821562 = null;
      view2131821674.setOnClickListener(null);
      view2131821674 = null;
      view2131821620.setOnClickListener(null);
      view2131821620 = null;
      view2131821675.setOnClickListener(null);
      view2131821675 = null;

      this.target = null;
    }
  }
}
