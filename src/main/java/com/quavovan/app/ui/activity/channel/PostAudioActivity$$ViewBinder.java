/*
 * Binds PostAudioActivity's views for ButterKnife. The constructor looks up fourteen views by id
 * from the source and stores them in the activity's fields. It also attaches click listeners to
 * four of them, and each listener calls one of the activity's handler methods. unbind() reverses
 * both steps. In each direction the parent binder's work runs before this class's own. Every
 * lookup is required, so a layout without one of these ids raises an error at bind time instead of
 * leaving a null field.
 */
package com.quavovan.app.ui.activity.channel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.quavovan.app.ui.view.custom.RecordWaveSurfaceView;

/**
 * Generic on T so that subclasses of PostAudioActivity can use this binder too. It extends the
 * base activity's binder so that the parent's bindings are kept.
 */
public class PostAudioActivity$$ViewBinder<T extends PostAudioActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Returns the unbinder itself, because all lookups and listener wiring happen in its
    // constructor.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PostAudioActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    private View view2131820852;

    private View view2131820850;

    private View view2131820853;

    private View view2131820855;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.vgPublish = finder.findRequiredViewAsType(source, R.id.rl_publish, "field 'vgPublish'", ViewGroup.class);
      target.tvPublish = finder.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
      View view;
      // A view that carries both a field and a click handler is found once, cast to the field's
      // type and kept for its listener. That is why the description string names both the field
      // and the method for error messages.
      view = finder.findRequiredView(source, R.id.iv_record_tips, "field 'ivRecordTips' and method 'onClickRecordTips'");
      target.ivRecordTips = (ImageView) finder.castView(view, R.id.iv_record_tips, "field 'ivRecordTips'");
      view2131820852 = view;
      // The debouncing listener drops a repeat click that arrives before the first has been
      // handled, and doClick forwards to the activity's handler. target is final because the
      // anonymous class captures it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRecordTips();
        }
      });
      target.textViewTitle = finder.findRequiredViewAsType(source, R.id.send_audio_title, "field 'textViewTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.send_audio_button, "field 'imageViewRecord' and method 'onClickRecord'");
      target.imageViewRecord = (ImageView) finder.castView(view, R.id.send_audio_button, "field 'imageViewRecord'");
      view2131820850 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRecord();
        }
      });
      target.tvActionTips = finder.findRequiredViewAsType(source, R.id.tv_action_tips, "field 'tvActionTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_reset, "field 'ivRest' and method 'onClickReset'");
      target.ivRest = (ImageView) finder.castView(view, R.id.iv_reset, "field 'ivRest'");
      view2131820853 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickReset();
        }
      });
      target.tvResetTips = finder.findRequiredViewAsType(source, R.id.tv_reset_tips, "field 'tvResetTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onClickTips'");
      target.tvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'tvTips'");
      view2131820855 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickTips();
        }
      });
      target.recordWaveSurfaceView = finder.findRequiredViewAsType(source, R.id.sv_wave, "field 'recordWaveSurfaceView'", RecordWaveSurfaceView.class);
      target.vgTopSelectChannel = finder.findRequiredViewAsType(source, R.id.vg_top_select_channel, "field 'vgTopSelectChannel'", ViewGroup.class);
      target.tvChannel = finder.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
      target.ivEdit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
      target.tvChannelDesc = finder.findRequiredViewAsType(source, R.id.tv_channel_desc, "field 'tvChannelDesc'", TextView.class);
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() runs, and the nulling below uses
      // that local.
      T target = this.target;
      super.unbind();
      target.vgPublish = null;
      target.tvPublish = null;
      target.ivRecordTips = null;
      target.textViewTitle = null;
      target.imageViewRecord = null;
      target.tvActionTips = null;
      target.ivRest = null;
      target.tvResetTips = null;
      target.tvTips = null;
      target.recordWaveSurfaceView = null;
      target.vgTopSelectChannel = null;
      target.tvChannel = null;
      target.ivEdit = null;
      target.tvChannelDesc = null;

      // Each anonymous listener holds the activity, so removing the listeners and dropping the
      // stored views lets the activity be collected once it is unbound. unbind() is meant to run
      // once, because a second call finds these fields already null.
      view2131820852.setOnClickListener(null);
      view2131820852 = null;
      view2131820850.setOnClickListener(null);
      view2131820850 = null;
      view2131820853.setOnClickListener(null);
      view2131820853 = null;
      view2131820855.setOnClickListener(null);
      view2131820855 = null;
    }
  }
}
