/*
 * Connects a LiveVoicePrepareActivity to its layout. Binding creates an InnerUnbinder whose
 * constructor finds each required view in the source and stores it in the matching activity field.
 * It also attaches a debounced click listener to the four tappable views, which call the
 * activity's record, reset, cover-pick and cover-remove handlers. The unbinder keeps those four
 * views in its own fields so that unbind can later null every activity field and detach each
 * listener. The parent binder binds and clears the base toolbar activity's fields before this code
 * touches its own.
 */
package com.quavovan.app.ui.activity.live;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;

/**
 * The type parameter lets one binder serve the activity and any subclass, because it only touches
 * fields and methods declared on LiveVoicePrepareActivity.
 */
public class LiveVoicePrepareActivity$$ViewBinder<T extends LiveVoicePrepareActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookup work happens in the InnerUnbinder constructor, so the returned object is both the
    // result of binding and the handle used to release it.
    return new LiveVoicePrepareActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Extends the base unbinder so the parent activity's toolbar views go through the same bind and
   * unbind steps as the views below.
   */
  protected static class InnerUnbinder<T extends LiveVoicePrepareActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Each of these four fields holds one clickable view; without them unbind could not reach the
     * views to remove their listeners once the activity fields are nulled.
     */
    private View view2131820850;

    private View view2131820853;

    private View view2131820861;

    private View view2131820860;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // The parent constructor runs before any lookup here, so the inherited fields are already
      // set when this activity's fields are assigned.
      super(target, finder, source);

      View view;
      target.tvToolbarAction = finder.findRequiredViewAsType(source, R.id.tv_toolbar_action, "field 'tvToolbarAction'", TextView.class);
      target.tvSendAudioTitle = finder.findRequiredViewAsType(source, R.id.send_audio_title, "field 'tvSendAudioTitle'", TextView.class);
      // findRequiredView fails the binding when the id is absent, and the description names both
      // the field and the handler so the failure says what was being bound. The same view is then
      // cast for the field and kept for the listener.
      view = finder.findRequiredView(source, R.id.send_audio_button, "field 'ivAudioButton' and method 'onClickRecord'");
      target.ivAudioButton = finder.castView(view, R.id.send_audio_button, "field 'ivAudioButton'");
      view2131820850 = view;
      // The debouncing listener drops a second tap that arrives before the first has been handled,
      // so a quick double tap does not call onClickRecord twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickRecord();
        }
      });
      target.tvActionTips = finder.findRequiredViewAsType(source, R.id.tv_action_tips, "field 'tvActionTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_reset, "field 'ivReset' and method 'onClickReset'");
      target.ivReset = finder.castView(view, R.id.iv_reset, "field 'ivReset'");
      view2131820853 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickReset();
        }
      });
      target.tvResetTips = finder.findRequiredViewAsType(source, R.id.tv_reset_tips, "field 'tvResetTips'", TextView.class);
      view = finder.findRequiredView(source, R.id.iv_img_add, "field 'ivImgAdd' and method 'onClickImgSelect'");
      target.ivImgAdd = finder.castView(view, R.id.iv_img_add, "field 'ivImgAdd'");
      view2131820861 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickImgSelect();
        }
      });
      target.ivImgSelect = finder.findRequiredViewAsType(source, R.id.iv_img_select, "field 'ivImgSelect'", ImageView.class);
      view = finder.findRequiredView(source, R.id.iv_img_close, "field 'ivImgClose' and method 'onClickImgClose'");
      target.ivImgClose = finder.castView(view, R.id.iv_img_close, "field 'ivImgClose'");
      view2131820860 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickImgClose();
        }
      });
      target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
      target.switchShowLocation = finder.findRequiredViewAsType(source, R.id.switch_show_location, "field 'switchShowLocation'", Switch.class);
      target.etTitleInput = finder.findRequiredViewAsType(source, R.id.et_title_input, "field 'etTitleInput'", EditText.class);
      target.vgLocation = finder.findRequiredViewAsType(source, R.id.vg_location, "field 'vgLocation'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      // The target is read into a local before super.unbind() so the fields below stay reachable
      // however the parent treats its own reference.
      T target = this.target;

      super.unbind();

      target.tvToolbarAction = null;
      target.tvSendAudioTitle = null;
      target.ivAudioButton = null;
      target.tvActionTips = null;
      target.ivReset = null;
      target.tvResetTips = null;
      target.ivImgAdd = null;
      target.ivImgSelect = null;
      target.ivImgClose = null;
      target.tvLocation = null;
      target.switchShowLocation = null;
      target.etTitleInput = null;
      target.vgLocation = null;

      // Listeners are detached as well as the fields cleared, so the views no longer hold
      // anonymous listeners that capture the activity.
      view2131820850.setOnClickListener(null);
      view2131820850 = null;
      view2131820853.setOnClickListener(null);
      view2131820853 = null;
      view2131820861.setOnClickListener(null);
      view2131820861 = null;
      view2131820860.setOnClickListener(null);
      view2131820860 = null;
    }
  }
}
