/*
 * Connects LiveVoiceViewHolder's screen-level view fields to the views that carry the matching ids
 * in a binding source, and later releases them. bind does no lookups itself: it creates an
 * InnerUnbinder, whose constructor fills every field of the target, and returns it as the
 * Unbinder. Calling unbind on that object nulls the same fields and then forgets the target, so a
 * binding can be released only once. ButterKnife.bind(this, mActivity) in
 * LiveVoiceViewHolder.initViews is where the holder's own fields get filled this way.
 */
package com.quavovan.app.ui.activity.live;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.RippleWaveView;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class LiveVoiceViewHolder$$ViewBinder<T extends LiveVoiceViewHolder> implements ViewBinder<T>
{
  /**
   * The target is filled in during this call. The returned Unbinder is the only handle that can
   * clear the fields again, so a caller that drops it can never release them.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target from construction until unbind; the one object does both the binding
   * and the release.
   */
  protected static class InnerUnbinder<T extends LiveVoiceViewHolder> implements Unbinder {
    /**
     * Stays non-null while the bindings are live; unbind sets it to null, and that null is what
     * marks the bindings as cleared.
     */
    protected T target;

    /**
     * Each lookup is a required one: Finder throws with the quoted field description when an id is
     * missing or its view is not of the requested class. Because the fields are assigned one after
     * another, a failure partway leaves the earlier fields already set on the target.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The root layout; initViews later sets its system UI flags so the content extends under the
      // status bar.
      target.vgMain = finder.findRequiredViewAsType(source, R.id.main, "field 'vgMain'", ViewGroup.class);
      target.ivBgAvatar = finder.findRequiredViewAsType(source, R.id.iv_bg_avatar, "field 'ivBgAvatar'", ImageView.class);
      // Plain findRequiredView with no type check, because the field is declared as a plain View.
      target.viewMask = finder.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
      target.ivAlbumPhoto = finder.findRequiredViewAsType(source, R.id.iv_album_photo, "field 'ivAlbumPhoto'", ImageView.class);
      target.ivLock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvRoomTitle = finder.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
      target.tvRoomId = finder.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.vgBottomMenuContainer = finder.findRequiredViewAsType(source, R.id.vg_bottom_menu_container, "field 'vgBottomMenuContainer'", ViewGroup.class);
      target.rlComment = finder.findRequiredViewAsType(source, R.id.rl_comment, "field 'rlComment'", ViewGroup.class);
      target.vgGift = finder.findRequiredViewAsType(source, R.id.vg_gift, "field 'vgGift'", ViewGroup.class);
      target.vgMicControl = finder.findRequiredViewAsType(source, R.id.vg_mic_control, "field 'vgMicControl'", ViewGroup.class);
      target.ivMicControl = finder.findRequiredViewAsType(source, R.id.iv_mic_control, "field 'ivMicControl'", ImageView.class);
      target.tvMicControl = finder.findRequiredViewAsType(source, R.id.tv_mic_control, "field 'tvMicControl'", TextView.class);
      target.vgConnect = finder.findRequiredViewAsType(source, R.id.vg_connect, "field 'vgConnect'", ViewGroup.class);
      target.ivConnect = finder.findRequiredViewAsType(source, R.id.iv_connect, "field 'ivConnect'", ImageView.class);
      // Asked for as a LinearLayout because the field is declared with that type rather than as a
      // ViewGroup; a layout using another container class here would make the lookup throw.
      target.vg_music = finder.findRequiredViewAsType(source, R.id.vg_music, "field 'vg_music'", LinearLayout.class);
      target.rlGiftShow1 = finder.findRequiredViewAsType(source, R.id.rl_gift_show_1, "field 'rlGiftShow1'", RelativeLayout.class);
      target.rlGiftShow2 = finder.findRequiredViewAsType(source, R.id.rl_gift_show_2, "field 'rlGiftShow2'", RelativeLayout.class);
      target.ivPhotoClose = finder.findRequiredViewAsType(source, R.id.iv_photo_close, "field 'ivPhotoClose'", ImageView.class);
      target.vgRoomCpContainer = finder.findRequiredViewAsType(source, R.id.vg_room_cp_container, "field 'vgRoomCpContainer'", ViewGroup.class);
      target.ivRoomCp = finder.findRequiredViewAsType(source, R.id.iv_room_cp, "field 'ivRoomCp'", ImageView.class);
      target.tvRoomCp = finder.findRequiredViewAsType(source, R.id.tv_room_cp, "field 'tvRoomCp'", TextView.class);
      // The pager that LiveVoiceViewHolder.initViews gives its page adapter; the page views
      // themselves are bound separately through MainViewHolder.
      target.vpLiveContent = finder.findRequiredViewAsType(source, R.id.vp_live_content, "field 'vpLiveContent'", ViewPager.class);
      target.vgVoiceNotice = finder.findRequiredViewAsType(source, R.id.vg_voice_notice, "field 'vgVoiceNotice'", ViewGroup.class);
      target.rwvVoice = finder.findRequiredViewAsType(source, R.id.rwv_voice, "field 'rwvVoice'", RippleWaveView.class);
      target.ivVoiceAvatar = finder.findRequiredViewAsType(source, R.id.iv_voice_avatar, "field 'ivVoiceAvatar'", CircularWebImageView.class);
      target.tvVoiceTime = finder.findRequiredViewAsType(source, R.id.tv_voice_time, "field 'tvVoiceTime'", TextView.class);
      target.ivVoiceClose = finder.findRequiredViewAsType(source, R.id.iv_voice_close, "field 'ivVoiceClose'", ImageView.class);
      target.ivNewApply = finder.findRequiredViewAsType(source, R.id.iv_new_apply, "field 'ivNewApply'", ImageView.class);
    }

    /**
     * Releases exactly the fields the constructor set, so that the holder no longer keeps those
     * views reachable after the screen is gone.
     */
    @Override public void unbind() {
      T target = this.target;
      // A second unbind, or one after the target was cleared, fails here instead of silently doing
      // nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.vgMain = null;
      target.ivBgAvatar = null;
      target.viewMask = null;
      target.ivAlbumPhoto = null;
      target.ivLock = null;
      target.tvTitle = null;
      target.tvRoomTitle = null;
      target.tvRoomId = null;
      target.tvTime = null;
      target.vgBottomMenuContainer = null;
      target.rlComment = null;
      target.vgGift = null;
      target.vgMicControl = null;
      target.ivMicControl = null;
      target.tvMicControl = null;
      target.vgConnect = null;
      target.ivConnect = null;
      target.vg_music = null;
      target.rlGiftShow1 = null;
      target.rlGiftShow2 = null;
      target.ivPhotoClose = null;
      target.vgRoomCpContainer = null;
      target.ivRoomCp = null;
      target.tvRoomCp = null;
      target.vpLiveContent = null;
      target.vgVoiceNotice = null;
      target.rwvVoice = null;
      target.ivVoiceAvatar = null;
      target.tvVoiceTime = null;
      target.ivVoiceClose = null;
      target.ivNewApply = null;

      // Cleared last, after the fields, so the null check above rejects any later call.
      this.target = null;
    }
  }
}
