/*
 * Wires the share menu popup's content view to five click handlers: one dismiss target and four
 * share buttons. bind builds an InnerUnbinder that looks up each required view, stores it, and
 * installs a debouncing listener that calls the matching method on the dialog. No view is written
 * into a dialog field. unbind removes all five listeners and then clears target, so a second
 * unbind throws.
 */
package com.quavovan.app.ui.activity.apprentice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class ApprenticeListActivity$ApprenticeShareMenuDialog$$ViewBinder<T extends ApprenticeListActivity.ApprenticeShareMenuDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ApprenticeListActivity.ApprenticeShareMenuDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind. Null marks the bindings as cleared.
     */
    protected T target;

    private View view2131820820;

    private View view2131821635;

    private View view2131821636;

    private View view2131821637;

    private View view2131821638;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A tap on vg_main calls hide, which dismisses the popup window.
      view = finder.findRequiredView(source, R.id.vg_main, "method 'hide'");
      view2131820820 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hide();
        }
      });
      // The share lookups follow the same pattern. A missing id makes findRequiredView throw
      // IllegalStateException, and the message names the method.
      view = finder.findRequiredView(source, R.id.vg_wechat, "method 'onClickWechat'");
      view2131821635 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickWechat();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_wechat_circle, "method 'onClickWechatCircle'");
      view2131821636 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickWechatCircle();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_qq, "method 'onClickQQ'");
      view2131821637 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickQQ();
        }
      });
      view = finder.findRequiredView(source, R.id.vg_face, "method 'onClickFace'");
      view2131821638 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickFace();
        }
      });
    }

    @Override
    public void unbind() {
      // target is nulled at the end of this method, so a second call throws here instead of
      // calling setOnClickListener on views that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131820820.setOnClickListener(null);
      view2131820820 = null;
      view2131821635.setOnClickListener(null);
      view2131821635 = null;
      view2131821636.setOnClickListener(null);
      view2131821636 = null;
      view2131821637.setOnClickListener(null);
      view2131821637 = null;
      view2131821638.setOnClickListener(null);
      view2131821638 = null;

      this.target = null;
    }
  }
}
