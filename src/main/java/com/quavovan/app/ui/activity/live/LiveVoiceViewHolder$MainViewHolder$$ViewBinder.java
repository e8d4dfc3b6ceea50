/*
 * Fills MainViewHolder's fields from the main page layout and wires the two page-tip images to the
 * holder's click methods. The InnerUnbinder constructor does the required lookups. For the two
 * clickable views it also keeps the raw View and sets a DebouncingOnClickListener that calls back
 * into the target. unbind nulls the fields, detaches both listeners through the kept views and
 * then drops the target. A second unbind throws because the target is already null.
 */
package com.quavovan.app.ui.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.activity.live.view.FrameImageView;
import com.quavovan.app.ui.view.custom.CircleVolumeBar;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class LiveVoiceViewHolder$MainViewHolder$$ViewBinder<T extends LiveVoiceViewHolder.MainViewHolder> implements ViewBinder<T>
{
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveVoiceViewHolder.MainViewHolder> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can remove this view's click listener even after the target's field has
     * been nulled.
     */
    private View viewLeftPageTips;

    private View viewRightPageTips;

    /**
     * The target is final because the anonymous click listeners below capture it and call its
     * methods.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.vgTopContainer = finder.findRequiredViewAsType(source, R.id.vg_top_container, "field 'vgTopContainer'", ViewGroup.class);
      target.vgHeadContainer = finder.findRequiredViewAsType(source, R.id.vg_head_container, "field 'vgHeadContainer'", ViewGroup.class);
      target.ivHostAvatar = finder.findRequiredViewAsType(source, R.id.iv_host_avatar, "field 'ivHostAvatar'", CircularWebImageView.class);
      target.viewPostNew = finder.findRequiredView(source, R.id.v_post_new, "field 'viewPostNew'");
      target.cvbHostVolume = finder.findRequiredViewAsType(source, R.id.cvb_host_volume, "field 'cvbHostVolume'", CircleVolumeBar.class);
      target.ivMicClosed = finder.findRequiredViewAsType(source, R.id.iv_mic_closed, "field 'ivMicClosed'", ImageView.class);
      target.tvHostName = finder.findRequiredViewAsType(source, R.id.tv_host_name, "field 'tvHostName'", TextView.class);
      target.btnHostFollow = finder.findRequiredViewAsType(source, R.id.btn_host_follow, "field 'btnHostFollow'", Button.class);
      target.vgUserInfoContainer = finder.findRequiredViewAsType(source, R.id.vg_user_info_container, "field 'vgUserInfoContainer'", ViewGroup.class);
      target.tvIncome = finder.findRequiredViewAsType(source, R.id.tv_income, "field 'tvIncome'", TextView.class);
      target.rvAudienceList = finder.findRequiredViewAsType(source, R.id.rv_audience_list, "field 'rvAudienceList'", RecyclerView.class);
      target.tvAudienceCount = finder.findRequiredViewAsType(source, R.id.tv_audience_count, "field 'tvAudienceCount'", TextView.class);
      target.vgCommentWrap = finder.findRequiredViewAsType(source, R.id.vg_comment_wrap, "field 'vgCommentWrap'", ViewGroup.class);
      target.vgSystemTipsWrap = finder.findRequiredViewAsType(source, R.id.vg_system_tips_wrap, "field 'vgSystemTipsWrap'", ViewGroup.class);
      target.imageViewJoin = finder.findRequiredViewAsType(source, R.id.iv_join, "field 'imageViewJoin'", FrameImageView.class);
      target.tvSystemTips = finder.findRequiredViewAsType(source, R.id.tv_system_tips, "field 'tvSystemTips'", TextView.class);
      target.ivCommentExpand = finder.findRequiredViewAsType(source, R.id.iv_comment_expand, "field 'ivCommentExpand'", ImageView.class);
      target.rvCommentList = finder.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
      target.vgJoin = finder.findRequiredViewAsType(source, R.id.fl_join, "field 'vgJoin'", ViewGroup.class);
      target.tvJoinNickName = finder.findRequiredViewAsType(source, R.id.tv_join_nickname, "field 'tvJoinNickName'", TextView.class);
      target.tvStartLive = finder.findRequiredViewAsType(source, R.id.tv_start_live, "field 'tvStartLive'", TextView.class);
      // The description names both the field and the click method, so a missing view is reported
      // for both uses at once.
      view = finder.findRequiredView(source, R.id.iv_left_page_tips, "field 'ivLeftPageTips' and method 'onClickLeftPageTips'");
      // Casts the already-found view to the ImageView type of the field instead of looking it up a
      // second time.
      target.ivLeftPageTips = finder.castView(view, R.id.iv_left_page_tips, "field 'ivLeftPageTips'");
      viewLeftPageTips = view;
      // ButterKnife's debouncing listener collapses rapid repeated taps into one doClick. The call
      // goes to MainViewHolder.onClickLeftPageTips, which forwards it to the activity.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickLeftPageTips();
        }
      });
      // The same pattern for the right tip: find once, cast for the field, keep the raw view and
      // attach a debounced listener.
      view = finder.findRequiredView(source, R.id.iv_right_page_tips, "field 'ivRightPageTips' and method 'onClickRightPageTips'");
      target.ivRightPageTips = finder.castView(view, R.id.iv_right_page_tips, "field 'ivRightPageTips'");
      viewRightPageTips = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickRightPageTips();
        }
      });
    }

    /**
     * Besides nulling fields, this must undo the listeners. Otherwise the views would keep calling
     * into a holder whose fields are gone.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vgTopContainer = null;
      target.vgHeadContainer = null;
      target.ivHostAvatar = null;
      target.viewPostNew = null;
      target.cvbHostVolume = null;
      target.ivMicClosed = null;
      target.tvHostName = null;
      target.btnHostFollow = null;
      target.vgUserInfoContainer = null;
      target.tvIncome = null;
      target.rvAudienceList = null;
      target.tvAudienceCount = null;
      target.vgCommentWrap = null;
      target.vgSystemTipsWrap = null;
      target.imageViewJoin = null;
      target.tvSystemTips = null;
      target.ivCommentExpand = null;
      target.rvCommentList = null;
      target.vgJoin = null;
      target.tvJoinNickName = null;
      target.tvStartLive = null;
      target.ivLeftPageTips = null;
      target.ivRightPageTips = null;

      // Uses the kept views rather than target.ivLeftPageTips, which is already null by this
      // point.
      viewLeftPageTips.setOnClickListener(null);
      viewLeftPageTips = null;
      viewRightPageTips.setOnClickListener(null);
      viewRightPageTips = null;

      // Cleared last, so the null check above marks every later unbind call as a repeat.
      this.target = null;
    }
  }
}
