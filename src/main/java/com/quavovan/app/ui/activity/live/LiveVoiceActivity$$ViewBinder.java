/*
 * Connects each of eight views in the activity's layout to a click handler on the activity, and
 * later detaches them. bind hands the work to an InnerUnbinder, whose constructor looks up every
 * view by id from the source, keeps it in a field and installs a debouncing listener that forwards
 * the click to the matching target method. unbind reverses this: it clears each listener and view
 * reference and then the target, so a second unbind finds the target null and throws.
 */
package com.quavovan.app.ui.activity.live;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

/**
 * Binds the seven click targets of LiveVoiceActivity to its handler methods.
 */
public class LiveVoiceActivity$$ViewBinder<T extends LiveVoiceActivity> implements ViewBinder<T> {
  /**
   * The returned Unbinder is the only handle that can later release the listeners; target is both
   * the object whose methods are called and what the unbinder holds until unbind.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LiveVoiceActivity> implements Unbinder {
    protected T target;

    private View view2131820913;

    private View view2131821791;

    private View view2131821798;

    private View view2131821792;

    private View viewMpStore;

    private View viewNote;

    private View view2131821793;

    private View view2131821795;

    /**
     * findRequiredView throws when the id is absent from the source and puts the quoted method
     * name in its message, so a layout missing any of these views fails here rather than on a
     * later click.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.btn_close, "method 'onClickCloseRoom'");
      view2131820913 = view;
      // ButterKnife's debouncing listener drops clicks, on any view using it, that arrive before a
      // re-enable posted to the view's queue has run, so a quick double tap calls the handler
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickCloseRoom();
        }
      });
      view = finder.findRequiredView(source, R.id.rl_comment, "method 'onClickComment'");
      view2131821791 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickComment();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_connect, "method 'onClickConnect'");
      view2131821798 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickConnect();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_gift, "method 'onClickGift'");
      view2131821792 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickGift();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_mp_store, "method 'onClickMpStore'");
      viewMpStore = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMpStore();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_note, "method 'onClickNote'");
      viewNote = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickNote();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_music, "method 'onClickMusic'");
      view2131821793 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMusic();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_mic_control, "method 'onClickMicControl'");
      view2131821795 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickMicControl();
        }
      });
    }

    @Override
    public void unbind() {
      // target doubles as the bound flag: unbind nulls it last, so a repeated call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Removing the listeners releases the anonymous classes that capture target, so they no
      // longer hold the activity through its views.
      view2131820913.setOnClickListener(null);
      view2131820913 = null;
      view2131821791.setOnClickListener(null);
      view2131821791 = null;
      view2131821798.setOnClickListener(null);
      view2131821798 = null;
      view2131821792.setOnClickListener(null);
      view2131821792 = null;
      viewMpStore.setOnClickListener(null);
      viewMpStore = null;
      viewNote.setOnClickListener(null);
      viewNote = null;
      view2131821793.setOnClickListener(null);
      view2131821793 = null;
      view2131821795.setOnClickListener(null);
      view2131821795 = null;

      target = null;
    }
  }
}
