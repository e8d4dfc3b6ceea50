/*
 * Connects click listeners for the voice-reply share popup: two views close it and two start a
 * share. bind passes everything to InnerUnbinder. Its constructor finds each required view in
 * source, stores it, and sets a debouncing listener that calls the matching target method. unbind
 * removes those four listeners and then clears target, so a second unbind throws. No fields of the
 * popup are assigned here, only listeners.
 */
package com.quavovan.app.ui.popupwindow;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PopupVoiceReplyShare$$ViewBinder<T extends com.quavovan.app.ui.popupwindow.PopupVoiceReplyShare> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.popupwindow.PopupVoiceReplyShare> implements Unbinder {
    protected T target;

    /**
     * Each stored view lets unbind clear the listener on exactly the view it was set on.
     */
    private View view2131821154;

    private View view2131820820;

    private View view2131821722;

    private View view2131821723;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
      view2131821154 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickClose();
        }
      });
      // vg_main shares onClickClose with iv_close, so tapping either one dismisses the popup.
      view = finder.findRequiredView(source, R.id.vg_main, "method 'onClickClose'");
      view2131820820 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickClose();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_wechat, "method 'onClickShareWechat'");
      view2131821722 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickShareWechat();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_wechat_circle, "method 'onClickShareWechatCircle'");
      view2131821723 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onClickShareWechatCircle();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a repeat unbind, since the first one clears target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      // There are no bound fields to null, so unbinding only detaches the four listeners.
      view2131821154.setOnClickListener(null);
      view2131821154 = null;
      view2131820820.setOnClickListener(null);
      view2131820820 = null;
      view2131821722.setOnClickListener(null);
      view2131821722 = null;
      view2131821723.setOnClickListener(null);
      view2131821723 = null;

      this.target = null;
    }
  }
}
