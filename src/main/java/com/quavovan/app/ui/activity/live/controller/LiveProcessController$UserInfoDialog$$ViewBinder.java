/*
 * Connects a UserInfoDialog to its inflated layout. The InnerUnbinder constructor looks up
 * twenty-four view fields and nine clickable views. Eight of the clickable views are also fields,
 * filled through castView from the same lookup, while ll_empty is only clicked. Each listener is
 * debounced and calls one dialog method, and both iv_avatar and tv_new_post lead to onClickHead.
 * unbind clears the fields, then every listener and view reference, then target, and any later
 * call throws.
 */
package com.quavovan.app.ui.activity.live.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class LiveProcessController$UserInfoDialog$$ViewBinder<T extends LiveProcessController.UserInfoDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveProcessController.UserInfoDialog> implements Unbinder {
    protected T target;

    /**
     * One reference per clicked view, held only so unbind can detach its listener; eight of them
     * point at views that are also stored on the target.
     */
    private View view2131821038;

    private View view2131821695;

    private View view2131821696;

    private View view2131820822;

    private View view2131821680;

    private View view2131821683;

    private View view2131821684;

    private View view2131821681;

    private View view2131821562;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails when vg_follow is missing, and castView then assigns the same view
      // to vgFollow, failing if the declared type doesn't match. The description string names both
      // uses so an error points at the right member.
      view2131821038 = finder.findRequiredView(source, R.id.vg_follow, "field 'vgFollow' and method 'onClickFollow'");
      target.vgFollow = finder.castView(view2131821038, R.id.vg_follow, "field 'vgFollow'");
      // Every listener here is ButterKnife's DebouncingOnClickListener, which filters repeated
      // clicks before doClick runs and forwards to exactly one dialog method.
      view2131821038.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFollow();
        }
      });
      view2131821695 = finder.findRequiredView(source, R.id.vg_donate_gift, "field 'vgDonateGift' and method 'onClickDonateGift'");
      target.vgDonateGift = finder.castView(view2131821695, R.id.vg_donate_gift, "field 'vgDonateGift'");
      view2131821695.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickDonateGift();
        }
      });
      view2131821696 = finder.findRequiredView(source, R.id.vg_notify, "field 'vgNotify' and method 'onClickNotify'");
      target.vgNotify = finder.castView(view2131821696, R.id.vg_notify, "field 'vgNotify'");
      view2131821696.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNotify();
        }
      });
      // Views used only for display are fetched with findRequiredViewAsType, which performs the
      // lookup and the type check in one call.
      target.tvFollowStatus = finder.findRequiredViewAsType(source, R.id.tv_follow_status, "field 'tvFollowStatus'", TextView.class);
      target.tvNotifyText = finder.findRequiredViewAsType(source, R.id.tv_notify_text, "field 'tvNotifyText'", TextView.class);
      target.ivSex = finder.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
      // iv_avatar is both the avatar field of the dialog and a click source for onClickHead.
      view2131820822 = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickHead'");
      target.ivAvatar = finder.castView(view2131820822, R.id.iv_avatar, "field 'ivAvatar'");
      view2131820822.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHead();
        }
      });
      target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickName'", TextView.class);
      target.tvSign = finder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
      // ivMenuSwitch is filled and wired the same way; its handler shows or hides vgMenuContainer.
      view2131821680 = finder.findRequiredView(source, R.id.iv_menu_switch, "field 'ivMenuSwitch' and method 'onClickMenuSwitch'");
      target.ivMenuSwitch = finder.castView(view2131821680, R.id.iv_menu_switch, "field 'ivMenuSwitch'");
      view2131821680.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMenuSwitch();
        }
      });
      // vgMenuContainer gets no listener here; the dialog only toggles its visibility from
      // onClickMenuSwitch.
      target.vgMenuContainer = finder.findRequiredViewAsType(source, R.id.vg_menu_container, "field 'vgMenuContainer'", ViewGroup.class);
      view2131821683 = finder.findRequiredView(source, R.id.vg_report, "field 'vgReport' and method 'onClickReport'");
      target.vgReport = finder.castView(view2131821683, R.id.vg_report, "field 'vgReport'");
      view2131821683.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickReport();
        }
      });
      view2131821684 = finder.findRequiredView(source, R.id.vg_blacklist, "field 'vgBlacklist' and method 'onClickBlackList'");
      target.vgBlacklist = finder.castView(view2131821684, R.id.vg_blacklist, "field 'vgBlacklist'");
      view2131821684.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickBlackList();
        }
      });
      target.tvFollowCount = finder.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
      target.tvFollowerCount = finder.findRequiredViewAsType(source, R.id.tv_follower_count, "field 'tvFollowerCount'", TextView.class);
      target.tvIncome = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      // A second view is routed to onClickHead, so a tap on the new-post label and a tap on the
      // avatar reach the same handler.
      view2131821681 = finder.findRequiredView(source, R.id.tv_new_post, "field 'tvNewPost' and method 'onClickHead'");
      target.tvNewPost = finder.castView(view2131821681, R.id.tv_new_post, "field 'tvNewPost'");
      view2131821681.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickHead();
        }
      });
      target.tvLevel = finder.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
      target.tvOfficialSign = finder.findRequiredViewAsType(source, R.id.tv_official_sign, "field 'tvOfficialSign'", TextView.class);
      // Each of these lookups is required, so the layout must contain all of them even though the
      // dialog later hides some, such as the intimacy group.
      target.vgBottomMenuContainer = finder.findRequiredViewAsType(source, R.id.vg_bottom_menu_container, "field 'vgBottomMenuContainer'", ViewGroup.class);
      target.textViewAddress = finder.findRequiredViewAsType(source, R.id.tv_address, "field 'textViewAddress'", TextView.class);
      target.vgIntimacy = finder.findRequiredViewAsType(source, R.id.vg_intimacy, "field 'vgIntimacy'", ViewGroup.class);
      target.ivIntimacyPic = finder.findRequiredViewAsType(source, R.id.iv_intimacy_pic, "field 'ivIntimacyPic'", ImageView.class);
      target.tvIntimacyName = finder.findRequiredViewAsType(source, R.id.tv_intimacy_name, "field 'tvIntimacyName'", TextView.class);
      // ll_empty is the only clicked view without a matching field; its listener calls
      // onClickEmpty.
      view2131821562 = finder.findRequiredView(source, R.id.ll_empty, "method 'onClickEmpty'");
      view2131821562.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickEmpty();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target, so a second call throws IllegalStateException rather than
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // All twenty-four fields are cleared, including the eight that also carry listeners below.
      target.vgFollow = null;
      target.vgDonateGift = null;
      target.vgNotify = null;
      target.tvFollowStatus = null;
      target.tvNotifyText = null;
      target.ivSex = null;
      target.ivAvatar = null;
      target.tvNickName = null;
      target.tvSign = null;
      target.ivMenuSwitch = null;
      target.vgMenuContainer = null;
      target.vgReport = null;
      target.vgBlacklist = null;
      target.tvFollowCount = null;
      target.tvFollowerCount = null;
      target.tvIncome = null;
      target.tvNewPost = null;
      target.tvLevel = null;
      target.tvOfficialSign = null;
      target.vgBottomMenuContainer = null;
      target.textViewAddress = null;
      target.vgIntimacy = null;
      target.ivIntimacyPic = null;
      target.tvIntimacyName = null;

      // Each listener is removed before its reference is dropped. The anonymous listeners capture
      // target, so a view left with its listener would keep the dialog reachable.
      view2131821038.setOnClickListener(null);
      view2131821038 = null;
      view2131821695.setOnClickListener(null);
      view2131821695 = null;
      view2131821696.setOnClickListener(null);
      view2131821696 = null;
      view2131820822.setOnClickListener(null);
      view2131820822 = null;
      view2131821680.setOnClickListener(null);
      view2131821680 = null;
      view2131821683.setOnClickListener(null);
      view2131821683 = null;
      view2131821684.setOnClickListener(null);
      view2131821684 = null;
      view2131821681.setOnClickListener(null);
      view2131821681 = null;
      view2131821562.setOnClickListener(null);
      view2131821562 = null;

      // Clearing target last marks this binding as released for the guard at the top.
      this.target = null;
    }
  }
}
