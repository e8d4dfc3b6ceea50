/*
 * Binds the four header views of SelectChannelActivity.HeadViewHolder, covering the top tips,
 * their list and the channel name and description. unbind clears them. Like the other holder
 * binders, it has no base and keeps the target reference itself.
 */
package com.quavovan.app.ui.activity.channel;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class SelectChannelActivity$HeadViewHolder$$ViewBinder<T extends SelectChannelActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen in the InnerUnbinder constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SelectChannelActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup throws, naming the field, if the id is missing or has another view type.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTopTips = finder.findRequiredViewAsType(source, R.id.tv_top_tips, "field 'tvTopTips'", TextView.class);
      target.lvTopItemList = finder.findRequiredViewAsType(source, R.id.lv_top_item_list, "field 'lvTopItemList'", ListView.class);
      target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
      target.tvChannelDesc = finder.findRequiredViewAsType(source, R.id.tv_channel_desc, "field 'tvChannelDesc'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // this.target is nulled at the end, so a second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTopTips = null;
      target.lvTopItemList = null;
      target.tvChannel = null;
      target.tvChannelDesc = null;

      this.target = null;
    }
  }
}
