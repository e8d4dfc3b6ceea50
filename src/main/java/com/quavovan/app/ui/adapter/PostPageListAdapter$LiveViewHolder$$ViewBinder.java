/*
 * Extends the base row binding for live-room rows. After the shared views are bound, it binds the
 * popularity, title and host-list views and wires the play and enter-room buttons to the holder.
 * unbind first clears the shared bindings through the superclass, then clears its own fields and
 * listeners.
 */
package com.quavovan.app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.view.custom.LiveHostListView;

public class PostPageListAdapter$LiveViewHolder$$ViewBinder<T extends PostPageListAdapter.LiveViewHolder> extends PostPageListAdapter$BaseViewHolder$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostPageListAdapter.LiveViewHolder> extends PostPageListAdapter$BaseViewHolder$$ViewBinder.InnerUnbinder<T> {
    private View viewPlay;

    private View viewEnterRoom;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.tvPopularity = finder.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
      target.tvLiveTitle = finder.findRequiredViewAsType(source, R.id.tv_live_title, "field 'tvLiveTitle'", TextView.class);
      target.tvRoomTitle = finder.findRequiredViewAsType(source, R.id.tv_room_title, "field 'tvRoomTitle'", TextView.class);
      target.lvHostList = finder.findRequiredViewAsType(source, R.id.lv_host_list, "field 'lvHostList'", LiveHostListView.class);
      // iv_play is already bound into ivPlay by the base constructor. Here the same view only gets
      // a click listener that calls onClickPlay.
      viewPlay = finder.findRequiredView(source, R.id.iv_play, "method 'onClickPlay'");
      viewPlay.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickPlay();
        }
      });
      viewEnterRoom = finder.findRequiredView(source, R.id.iv_enter_room, "method 'onClickEnterRoom'");
      viewEnterRoom.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClickEnterRoom();
        }
      });
    }

    @Override
    public void unbind() {
      // The target must be read before super.unbind() sets this.target to null. A repeated unbind
      // throws in the superclass before any field here is touched.
      T target = this.target;

      super.unbind();

      target.tvPopularity = null;
      target.tvLiveTitle = null;
      target.tvRoomTitle = null;
      target.lvHostList = null;

      viewPlay.setOnClickListener(null);
      viewPlay = null;
      viewEnterRoom.setOnClickListener(null);
      viewEnterRoom = null;
    }
  }
}
