/*
 * Binds the four header views of ChannelDetailActivity.HeadViewHolder onto the holder and clears
 * them again in unbind. Unlike the activity binders, it has no base binder and keeps the target
 * reference itself.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.youth.banner.Banner;
import com.quavovan.app.R;

public class ChannelDetailActivity$HeadViewHolder$$ViewBinder<T extends ChannelDetailActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChannelDetailActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each findRequiredViewAsType call throws, naming the field in its message, if the id is
     * missing or the view has another type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
      target.vgBanner = finder.findRequiredViewAsType(source, R.id.vg_banner, "field 'vgBanner'", ViewGroup.class);
      target.tvChannelDesc = finder.findRequiredViewAsType(source, R.id.tv_channel_desc, "field 'tvChannelDesc'", TextView.class);
      target.tvChannelTitle = finder.findRequiredViewAsType(source, R.id.tv_channel_title, "field 'tvChannelTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is nulled at the end, so a second unbind throws instead of clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.banner = null;
      target.vgBanner = null;
      target.tvChannelDesc = null;
      target.tvChannelTitle = null;

      this.target = null;
    }
  }
}
