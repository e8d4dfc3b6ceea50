/*
 * Binds OpenRedPackDialog's money label, its open and show groups, and three click handlers to
 * views under source. The constructor looks up each view through the Finder and attaches
 * debouncing listeners. unbind nulls the three fields, removes the listeners and clears target. A
 * second call to unbind throws.
 */
package com.quavovan.app.ui.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class OpenRedPackDialog$$ViewBinder<T extends OpenRedPackDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends OpenRedPackDialog> implements Unbinder {
    protected T target;

    private View view2131821708;

    private View view2131820820;

    private View view2131820999;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Required lookups throw if the id is missing or the view is not a TextView.
      target.tvMoneyCount = finder.findRequiredViewAsType(source, R.id.tv_money_count, "field 'tvMoneyCount'", TextView.class);
      // vg_open serves both as the vgOpen field and as the trigger for open, so it is looked up
      // once and cast to ViewGroup.
      view2131821708 = finder.findRequiredView(source, R.id.vg_open, "field 'vgOpen' and method 'open'");
      target.vgOpen = (ViewGroup) finder.castView(view2131821708, R.id.vg_open, "field 'vgOpen'");
      ((View) view2131821708).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.open();
        }
      });
      target.vgShow = finder.findRequiredViewAsType(source, R.id.vg_show, "field 'vgShow'", ViewGroup.class);
      // vg_main and iv_confirm both route to hide, which ignores clicks until the pack has been
      // opened.
      view2131820820 = finder.findRequiredView(source, R.id.vg_main, "method 'hide'");
      ((View) view2131820820).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.hide();
        }
      });
      view2131820999 = finder.findRequiredView(source, R.id.iv_confirm, "method 'hide'");
      ((View) view2131820999).setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.hide();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMoneyCount = null;
      target.vgOpen = null;
      target.vgShow = null;

      // Each listener is removed before its reference is dropped, so these views no longer call
      // into target after unbind.
      view2131821708.setOnClickListener(null);
      view2131821708 = null;
      view2131820820.setOnClickListener(null);
      view2131820820 = null;
      view2131820999.setOnClickListener(null);
      view2131820999 = null;

      this.target = null;
    }
  }
}
