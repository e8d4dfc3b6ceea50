/*
 * Binds the list header layout held by HeadViewHolder. Nine views go into holder fields, and six
 * views get debouncing click listeners that call the holder's handlers. Two views, the top share
 * image and the invite code text, are both fields and click targets, so each is found once and
 * then cast. The InnerUnbinder keeps every clicked view in a private field. unbind nulls the
 * holder's fields, removes the six listeners and clears target, and a second unbind throws
 * IllegalStateException.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CustomTabLayout;

public class ApprenticeListActivity$HeadViewHolder$$ViewBinder<T extends ApprenticeListActivity.HeadViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ApprenticeListActivity.HeadViewHolder> implements Unbinder {
    /**
     * Non-null from construction until unbind; the null check in unbind relies on this.
     */
    protected T target;

    /**
     * view2131821378 holds the list's to-share text. The other five view fields hold the remaining
     * clicked views so that unbind can reach them.
     */
    private View view2131821378;

    private View view2131821369;

    private View view2131821066;

    private View view2131821372;

    private View view2131821373;

    private View view2131821374;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // If a lookup throws, holder fields assigned before it stay set and later ones stay null,
      // because the constructor stops at the first failure.
      target.ivTopDesc = finder.findRequiredViewAsType(source, R.id.iv_top_desc, "field 'ivTopDesc'", ImageView.class);
      // The description names both the field and the method, so a failure message covers both uses
      // of iv_top_share.
      view = finder.findRequiredView(source, R.id.iv_top_share, "field 'ivTopShare' and method 'onClickTopShare'");
      // castView reuses the view just found instead of doing a second lookup. The cast type is
      // inferred from the ivTopShare field, ImageView.
      target.ivTopShare = finder.castView(view, R.id.iv_top_share, "field 'ivTopShare'");
      view2131821066 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTopShare();
        }
      });
      target.tlTabs = finder.findRequiredViewAsType(source, R.id.tl_tabs, "field 'tlTabs'", CustomTabLayout.class);
      target.vgDescContainer = finder.findRequiredViewAsType(source, R.id.vg_desc_container, "field 'vgDescContainer'", ViewGroup.class);
      target.ivDesc = finder.findRequiredViewAsType(source, R.id.iv_desc, "field 'ivDesc'", ImageView.class);
      // tvInviteCode takes the same find-then-cast path as ivTopShare because it is both shown
      // text and the copy button.
      view = finder.findRequiredView(source, R.id.tv_invite_code, "field 'tvInviteCode' and method 'onClickInviteCode'");
      target.tvInviteCode = finder.castView(view, R.id.tv_invite_code, "field 'tvInviteCode'");
      view2131821369 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickInviteCode();
        }
      });
      target.ivBottomDesc = finder.findRequiredViewAsType(source, R.id.iv_bottom_desc, "field 'ivBottomDesc'", ImageView.class);
      target.vgListHeader = finder.findRequiredViewAsType(source, R.id.vg_list_header, "field 'vgListHeader'", ViewGroup.class);
      target.vgListEmpty = finder.findRequiredViewAsType(source, R.id.vg_list_empty, "field 'vgListEmpty'", ViewGroup.class);
      // The remaining four views are click-only. Each guide image opens its own help page through
      // the holder.
      view = finder.findRequiredView(source, R.id.tv_list_to_share, "method 'onClickListToShare'");
      view2131821378 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickListToShare();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_guide_1, "method 'onClickGuide1'");
      view2131821372 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickGuide1();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_guide_2, "method 'onClickGuide2'");
      view2131821373 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickGuide2();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_guide_3, "method 'onClickGuide3'");
      view2131821374 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickGuide3();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, since target is cleared at the end of this method.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivTopDesc = null;
      target.ivTopShare = null;
      target.tlTabs = null;
      target.vgDescContainer = null;
      target.ivDesc = null;
      target.tvInviteCode = null;
      target.ivBottomDesc = null;
      target.vgListHeader = null;
      target.vgListEmpty = null;

      // Each view field is nulled right after its listener is detached, so no anonymous listener
      // keeps the holder reachable through this unbinder.
      view2131821066.setOnClickListener(null);
      view2131821066 = null;
      view2131821369.setOnClickListener(null);
      view2131821369 = null;
      view2131821378.setOnClickListener(null);
      view2131821378 = null;
      view2131821372.setOnClickListener(null);
      view2131821372 = null;
      view2131821373.setOnClickListener(null);
      view2131821373 = null;
      view2131821374.setOnClickListener(null);
      view2131821374 = null;

      this.target = null;
    }
  }
}
