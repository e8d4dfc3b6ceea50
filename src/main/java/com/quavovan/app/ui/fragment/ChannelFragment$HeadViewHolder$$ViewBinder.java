/*
 * Binds a ChannelFragment.HeadViewHolder to its header layout: the banner and two image views go
 * into the holder's fields, and each image gets a click listener that calls the matching holder
 * method. The InnerUnbinder keeps the two clicked views so unbind can detach their listeners as
 * well as null the fields.
 */
package com.quavovan.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.youth.banner.Banner;

public class ChannelFragment$HeadViewHolder$$ViewBinder<T extends ChannelFragment.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ChannelFragment.HeadViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove the listener set on the new-publish view; view2131821779 does
     * the same for the follow view.
     */
    private View view2131821778;

    private View view2131821779;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.banner = finder.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
      View view;
      // One lookup serves both the field and the click method, so castView then checks that the
      // found view is an ImageView.
      view = finder.findRequiredView(source, R.id.iv_new_publish, "field 'ivNewPublish' and method 'onEnterNewPublishChannel'");
      target.ivNewPublish = (ImageView) finder.castView(view, R.id.iv_new_publish, "field 'ivNewPublish'");
      view2131821778 = view;
      // The debouncing listener ignores a tap that follows another too closely, so a double tap
      // does not navigate twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEnterNewPublishChannel();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_my_follow, "field 'ivMyFollow' and method 'onEnterMyFollowChannel'");
      target.ivMyFollow = (ImageView) finder.castView(view, R.id.iv_my_follow, "field 'ivMyFollow'");
      view2131821779 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEnterMyFollowChannel();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.banner = null;
      target.ivNewPublish = null;
      target.ivMyFollow = null;

      // Listeners are removed before the references are dropped, so these views stop calling into
      // the released holder.
      view2131821778.setOnClickListener(null);
      view2131821778 = null;
      view2131821779.setOnClickListener(null);
      view2131821779 = null;

      this.target = null;
    }
  }
}
