/*
 * Fills and clears the view fields of one DeputyViewHolder slot from that slot's own inflated
 * layout. bind returns an InnerUnbinder whose constructor does the required lookups; its unbind
 * nulls the same eight fields and then drops the target, and it throws if called again.
 */
package com.quavovan.app.ui.activity.live;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.CircleVolumeBar;
import com.quavovan.app.ui.view.custom.CircularWebImageView;

public class LiveVoiceViewHolder$DeputyViewHolder$$ViewBinder<T extends LiveVoiceViewHolder.DeputyViewHolder> implements ViewBinder<T>
{
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveVoiceViewHolder.DeputyViewHolder> implements Unbinder {
    protected T target;

    /**
     * The source here is the deputy layout passed to ButterKnife.bind in DeputyViewHolder's
     * constructor. That is why the three slots can reuse the same ids, and why v_post_new here
     * does not clash with the host's red dot in the main page.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_deputy_host_avatar, "field 'ivAvatar'", CircularWebImageView.class);
      target.viewPostNew = finder.findRequiredView(source, R.id.v_post_new, "field 'viewPostNew'");
      target.cvbVolume = finder.findRequiredViewAsType(source, R.id.cvb_deputy_host_volume, "field 'cvbVolume'", CircleVolumeBar.class);
      target.ivMicClosed = finder.findRequiredViewAsType(source, R.id.iv_deputy_mic_closed, "field 'ivMicClosed'", ImageView.class);
      target.btnDisconnect = finder.findRequiredViewAsType(source, R.id.btn_disconnect, "field 'btnDisconnect'", Button.class);
      target.tvNickName = finder.findRequiredViewAsType(source, R.id.tv_deputy_host_name, "field 'tvNickName'", TextView.class);
      target.btnFollow = finder.findRequiredViewAsType(source, R.id.btn_deputy_host_follow, "field 'btnFollow'", Button.class);
      // The field named view is bound to height_view; DeputyViewHolder.setView and clear toggle
      // its visibility.
      target.view = finder.findRequiredView(source, R.id.height_view, "field 'view'");
    }

    @Override public void unbind() {
      T target = this.target;
      // The target doubles as the bound flag, so a repeated unbind throws instead of nulling
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.viewPostNew = null;
      target.cvbVolume = null;
      target.ivMicClosed = null;
      target.btnDisconnect = null;
      target.tvNickName = null;
      target.btnFollow = null;
      target.view = null;

      this.target = null;
    }
  }
}
