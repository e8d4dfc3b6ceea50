/*
 * Extends the base toolbar binder to bind MusicActivity's list view and route clicks on the
 * load-music row to loadMusicLocal. The constructor runs the base bindings first. unbind delegates
 * to the base class and then clears this class's field and click listener.
 */
package com.quavovan.app.ui.activity.live;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

public class MusicActivity$$ViewBinder<T extends MusicActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MusicActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View viewLoadMusic;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_music_list, "field 'recyclerView'", RecyclerView.class);
      View view;
      view = finder.findRequiredView(source, R.id.rl_load_music, "method 'loadMusicLocal'");
      viewLoadMusic = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.loadMusicLocal();
        }
      });
    }

    @Override
    public void unbind() {
      // Held in a local so that this class's field can still be cleared after super.unbind runs.
      MusicActivity target = this.target;

      super.unbind();

      target.recyclerView = null;

      viewLoadMusic.setOnClickListener(null);
      viewLoadMusic = null;
    }
  }
}
