/*
 * Binds the donate popup's balance, name and amount views and its close and donate buttons onto a
 * DonateMaHuaCoinDialog, looking them up in the content view that the dialog passes as source.
 * With no base binder, InnerUnbinder keeps target itself. unbind clears the three view fields,
 * detaches both click listeners and then clears target, so a second unbind throws.
 */
package com.quavovan.app.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class PrivateChatActivity$DonateMaHuaCoinDialog$$ViewBinder<T extends com.quavovan.app.ui.activity.PrivateChatActivity.DonateMaHuaCoinDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.quavovan.app.ui.activity.PrivateChatActivity.DonateMaHuaCoinDialog> implements Unbinder {
    protected T target;

    /**
     * Saved only to detach the close and donate listeners in unbind, since neither button has a
     * field on the dialog.
     */
    private View view2131821154;

    private View view2131821642;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.tvMyMhCoinCount = finder.findRequiredViewAsType(source, R.id.tv_my_mh_coin_count, "field 'tvMyMhCoinCount'", TextView.class);
      target.tvDoneeName = finder.findRequiredViewAsType(source, R.id.tv_donee_name, "field 'tvDoneeName'", TextView.class);
      target.etDonateMhCoinCount = finder.findRequiredViewAsType(source, R.id.et_donate_mh_coin_count, "field 'etDonateMhCoinCount'", EditText.class);
      view2131821154 = finder.findRequiredView(source, R.id.iv_close, "method 'closeWindow'");
      ((View) view2131821154).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.closeWindow();
        }
      });
      view2131821642 = finder.findRequiredView(source, R.id.tv_btn_donate, "method 'donateMHCoin'");
      ((View) view2131821642).setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.donateMHCoin();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target marks an earlier unbind, making this method usable once per binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvMyMhCoinCount = null;
      target.tvDoneeName = null;
      target.etDonateMhCoinCount = null;

      ((View) view2131821154).setOnClickListener(null);
      view2131821154 = null;
      ((View) view2131821642).setOnClickListener(null);
      view2131821642 = null;

      // Cleared last so the guard above only trips after every binding is undone.
      this.target = null;
    }
  }
}
