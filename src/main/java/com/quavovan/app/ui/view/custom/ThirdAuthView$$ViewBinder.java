/*
 * Binds the two login buttons and four layout views of a ThirdAuthView, found in source, to the
 * target's fields, and sends button clicks to the target's authByQQ and authByWechat. bind only
 * creates an InnerUnbinder, whose constructor does every lookup. Its unbind reverses this by
 * clearing the fields and removing both click listeners.
 */
package com.quavovan.app.ui.view.custom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.quavovan.app.R;

public class ThirdAuthView$$ViewBinder<T extends ThirdAuthView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  /**
   * Keeps the target and both clickable views so that unbind can detach exactly the listeners the
   * constructor attached.
   */
  protected static class InnerUnbinder<T extends ThirdAuthView> implements Unbinder {
    protected T target;

    private View view2131821859;

    private View view2131821857;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The lookup fails when the id is absent from source; the quoted text names the field and
      // method in that error.
      view = finder.findRequiredView(source, R.id.btn_login_qq, "field 'mViewQQ' and method 'authByQQ'");
      target.mViewQQ = view;
      view2131821859 = view;
      // Clicks on the QQ button reach the target's package-private authByQQ through doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.authByQQ();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_login_wechat, "field 'mViewWX' and method 'authByWechat'");
      target.mViewWX = view;
      view2131821857 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.authByWechat();
        }
      });
      target.vgWechat = finder.findRequiredViewAsType(source, R.id.vg_wechat, "field 'vgWechat'", ViewGroup.class);
      target.vgQQ = finder.findRequiredViewAsType(source, R.id.vg_qq, "field 'vgQQ'", ViewGroup.class);
      target.tvWechat = finder.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
      target.tvQQ = finder.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQQ'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind works only once, because target is cleared at its end and a second call finds it
      // null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mViewQQ = null;
      target.mViewWX = null;
      target.vgWechat = null;
      target.vgQQ = null;
      target.tvWechat = null;
      target.tvQQ = null;

      // Listeners are removed through the kept views, because the target's fields were already set
      // to null above.
      view2131821859.setOnClickListener(null);
      view2131821859 = null;
      view2131821857.setOnClickListener(null);
      view2131821857 = null;

      this.target = null;
    }
  }
}
