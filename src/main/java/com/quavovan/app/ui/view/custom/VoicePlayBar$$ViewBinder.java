/*
 * Finds the five child views of a VoicePlayBar in source and stores them in its public fields.
 * There are no click handlers, so unbind only sets those fields and the target to null, and it
 * throws if called a second time.
 */
package com.quavovan.app.ui.view.custom;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class VoicePlayBar$$ViewBinder<T extends VoicePlayBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoicePlayBar> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.vgMain = finder.findRequiredViewAsType(source, R.id.vg_main, "field 'vgMain'", ViewGroup.class);
      target.ivPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
      target.ivLoading = finder.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
      target.ivIndicator = finder.findRequiredViewAsType(source, R.id.iv_indicator, "field 'ivIndicator'", ImageView.class);
      target.pbPlay = finder.findRequiredViewAsType(source, R.id.pb_play, "field 'pbPlay'", ProgressBar.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vgMain = null;
      target.ivPlay = null;
      target.ivLoading = null;
      target.ivIndicator = null;
      target.pbPlay = null;

      this.target = null;
    }
  }
}
