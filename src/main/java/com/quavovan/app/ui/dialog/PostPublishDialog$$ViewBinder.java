/*
 * Attaches the dialog's five tap targets to the dialog object and detaches them again. bind
 * creates an InnerUnbinder whose constructor finds each required view in source and gives it a
 * click listener that calls the matching handler on target. It keeps each view so that unbind can
 * remove the listeners and drop every reference. unbind may run only once after bind, and a second
 * call throws.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PostPublishDialog$$ViewBinder<T extends PostPublishDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Each call builds a new unbinder, so every bound target gets its own view references and
    // listeners.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostPublishDialog> implements Unbinder {
    protected T target;

    /**
     * These views are kept only so unbind can detach their listeners, because the target has no
     * fields for them.
     */
    private View vgActionContainer;

    private View btnPostImage;

    private View btnPostVideo;

    private View btnPostVoice;

    private View btnPostPoster;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws if the id is not found in source, and the quoted text names the
      // handler in that error message.
      view = finder.findRequiredView(source, R.id.vg_action_container, "method 'doHide'");
      vgActionContainer = view;
      // Butter Knife's DebouncingOnClickListener ignores a click that arrives while an earlier
      // click from any listener of this kind is still pending, so a fast double tap calls doHide
      // once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doHide();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_post_image, "method 'doPostImage'");
      btnPostImage = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doPostImage();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_post_video, "method 'doPostVideo'");
      btnPostVideo = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doPostVideo();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_post_voice, "method 'doPostVoice'");
      btnPostVoice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doPostVoice();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_post_poster, "method 'doPostPoster'");
      btnPostPoster = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.doPostPoster();
        }
      });
    }

    @Override
    public void unbind() {
      // A second call fails here, because the first call nulls target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing each listener drops the anonymous class that captures target, so the views no
      // longer keep the dialog reachable.
      vgActionContainer.setOnClickListener(null);
      vgActionContainer = null;
      btnPostImage.setOnClickListener(null);
      btnPostImage = null;
      btnPostVideo.setOnClickListener(null);
      btnPostVideo = null;
      btnPostVoice.setOnClickListener(null);
      btnPostVoice = null;
      btnPostPoster.setOnClickListener(null);
      btnPostPoster = null;

      target = null;
    }
  }
}
