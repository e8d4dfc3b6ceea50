/*
 * Fills and clears the view fields of a MemberViewHolder: the room title and notice, the admin
 * button, the member list, the post list with its pull-to-refresh wrapper, and the publish button.
 * bind returns an InnerUnbinder that does the required lookups. Its unbind nulls the seven fields
 * and throws if called a second time.
 */
package com.quavovan.app.ui.activity.live;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class LiveVoiceViewHolder$MemberViewHolder$$ViewBinder<T extends LiveVoiceViewHolder.MemberViewHolder> implements ViewBinder<T>
{
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveVoiceViewHolder.MemberViewHolder> implements Unbinder {
    protected T target;

    /**
     * Called through ButterKnife.bind(this, rootView) in MemberViewHolder's constructor, so every
     * id must exist inside that page's root view.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.ivMemberAdmin = finder.findRequiredViewAsType(source, R.id.iv_member_admin, "field 'ivMemberAdmin'", ImageView.class);
      target.tvMemberRoomTitle = finder.findRequiredViewAsType(source, R.id.tv_member_room_title, "field 'tvMemberRoomTitle'", TextView.class);
      target.tvRoomNotice = finder.findRequiredViewAsType(source, R.id.tv_room_notice, "field 'tvRoomNotice'", TextView.class);
      target.rvMemberList = finder.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
      // MemberViewHolder attaches its refresh listener to this view right after binding, so it
      // must be bound before that constructor continues.
      target.srlPostListRefresh = finder.findRequiredViewAsType(source, R.id.srl_post_list_refresh, "field 'srlPostListRefresh'", SwipeRefreshLayout.class);
      target.rvPostList = finder.findRequiredViewAsType(source, R.id.rv_post_list, "field 'rvPostList'", RecyclerView.class);
      target.btnPostPublish = finder.findRequiredViewAsType(source, R.id.btn_post_publish, "field 'btnPostPublish'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target doubles as the bound flag; after the first unbind it is null and every further
      // call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivMemberAdmin = null;
      target.tvMemberRoomTitle = null;
      target.tvRoomNotice = null;
      target.rvMemberList = null;
      target.srlPostListRefresh = null;
      target.rvPostList = null;
      target.btnPostPublish = null;

      this.target = null;
    }
  }
}
