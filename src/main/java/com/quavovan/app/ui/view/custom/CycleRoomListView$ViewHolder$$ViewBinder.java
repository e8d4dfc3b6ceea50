/*
 * Binds the avatar image and title text fields of a CycleRoomListView.ViewHolder to the iv_avatar
 * and tv_title views found in a source view. bind delegates to InnerUnbinder, whose constructor
 * does both lookups and keeps the target so that unbind can later null the same two fields.
 */
package com.quavovan.app.ui.view.custom;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class CycleRoomListView$ViewHolder$$ViewBinder<T extends CycleRoomListView.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CycleRoomListView.ViewHolder> implements Unbinder {
    protected T target;
    
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call already cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivAvatar = null;
      target.tvTitle = null;

      this.target = null;
    }
  }
}
