/*
 * Binds PrivateChatActivity's chat views and click handlers onto the activity, on top of the
 * bindings made by the base toolbar binder. bind returns an InnerUnbinder whose constructor runs
 * the base binding first. It then looks up each required view in source and stores it in the
 * target's field. For clickable views it also attaches a DebouncingOnClickListener that calls the
 * matching target method. The unbinder keeps its own reference to every clickable view, so unbind
 * can detach those listeners after the target's fields have been set to null.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.quavovan.app.R;
import com.quavovan.app.ui.base.BaseToolbarSwipBackActivity$$ViewBinder;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class PrivateChatActivity$$ViewBinder<T extends com.quavovan.app.ui.activity.PrivateChatActivity> extends BaseToolbarSwipBackActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.activity.PrivateChatActivity> extends BaseToolbarSwipBackActivity$$ViewBinder.InnerUnbinder<T> {
    /**
     * Clickable views kept by the unbinder. The list container and donate views have no target
     * field, so these are the only references unbind can use to detach their listeners.
     */
    private View view2131820983;

    private View view2131820984;

    private View view2131820982;

    private View view2131821751;

    private View view2131820978;

    private View view2131820985;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // Runs first so the base class's views are bound before this class's. A missing required
      // view throws from the finder and stops binding.
      super(target, finder, source);

      // Fails if the view is absent or is not of the given class; the quoted text names the field
      // in that error message.
      target.rvItemList = finder.findRequiredViewAsType(source, R.id.rv_item_list, "field 'rvItemList'", SuperRecyclerView.class);
      target.etMessage = finder.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
      target.btnSend = finder.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
      target.llFuncContainer = finder.findRequiredViewAsType(source, R.id.ll_func_container, "field 'llFuncContainer'", LinearLayout.class);
      // One lookup serves both the rlSendImg field and the doSendImg click handler; castView then
      // checks the type for the field.
      view2131820983 = finder.findRequiredView(source, R.id.rl_send_img, "field 'rlSendImg' and method 'doSendImg'");
      target.rlSendImg = (RelativeLayout) finder.castView(view2131820983, R.id.rl_send_img, "field 'rlSendImg'");
      ((View) view2131820983).setOnClickListener(new DebouncingOnClickListener() {
        // The debouncing listener drops a further click that arrives before the current one has
        // been handled, so a rapid double tap calls doSendImg once.
        @Override
        public void doClick(View view) {
          target.doSendImg();
        }
      });
      view2131820984 = finder.findRequiredView(source, R.id.rl_send_video, "field 'rlSendVideo' and method 'doSendVideo'");
      target.rlSendVideo = (RelativeLayout) finder.castView(view2131820984, R.id.rl_send_video, "field 'rlSendVideo'");
      ((View) view2131820984).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.doSendVideo();
        }
      });
      view2131820982 = finder.findRequiredView(source, R.id.rl_send_audio, "field 'rlSendAudio' and method 'doSendAudio'");
      target.rlSendAudio = (RelativeLayout) finder.castView(view2131820982, R.id.rl_send_audio, "field 'rlSendAudio'");
      ((View) view2131820982).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.doSendAudio();
        }
      });
      target.viewFooter = finder.findRequiredView(source, R.id.v_footer, "field 'viewFooter'");
      view2131821751 = finder.findRequiredView(source, R.id.tv_follow, "field 'tvFollow' and method 'followUser'");
      target.tvFollow = (TextView) finder.castView(view2131821751, R.id.tv_follow, "field 'tvFollow'");
      ((View) view2131821751).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.followUser();
        }
      });
      // Bound only for its click method, so no target field receives this view.
      view2131820978 = finder.findRequiredView(source, R.id.ll_list_container, "method 'doClickListContainer'");
      ((View) view2131820978).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.doClickListContainer();
        }
      });
      view2131820985 = finder.findRequiredView(source, R.id.rl_donate_mahua_coin, "method 'donateMaHuaCoin'");
      ((View) view2131820985).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.donateMaHuaCoin();
        }
      });
    }

    @Override
    public void unbind() {
      // Read before super.unbind, so the local reference stays usable even if the base unbind
      // clears this.target.
      T target = this.target;

      super.unbind();

      target.rvItemList = null;
      target.etMessage = null;
      target.btnSend = null;
      target.llFuncContainer = null;
      target.rlSendImg = null;
      target.rlSendVideo = null;
      target.rlSendAudio = null;
      target.viewFooter = null;
      target.tvFollow = null;

      ((View) view2131820983).setOnClickListener(null);
      // Listeners are removed through the saved views, which still works after the target fields
      // above are null; the saved references are then dropped.
      view2131820983 = null;
      ((View) view2131820984).setOnClickListener(null);
      view2131820984 = null;
      ((View) view2131820982).setOnClickListener(null);
      view2131820982 = null;
      ((View) view2131821751).setOnClickListener(null);
      view2131821751 = null;
      ((View) view2131820978).setOnClickListener(null);
      view2131820978 = null;
      ((View) view2131820985).setOnClickListener(null);
      view2131820985 = null;
    }
  }
}
