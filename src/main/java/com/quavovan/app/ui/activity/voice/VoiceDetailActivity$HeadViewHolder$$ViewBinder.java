/*
 * Binds the views and click handlers of VoiceDetailActivity.HeadViewHolder to a layout through
 * ButterKnife's Finder. The InnerUnbinder constructor looks up each required view by id and stores
 * it in the holder's field. For the report, channel and menu views it also attaches a
 * DebouncingOnClickListener that calls the holder's method. unbind nulls the holder's fields,
 * detaches the three listeners and finally clears target, which makes a second call fail.
 */
package com.quavovan.app.ui.activity.voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class VoiceDetailActivity$HeadViewHolder$$ViewBinder<T extends VoiceDetailActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends VoiceDetailActivity.HeadViewHolder> implements Unbinder {
    protected T target;

    private View viewReport;

    private View viewChannel;

    private View viewMenu;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // target is set first here and cleared last in unbind, so it also serves as the flag that
      // the bindings are live.
      this.target = target;

      target.tvNickname = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
      View view = finder.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onClickReport'");
      target.tvReport = (TextView) finder.castView(view, R.id.tv_report, "field 'tvReport'");
      viewReport = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickReport();
        }
      });
      target.tvTips = finder.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
      // vg_channel is both the holder's vgChannel and the click target for onClickChannel.
      // castView throws if the layout's view is not a ViewGroup.
      view = finder.findRequiredView(source, R.id.vg_channel, "field 'vgChannel' and method 'onClickChannel'");
      target.vgChannel = (ViewGroup) finder.castView(view, R.id.vg_channel, "field 'vgChannel'");
      viewChannel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickChannel();
        }
      });
      target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
      target.tvChannelTips = finder.findRequiredViewAsType(source, R.id.tv_channel_tips, "field 'tvChannelTips'", TextView.class);
      // Looked up with no type, so viewBottomSupport is a plain View and no cast check applies.
      target.viewBottomSupport = finder.findRequiredView(source, R.id.view_bottom_support, "field 'viewBottomSupport'");
      // iv_menu is bound only for its click. No holder field refers to it, only viewMenu.
      view = finder.findRequiredView(source, R.id.iv_menu, "method 'onClickMenu'");
      viewMenu = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickMenu();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran. Throwing here keeps the listener calls below from
      // hitting view fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvNickname = null;
      target.tvTitle = null;
      target.tvContent = null;
      target.tvReport = null;
      target.tvTips = null;
      target.vgChannel = null;
      target.tvChannel = null;
      target.tvChannelTips = null;
      target.viewBottomSupport = null;

      viewReport.setOnClickListener(null);
      viewReport = null;
      viewChannel.setOnClickListener(null);
      viewChannel = null;
      viewMenu.setOnClickListener(null);
      viewMenu = null;

      this.target = null;
    }
  }
}
